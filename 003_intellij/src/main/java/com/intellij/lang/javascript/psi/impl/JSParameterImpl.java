package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.stubs.JSParameterStub;

/**
 * A parameter of a function.
 */
public class JSParameterImpl extends JSVariableBaseImpl<JSParameterStub, JSParameter> implements JSParameter {
  public JSParameterImpl(ASTNode node) {
    super(node);
  }

  public JSParameterImpl(JSParameterStub stub, JSStubElementType<JSParameterStub, JSParameter> elementType) {
    super(stub, elementType);
  }
}
