/*
 * An attribute of an object type that holds one optional data type and adds it to the saved state
 * only when it is set.
 */
package com.intellij.dbm.oracle;

import com.google.common.collect.ImmutableMap;
import com.intellij.dbm.common.DataType;
import com.intellij.dbm.common.DbmComplex;
import com.intellij.dbm.common.DbmComplexElement;
import com.intellij.dbm.common.ObjectKind;
import com.intellij.dbm.common.StateProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An attribute of an object type.
 */
public class OraModuleAttribute extends DbmComplexElement {
  @StateProperty
  @Nullable
  private DataType myType;

  public OraModuleAttribute(@NotNull DbmComplex module, @Nullable String name) {
    super(module, name);
  }

  @NotNull
  @Override
  public final ObjectKind kind() {
    return ObjectKind.OBJECT_ATTRIBUTE;
  }

  public void setType(@Nullable DataType type) {
    myType = type;
  }

  @Override
  protected void collectState(@NotNull ImmutableMap.Builder<String, Object> stateBuilder, boolean surrogates) {
    super.collectState(stateBuilder, surrogates);
    // The type is saved in its toString form. When the type is null the entry is left out rather
    // than written as null.
    if (myType != null) putState(stateBuilder, "type", myType.toString());
  }
}
