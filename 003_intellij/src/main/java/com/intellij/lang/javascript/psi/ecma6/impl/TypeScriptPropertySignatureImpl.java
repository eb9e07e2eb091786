package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptPropertySignature;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;

/**
 * A property of an object type or an interface: {@code name?: Type}.
 */
public class TypeScriptPropertySignatureImpl extends JSElementImpl implements TypeScriptPropertySignature {
  public TypeScriptPropertySignatureImpl(ASTNode node) {
    super(node);
  }
}
