/*
 * Models a type assertion as an ordinary JavaScript expression with no behaviour of its own.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.impl.JSExpressionImpl;

/**
 * {@code <Type>expression}.
 */
public class TypeScriptTypeAssertionImpl extends JSExpressionImpl {
  public TypeScriptTypeAssertionImpl(ASTNode node) {
    super(node);
  }
}
