package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.psi.PsiPolyVariantReference;

import org.jetbrains.annotations.NotNull;

/** The reference of a property's name in an object literal to the member of the literal's expected type. */
public abstract class JSPropertyNameReference implements PsiPolyVariantReference {
  @NotNull
  @Override
  public abstract JSProperty getElement();
}
