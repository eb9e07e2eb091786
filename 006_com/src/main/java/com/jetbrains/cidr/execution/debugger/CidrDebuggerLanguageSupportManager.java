package com.jetbrains.cidr.execution.debugger;

import com.intellij.xdebugger.XSourcePosition;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Gives the evaluators of frames: a frame shown in the disassembly (no sources) gets one that knows it.
 */
public final class CidrDebuggerLanguageSupportManager {
  private CidrDebuggerLanguageSupportManager() {
  }

  static @NotNull CidrEvaluator createEvaluator(@NotNull CidrDebugProcess process, @NotNull CidrStackFrame frame) {
    return frame.hasSourceFile() ? new CidrEvaluator(process, frame) : new CidrDisasmAwareEvaluator(process, frame);
  }

  /**
   * The evaluator of a frame shown in the disassembly: a position in its memory document (a line of instructions)
   * names no scope of the sources, so expressions are evaluated in the frame, wherever the position is.
   */
  public static class CidrDisasmAwareEvaluator extends CidrEvaluator {
    CidrDisasmAwareEvaluator(@NotNull CidrDebugProcess process, @NotNull CidrStackFrame frame) {
      super(process, frame);
    }

    @Override
    public void evaluate(@NotNull String expression, @NotNull XEvaluationCallback callback, @Nullable XSourcePosition expressionPosition) {
      super.evaluate(expression, callback, myFrame == null ? expressionPosition : myFrame.getSourcePosition());
    }
  }
}
