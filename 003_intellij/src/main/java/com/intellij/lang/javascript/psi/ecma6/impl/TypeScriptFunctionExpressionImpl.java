package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.impl.JSExpressionImpl;

/**
 * A TypeScript function expression or arrow function.
 */
public class TypeScriptFunctionExpressionImpl extends JSExpressionImpl {
  public TypeScriptFunctionExpressionImpl(ASTNode node) {
    super(node);
  }
}
