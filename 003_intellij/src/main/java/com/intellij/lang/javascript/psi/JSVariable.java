package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

/**
 * A variable (or a parameter): a name declared with its type and initializer.
 */
public interface JSVariable extends JSElement {
  @Nullable
  String getName();
}
