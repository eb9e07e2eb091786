package com.intellij.lang.ecmascript6.types;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.psi.impl.ES6PropertyImpl;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;

/**
 * The type of: A property of an object literal with a computed or shorthand name.
 */
public class ES6PropertyElementType extends JSStubElementType<StubElement, PsiElement> {
  public ES6PropertyElementType() {
    super("ES6_PROPERTY");
  }

  @Override
  public PsiElement construct(ASTNode node) {
    return new ES6PropertyImpl(node);
  }
}
