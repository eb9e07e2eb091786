package com.jetbrains.php.codeInsight.controlFlow.instructions;

import com.jetbrains.php.lang.psi.elements.FunctionReference;

import org.jetbrains.annotations.NotNull;

/**
 * A call of a function or method, made after its arguments are evaluated.
 */
public interface PhpCallInstruction extends PhpInstruction {
  @NotNull
  FunctionReference getFunctionReference();
}
