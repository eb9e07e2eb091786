/*
 * Models the body of an Oracle module as an object in the module's own model, with the module as
 * parent and BODY as kind. The source text and invalid flag are state properties, and their
 * setters store values with no checks.
 */
package com.intellij.dbm.oracle;

import com.intellij.dbm.common.DbmObject;
import com.intellij.dbm.common.DbmSourceAware;
import com.intellij.dbm.common.ObjectKind;
import com.intellij.dbm.common.StateProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OraBody extends DbmObject implements DbmSourceAware {

  public OraBody(@NotNull OraModule module, @Nullable String name) {
    super(module.model, name);
    myModule = module;
  }

  @Nullable
  @Override
  public OraModule parent() {
    return myModule;
  }

  @NotNull
  @Override
  public ObjectKind kind() {
    return ObjectKind.BODY;
  }

  @Nullable
  @Override
  public String getSourceText() {
    return mySourceText;
  }

  @Override
  public void setSourceText(@Nullable String sourceText) {
    mySourceText = sourceText;
  }

  @Override
  public boolean isInvalid() {
    return myInvalid;
  }

  @Override
  public void setInvalid(boolean invalid) {
    myInvalid = invalid;
  }

  @NotNull
  private final OraModule myModule;

  @StateProperty
  @Nullable
  private String mySourceText;

  /**
   * Package-private rather than private, so code in this package can read and write it without the
   * accessors.
   */
  @StateProperty
  boolean myInvalid;
}
