package com.intellij.sql.psi.stubs;

import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlNameElement;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The node type of named SQL elements, whose stubs keep the name as written.
 */
public abstract class SqlNamedStubElementType<T extends SqlElement> extends SqlStubElementType<SqlNamedElementStub<T>, T> {
  public SqlNamedStubElementType(@NonNls @NotNull String debugName) {
    super(debugName);
  }

  /** The element that spells the name of the element. */
  @Nullable
  protected abstract SqlNameElement getNameElement(T psi);

  @NotNull
  @Override
  public SqlNamedElementStub<T> createStub(@NotNull T psi, StubElement parentStub) {
    return new SqlNamedElementStub<T>(parentStub, this, fromNameElement(getNameElement(psi)));
  }
}
