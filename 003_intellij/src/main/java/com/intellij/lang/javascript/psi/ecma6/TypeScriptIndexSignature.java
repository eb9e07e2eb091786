package com.intellij.lang.javascript.psi.ecma6;


import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;
import com.intellij.lang.javascript.psi.JSElement;

/**
 * An index signature.
 */
public interface TypeScriptIndexSignature extends TypeScriptTypeMember {
  @Nullable
  TypeScriptType getParameterType();

  @Nullable
  TypeScriptType getType();

  /** The name of the key in the brackets ({@code key} of {@code [key: string]}). */
  @Nullable
  PsiElement getParameterNameElement();
}
