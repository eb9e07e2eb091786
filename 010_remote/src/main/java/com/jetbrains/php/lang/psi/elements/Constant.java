package com.jetbrains.php.lang.psi.elements;

import com.jetbrains.php.lang.psi.resolve.types.PhpType;

import org.jetbrains.annotations.NotNull;

/**
 * A constant declared by a const statement outside classes.
 */
public interface Constant extends PhpNamedElement {
  /**
   * The type of the value.
   */
  @NotNull
  PhpType getType();
}
