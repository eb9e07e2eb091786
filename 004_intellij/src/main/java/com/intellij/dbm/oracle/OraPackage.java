/*
 * An Oracle package: an OraModule whose only child families are its routines and its body,
 * registered in that order.
 */
package com.intellij.dbm.oracle;

import com.intellij.dbm.common.DbmSchema;
import com.intellij.dbm.common.ObjectKind;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OraPackage extends OraModule {
  public OraPackage(@NotNull DbmSchema schema, @Nullable String name) {
    super(schema, name);
    assignFamilies(myRoutines, myBodies);
  }

  @NotNull
  @Override
  public final ObjectKind kind() {
    return ObjectKind.PACKAGE;
  }
}
