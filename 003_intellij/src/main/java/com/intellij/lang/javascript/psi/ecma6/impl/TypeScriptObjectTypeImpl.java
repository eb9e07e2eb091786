/*
 * Models an object-type body and lists its type members: the direct children that are
 * TypeScriptTypeMember, in source order. An empty array stands in for null when there are none, so
 * callers can iterate without checks.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptObjectType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeMember;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

/**
 * An object type ({@code {a: T; f(): U}}), the body of an interface: its members.
 */
public class TypeScriptObjectTypeImpl extends JSElementImpl implements TypeScriptObjectType {
  public TypeScriptObjectTypeImpl(ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public TypeScriptTypeMember[] getTypeMembers() {
    TypeScriptTypeMember[] members = PsiTreeUtil.getChildrenOfType(this, TypeScriptTypeMember.class);
    return members != null ? members : TypeScriptTypeMember.EMPTY_ARRAY;
  }
}
