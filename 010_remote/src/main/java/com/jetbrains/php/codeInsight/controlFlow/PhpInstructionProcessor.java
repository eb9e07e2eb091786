package com.jetbrains.php.codeInsight.controlFlow;

import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpCallInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpInstruction;

/**
 * Takes the instructions of a flow by kind; returning false stops the walk.
 */
public class PhpInstructionProcessor {
  public boolean processInstruction(PhpInstruction instruction) {
    return true;
  }

  public boolean processPhpCallInstruction(PhpCallInstruction instruction) {
    return processInstruction(instruction);
  }
}
