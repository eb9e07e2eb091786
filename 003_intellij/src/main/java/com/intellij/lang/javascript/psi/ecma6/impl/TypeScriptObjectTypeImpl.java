package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptObjectType;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;

/**
 * {@code {members}} as a type.
 */
public class TypeScriptObjectTypeImpl extends JSElementImpl implements TypeScriptObjectType {
  public TypeScriptObjectTypeImpl(ASTNode node) {
    super(node);
  }
}
