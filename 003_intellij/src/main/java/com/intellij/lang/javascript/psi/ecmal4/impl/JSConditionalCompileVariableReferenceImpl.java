package com.intellij.lang.javascript.psi.ecmal4.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;

/**
 * A reference to a conditional compilation constant.
 */
public class JSConditionalCompileVariableReferenceImpl extends JSElementImpl {
  public JSConditionalCompileVariableReferenceImpl(ASTNode node) {
    super(node);
  }
}
