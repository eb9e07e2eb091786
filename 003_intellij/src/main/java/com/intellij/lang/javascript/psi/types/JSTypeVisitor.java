package com.intellij.lang.javascript.psi.types;

import org.jetbrains.annotations.Nullable;

/**
 * Told by the type parser of the names it reads: each single type name and each record property, at its offset in
 * the parsed text.
 */
public interface JSTypeVisitor {
  void visitSingleType(int offset, String name);

  void visitRecordProperty(int offset, String property, @Nullable String type);
}
