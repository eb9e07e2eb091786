/*
 * Runs an expression on the debugger's command queue in one frame, or with thread and frame -1
 * when no frame is given, and hands the callback either the value or the debug process's error
 * text.
 */
package com.jetbrains.cidr.execution.debugger;

import com.intellij.openapi.util.Key;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.evaluation.XDebuggerEvaluator;
import com.jetbrains.cidr.execution.debugger.backend.LLValue;
import com.jetbrains.cidr.execution.debugger.evaluation.CidrValue;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Evaluates expressions of the program's language in a frame (none: where the debugger is); the value is named
 * "result".
 */
public class CidrEvaluator extends XDebuggerEvaluator {
  /**
   * Test-mode key that ThrowInTest checks inside the posted command, before the driver is asked to
   * evaluate.
   */
  public static final Key<Boolean> THROW_ON_EVALUATION = Key.create("THROW_ON_EVALUATION");

  protected final CidrDebugProcess myProcess;
  protected final @Nullable CidrStackFrame myFrame;

  CidrEvaluator(@NotNull CidrDebugProcess process, @Nullable CidrStackFrame frame) {
    myProcess = process;
    myFrame = frame;
  }

  @Override
  public void evaluate(@NotNull String expression, @NotNull XEvaluationCallback callback, @Nullable XSourcePosition expressionPosition) {
    myProcess.postCommand(driver -> {
      ThrowInTest.check(myProcess, THROW_ON_EVALUATION);
      // The thread id and the frame index choose the scope of the expression; with no frame both
      // are passed as -1.
      return myFrame == null ? driver.evaluate(-1, -1, expression)
                             : driver.evaluate(myFrame.getThread().getId(), myFrame.getFrame().getIndex(), expression);
    }).whenComplete((LLValue value, Throwable error) -> {
      // Runs when the command completes: an error goes to errorOccurred, otherwise the driver's
      // value is wrapped for display.
      if (error != null) callback.errorOccurred(myProcess.errorText(error));
      else callback.evaluated(new CidrValue(myProcess, value, "result"));
    });
  }
}
