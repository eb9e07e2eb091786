package com.jetbrains.php.codeInsight.controlFlow;

import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpCallInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpInstruction;

import java.util.ArrayDeque;
import java.util.BitSet;
import java.util.Deque;

import org.jetbrains.annotations.NotNull;

/**
 * Walks control flows.
 */
public final class PhpControlFlowUtil {
  private PhpControlFlowUtil() {
  }

  /**
   * Hands each instruction that can be reached from the entry to the processor, once, the nearer ones first; stops when
   * the processor returns false, and then returns false.
   */
  public static boolean processFlow(@NotNull PhpControlFlow flow, @NotNull PhpInstructionProcessor processor) {
    BitSet seen = new BitSet();
    Deque<PhpInstruction> queue = new ArrayDeque<PhpInstruction>();
    queue.add(flow.getEntryPoint());
    seen.set(flow.getEntryPoint().num());
    while (!queue.isEmpty()) {
      PhpInstruction instruction = queue.poll();
      boolean go = instruction instanceof PhpCallInstruction
                   ? processor.processPhpCallInstruction((PhpCallInstruction)instruction)
                   : processor.processInstruction(instruction);
      if (!go) {
        return false;
      }
      for (PhpInstruction next : instruction.getSuccessors()) {
        if (!seen.get(next.num())) {
          seen.set(next.num());
          queue.add(next);
        }
      }
    }
    return true;
  }
}
