/*
 * Adds only visitor dispatch to the shared variable base, which supplies naming, stubs and
 * initializers: a JavaScript visitor gets visitJSLocalVariable, and any other visitor gets the
 * generic visitElement.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSLocalVariable;
import com.intellij.lang.javascript.psi.stubs.JSVariableStub;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * A variable of a function's body (of a {@code let} of ECMAScript 4).
 */
public class JSLocalVariableImpl extends JSVariableBaseImpl<JSVariableStub<JSLocalVariable>, JSLocalVariable> implements JSLocalVariable {
  public JSLocalVariableImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitJSLocalVariable(this);
    else visitor.visitElement(this);
  }
}
