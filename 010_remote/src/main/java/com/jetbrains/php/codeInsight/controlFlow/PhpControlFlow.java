package com.jetbrains.php.codeInsight.controlFlow;

import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpInstruction;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The control flow of a function's body: its instructions, the first being the entry and the last the exit.
 */
public class PhpControlFlow {
  private final List<PhpInstruction> myInstructions;

  PhpControlFlow(@NotNull List<PhpInstruction> instructions) {
    myInstructions = Collections.unmodifiableList(instructions);
  }

  @NotNull
  public PhpInstruction getEntryPoint() {
    return myInstructions.get(0);
  }

  @NotNull
  public List<PhpInstruction> getInstructions() {
    return myInstructions;
  }
}
