package com.jetbrains.php.lang.psi.elements;

import com.jetbrains.php.lang.psi.resolve.types.PhpType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A field of a class, or a class constant.
 */
public interface Field extends PhpNamedElement {
  boolean isConstant();

  @Nullable
  PhpClass getContainingClass();

  /**
   * The declared type, else the type of the default value.
   */
  @NotNull
  PhpType getType();
}
