/*
 * Stub for JavaScript function expressions, fixed to the FUNCTION_EXPRESSION element type. One
 * constructor builds it from a PSI function and its parent stub, the other reads it from a stub
 * stream through the base class, and createPsi turns the stub back into a
 * JSFunctionExpressionImpl. It narrows the base class-or-interface classification for expressions
 * under a named element.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.impl.JSFunctionExpressionImpl;
import com.intellij.lang.javascript.psi.stubs.JSClassIndex;
import com.intellij.lang.javascript.psi.stubs.JSFunctionExpressionStub;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class JSFunctionExpressionStubImpl extends JSFunctionStubBaseImpl<JSFunctionExpression> implements JSFunctionExpressionStub {

  public JSFunctionExpressionStubImpl(final JSFunctionExpression function, final StubElement parent) {
    super(function, parent, JSStubElementTypes.FUNCTION_EXPRESSION);
  }

  public JSFunctionExpressionStubImpl(final StubInputStream dataStream, final StubElement parentStub) throws IOException {
    super(dataStream, parentStub, JSStubElementTypes.FUNCTION_EXPRESSION);
  }

  @Override
  public JSFunctionExpression createPsi() {
    return new JSFunctionExpressionImpl<JSFunctionExpression>(this, JSStubElementTypes.FUNCTION_EXPRESSION);
  }

  @NotNull
  @Override
  protected JSClassIndex.ClassOrInterface isClassOrInterface(JSFunctionExpression element) {
    final PsiElement parent = element.getParent();
    // A function expression whose direct parent is a named element is never classified as a class
    // or interface; every other case uses the base rule.
    if (parent instanceof JSNamedElement) return JSClassIndex.ClassOrInterface.NONE;
    return  super.isClassOrInterface(element);
  }
}
