package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.impl.JSNewExpressionImpl;

/**
 * {@code new} of TypeScript, whose constructor may have type arguments.
 */
public class TypeScriptNewExpressionImpl extends JSNewExpressionImpl {
  public TypeScriptNewExpressionImpl(ASTNode node) {
    super(node);
  }
}
