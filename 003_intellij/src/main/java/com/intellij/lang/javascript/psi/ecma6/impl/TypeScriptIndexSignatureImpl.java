package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptIndexSignature;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;

/**
 * {@code [key: Type]: Type}.
 */
public class TypeScriptIndexSignatureImpl extends JSElementImpl implements TypeScriptIndexSignature {
  public TypeScriptIndexSignatureImpl(ASTNode node) {
    super(node);
  }
}
