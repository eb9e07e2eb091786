package com.intellij.lang.javascript.psi.ecma6;

import org.jetbrains.annotations.Nullable;
import com.intellij.lang.javascript.psi.JSElement;

/**
 * A type parameter.
 */
public interface TypeScriptTypeParameter extends JSElement {
  TypeScriptTypeParameter[] EMPTY_ARRAY = new TypeScriptTypeParameter[0];

  @Nullable
  @Override
  String getName();

  /** The type after {@code extends}, else null. */
  @Nullable
  TypeScriptType getTypeConstraint();
}
