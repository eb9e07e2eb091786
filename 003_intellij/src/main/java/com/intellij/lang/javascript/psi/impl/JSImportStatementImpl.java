/*
 * Element for a package import, whose imported name is read from its reference child.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.ecmal4.JSImportStatement;

/**
 * {@code import} of an ECMAScript 4 package.
 */
public class JSImportStatementImpl extends JSElementImpl implements JSImportStatement {
  public JSImportStatementImpl(ASTNode node) {
    super(node);
  }

  @Override
  public String getImportText() {
    JSReferenceExpression reference = findChildByClass(JSReferenceExpression.class);
    // The text of the reference is returned as written; the result is null when no reference child
    // exists.
    return reference != null ? reference.getText() : null;
  }
}
