/*
 * Wraps an AST node as a plain JavaScript expression element and adds no behaviour of its own to
 * the inherited implementation.
 */
package com.intellij.lang.javascript.nashorn.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.impl.JSExpressionImpl;

public class NashornHeredocImpl extends JSExpressionImpl implements JSExpression {
  public NashornHeredocImpl(ASTNode node) {
    super(node);
  }
}
