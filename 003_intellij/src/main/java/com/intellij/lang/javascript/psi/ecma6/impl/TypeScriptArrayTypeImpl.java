/*
 * Implements the array type element over its parsed node and finds the element type among its
 * children.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptArrayType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;

import org.jetbrains.annotations.Nullable;

/**
 * An array type ({@code T[]}).
 */
public class TypeScriptArrayTypeImpl extends JSElementImpl implements TypeScriptArrayType {
  /**
   * Only a node constructor exists; no stub form is built.
   */
  public TypeScriptArrayTypeImpl(ASTNode node) {
    super(node);
  }

  /** The type of the elements. */
  @Nullable
  @Override
  public TypeScriptType getType() {
    // The first child that is a TypeScriptType, or null when no such child was parsed.
    return findChildByClass(TypeScriptType.class);
  }
}
