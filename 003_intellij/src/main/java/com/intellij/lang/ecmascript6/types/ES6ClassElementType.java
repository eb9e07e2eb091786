package com.intellij.lang.ecmascript6.types;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;

/**
 * The type of: An ECMAScript 6 class (a declaration or an expression). Its element is a plain one until ES6ClassImpl, which the code model evaluates, is in the build.
 */
public class ES6ClassElementType extends JSStubElementType<StubElement, PsiElement> {
  public ES6ClassElementType() {
    super("CLASS");
  }

  @Override
  public PsiElement construct(ASTNode node) {
    return new JSElementImpl(node);
  }
}
