/*
 * Exposes the value of a return statement. The element can be backed by a JSReturnStatementStub
 * rather than only a parsed tree.
 */
package com.intellij.lang.javascript.psi;

import com.intellij.lang.javascript.psi.stubs.JSReturnStatementStub;
import com.intellij.psi.StubBasedPsiElement;

import org.jetbrains.annotations.Nullable;

/**
 * A {@code return} statement.
 */
public interface JSReturnStatement extends JSStatement, StubBasedPsiElement<JSReturnStatementStub> {
  /**
   * May be null, as for a bare return.
   */
  @Nullable
  JSExpression getExpression();
}
