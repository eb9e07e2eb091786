/*
 * Expression node for the super keyword, exposed through the JSSuperExpression interface while
 * taking all behavior from JSExpressionImpl.
 */
package com.intellij.lang.javascript.psi.ecmal4.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.ecmal4.JSSuperExpression;
import com.intellij.lang.javascript.psi.impl.JSExpressionImpl;

/**
 * {@code super}.
 */
public class JSSuperExpressionImpl extends JSExpressionImpl implements JSSuperExpression {
  public JSSuperExpressionImpl(ASTNode node) {
    super(node);
  }
}
