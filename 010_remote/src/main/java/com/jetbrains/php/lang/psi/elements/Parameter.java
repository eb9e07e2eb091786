package com.jetbrains.php.lang.psi.elements;

import com.jetbrains.php.lang.psi.resolve.types.PhpType;

import org.jetbrains.annotations.NotNull;

/**
 * A parameter of a function: [TYPE] [&] [...] $name [= default].
 */
public interface Parameter extends PhpNamedElement {
  /**
   * True for ...$name, which takes the rest of the arguments.
   */
  boolean isVariadic();

  /**
   * The declared type, else the type of the default value.
   */
  @NotNull
  PhpType getType();
}
