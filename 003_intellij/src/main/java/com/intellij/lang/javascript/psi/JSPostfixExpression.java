/*
 * Gives the operand and the operator of an expression such as x++.
 */
package com.intellij.lang.javascript.psi;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.Nullable;

/**
 * An operator after its operand.
 */
public interface JSPostfixExpression extends JSExpression {
  /**
   * The operand written before the operator; may be null.
   */
  @Nullable
  JSExpression getExpression();

  /**
   * The operator as a lexer element type, not as text.
   */
  @Nullable
  IElementType getOperationSign();
}
