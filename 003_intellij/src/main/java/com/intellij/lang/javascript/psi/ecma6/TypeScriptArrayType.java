/*
 * Gives the element type of a TypeScript array type.
 */
package com.intellij.lang.javascript.psi.ecma6;

import org.jetbrains.annotations.Nullable;

/**
 * {@code T[]}.
 */
public interface TypeScriptArrayType extends TypeScriptType {
  /**
   * The element type T; may be null.
   */
  @Nullable
  TypeScriptType getType();
}
