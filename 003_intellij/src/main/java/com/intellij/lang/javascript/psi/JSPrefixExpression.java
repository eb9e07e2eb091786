/*
 * Gives the operator and the operand of an expression such as !x or ++x.
 */
package com.intellij.lang.javascript.psi;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.Nullable;

/**
 * An operator before its operand.
 */
public interface JSPrefixExpression extends JSExpression {
  /**
   * The operand written after the operator; may be null.
   */
  @Nullable
  JSExpression getExpression();

  /**
   * The operator as a lexer element type, not as text.
   */
  @Nullable
  IElementType getOperationSign();
}
