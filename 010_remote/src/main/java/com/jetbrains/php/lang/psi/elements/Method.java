package com.jetbrains.php.lang.psi.elements;

import org.jetbrains.annotations.Nullable;

/**
 * A method of a class.
 */
public interface Method extends Function {
  @Nullable
  PhpClass getContainingClass();
}
