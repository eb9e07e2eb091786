/*
 * A template-string node that can be built either from a parsed AST node or from a stub of type
 * STRING_TEMPLATE_EXPRESSION. It keeps all the literal behaviour of JSLiteralExpressionImpl and
 * only changes one answer: it reports itself as a quoted literal.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.psi.ecma6.JSStringTemplateExpression;
import com.intellij.lang.javascript.psi.impl.JSLiteralExpressionImpl;
import com.intellij.lang.javascript.psi.stubs.JSLiteralExpressionStub;

import org.jetbrains.annotations.NotNull;

public class JSStringTemplateExpressionImpl extends JSLiteralExpressionImpl implements JSStringTemplateExpression {
  public JSStringTemplateExpressionImpl(final ASTNode node) {
    super(node);
  }

  public JSStringTemplateExpressionImpl(@NotNull JSLiteralExpressionStub stub) {
    super(stub, JSStubElementTypes.STRING_TEMPLATE_EXPRESSION);
  }

  @Override
  public boolean isQuotedLiteral() {
    return true;
  }

}
