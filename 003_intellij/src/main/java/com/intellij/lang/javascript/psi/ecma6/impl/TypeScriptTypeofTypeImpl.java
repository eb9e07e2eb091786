/*
 * Models a typeof type and exposes the referenced expression: the first JSReferenceExpression
 * child, or null when none was parsed.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeofType;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;

import org.jetbrains.annotations.Nullable;

/**
 * The type of an expression ({@code typeof x}).
 */
public class TypeScriptTypeofTypeImpl extends JSElementImpl implements TypeScriptTypeofType {
  public TypeScriptTypeofTypeImpl(ASTNode node) {
    super(node);
  }

  @Nullable
  @Override
  public JSReferenceExpression getExpression() {
    return findChildByClass(JSReferenceExpression.class);
  }
}
