package com.jetbrains.php.codeInsight.controlFlow.instructions;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * A step of a function's control flow, with the steps that can come right before and after it.
 */
public interface PhpInstruction {
  /**
   * The instruction's index in its flow.
   */
  int num();

  /**
   * The element the instruction stands for; null for the exit.
   */
  @Nullable
  PsiElement getAnchor();

  List<PhpInstruction> getSuccessors();

  List<PhpInstruction> getPredecessors();
}
