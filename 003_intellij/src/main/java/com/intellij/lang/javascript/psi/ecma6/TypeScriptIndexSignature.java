package com.intellij.lang.javascript.psi.ecma6;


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
}
