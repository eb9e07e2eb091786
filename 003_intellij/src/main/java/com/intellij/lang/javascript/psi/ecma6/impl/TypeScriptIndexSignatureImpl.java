/*
 * Models an index signature by splitting its direct children at the closing bracket: the key's
 * name and type are sought before it, and the value type after it. Each accessor walks the
 * children from the first, so it returns the first match in its region. For [key: string]: number,
 * the parameter name is key, the parameter type is string, and the type is number.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptIndexSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/**
 * An index signature ({@code [key: K]: V}): the type of a key, and of the values.
 */
public class TypeScriptIndexSignatureImpl extends JSElementImpl implements TypeScriptIndexSignature {
  public TypeScriptIndexSignatureImpl(ASTNode node) {
    super(node);
  }

  /** The type inside the brackets. */
  @Nullable
  @Override
  public TypeScriptType getParameterType() {
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      // Stopping at the bracket keeps the value type from being taken as the key type when the key
      // has no type of its own.
      if (child.getNode().getElementType() == JSTokenTypes.RBRACKET) break;
      if (child instanceof TypeScriptType) return (TypeScriptType)child;
    }
    return null;
  }

  /** The type after the brackets. */
  @Nullable
  @Override
  public TypeScriptType getType() {
    boolean afterBracket = false;
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      // If no closing bracket exists, the flag never turns on and null is returned.
      if (child.getNode().getElementType() == JSTokenTypes.RBRACKET) afterBracket = true;
      else if (afterBracket && child instanceof TypeScriptType) return (TypeScriptType)child;
    }
    return null;
  }

  @Nullable
  @Override
  public PsiElement getParameterNameElement() {
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child.getNode().getElementType() == JSTokenTypes.RBRACKET) break;
      if (child.getNode().getElementType() == JSTokenTypes.IDENTIFIER) return child;
    }
    return null;
  }
}
