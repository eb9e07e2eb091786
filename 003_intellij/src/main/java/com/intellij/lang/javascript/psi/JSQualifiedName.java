package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.NotNull;

/**
 * A dotted name ({@code a.b.C}): its last name and the name before it.
 */
public interface JSQualifiedName {
  @NotNull
  String getName();

  @Nullable
  JSQualifiedName getParent();

  @NotNull
  String getQualifiedName();
}
