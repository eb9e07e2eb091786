package com.intellij.lang.javascript.psi.ecmal4;

import com.intellij.lang.javascript.psi.JSStatement;

import org.jetbrains.annotations.Nullable;

/**
 * An import of ECMAScript 4: {@code import a.b.C;} or {@code import a.b.*;}.
 */
public interface JSImportStatement extends JSStatement {
  /** What is imported: {@code a.b.C} or {@code a.b.*}. */
  @Nullable
  String getImportText();
}
