/*
 * Represents a throw statement node with its own visitor dispatch.
 */
package com.intellij.lang.javascript.psi.impl;

import org.jetbrains.annotations.NotNull;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSThrowStatement;

/**
 * A {@code throw} statement.
 */
public class JSThrowStatementImpl extends JSElementImpl implements JSThrowStatement {
  public JSThrowStatementImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // JavaScript visitors get visitJSThrowStatement; any other visitor goes straight to
    // visitElement, not to the base class's accept.
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitJSThrowStatement(this);
    else visitor.visitElement(this);
  }
}
