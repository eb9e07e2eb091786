package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSReferenceExpression;
import org.jetbrains.annotations.Nullable;

/**
 * {@code typeof x} as a type.
 */
public interface TypeScriptTypeofType extends TypeScriptType {
  @Nullable
  JSReferenceExpression getExpression();
}
