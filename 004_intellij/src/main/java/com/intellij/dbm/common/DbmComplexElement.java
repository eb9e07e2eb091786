package com.intellij.dbm.common;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An object inside a complex object (a package or a type): a routine, variable or attribute of it.
 */
public abstract class DbmComplexElement extends DbmObject implements DbmInnerElement {
  @NotNull
  protected final DbmComplex myParent;

  protected DbmComplexElement(@NotNull DbmComplex parent, @Nullable String name) {
    super(parent.model, name);
    myParent = parent;
  }

  @Override
  @NotNull
  public DbmComplex parent() {
    return myParent;
  }
}
