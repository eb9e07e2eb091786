package com.jetbrains.php.lang.psi.elements;

import com.jetbrains.php.codeInsight.controlFlow.PhpControlFlow;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;

import org.jetbrains.annotations.NotNull;

/**
 * A function, method or closure.
 */
public interface Function extends PhpNamedElement {
  @NotNull
  Parameter[] getParameters();

  /**
   * The flow of the body's instructions, from its entry.
   */
  @NotNull
  PhpControlFlow getControlFlow();

  /**
   * The namespace the function is declared in, with backslashes around it: \ for the global one, \A\B\ for A\B.
   */
  @NotNull
  String getNamespaceName();

  /**
   * The fully qualified name: \A\B\name.
   */
  @NotNull
  String getFQN();

  /**
   * What the function returns: the declared return type, else the types of what its return statements give (void for
   * a bare return); empty when it has neither.
   */
  @NotNull
  PhpType getType();
}
