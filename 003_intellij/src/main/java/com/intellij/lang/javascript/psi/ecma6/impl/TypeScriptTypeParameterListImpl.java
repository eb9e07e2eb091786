package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterList;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;

/**
 * {@code <T, U extends Type>}.
 */
public class TypeScriptTypeParameterListImpl extends JSElementImpl implements TypeScriptTypeParameterList {
  public TypeScriptTypeParameterListImpl(ASTNode node) {
    super(node);
  }
}
