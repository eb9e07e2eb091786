package com.intellij.lang.ecmascript6.types;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.impl.JSPropertyImpl;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;

/**
 * The type of: A method of an object literal: {@code name(parameters) {body}}.
 */
public class ES6FunctionPropertyElementType extends JSStubElementType<StubElement, PsiElement> {
  public ES6FunctionPropertyElementType() {
    super("FUNCTION_PROPERTY");
  }

  @Override
  public PsiElement construct(ASTNode node) {
    return new JSPropertyImpl(node);
  }
}
