package com.jetbrains.php.lang.psi.elements;

import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A method of a class.
 */
public interface Method extends PhpPsiElement {
  @NotNull
  String getName();

  @Nullable
  PhpDocComment getDocComment();

  @Nullable
  PhpClass getContainingClass();
}
