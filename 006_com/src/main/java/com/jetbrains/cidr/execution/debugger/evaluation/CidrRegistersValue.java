/*
 * Shows a frame's registers as one expandable node. The register list is fetched from the debugger
 * only when the node is expanded, through a command posted to the process, and each register
 * becomes a CidrValue child named by the register.
 */
package com.jetbrains.cidr.execution.debugger.evaluation;

import com.intellij.xdebugger.frame.XCompositeNode;
import com.intellij.xdebugger.frame.XNamedValue;
import com.intellij.xdebugger.frame.XValueChildrenList;
import com.intellij.xdebugger.frame.XValueNode;
import com.intellij.xdebugger.frame.XValuePlace;
import com.jetbrains.cidr.execution.CidrDebuggerBundle;
import com.jetbrains.cidr.execution.debugger.CidrDebugProcess;
import com.jetbrains.cidr.execution.debugger.backend.LLFrame;
import com.jetbrains.cidr.execution.debugger.backend.LLThread;
import com.jetbrains.cidr.execution.debugger.backend.LLValue;
import org.jetbrains.annotations.NotNull;

/**
 * The registers of a frame, shown as one node whose children are the registers.
 */
public class CidrRegistersValue extends XNamedValue {
  private final CidrDebugProcess myProcess;
  private final LLThread myThread;
  private final LLFrame myFrame;

  public CidrRegistersValue(@NotNull CidrDebugProcess process, @NotNull LLThread thread, @NotNull LLFrame frame) {
    super(CidrDebuggerBundle.message("debug.registers.value"));
    myProcess = process;
    myThread = thread;
    myFrame = frame;
  }

  @Override
  public void computePresentation(@NotNull XValueNode node, @NotNull XValuePlace place) {
    // Empty text with hasChildren true, so the node shows only its name and an expand arrow, and
    // nothing is read from the debugger until it is expanded.
    node.setPresentation(null, null, "", true);
  }

  @Override
  public void computeChildren(@NotNull XCompositeNode node) {
    myProcess.postCommand(driver -> {
      XValueChildrenList children = new XValueChildrenList();
      for (LLValue register : driver.getRegisters(myThread, myFrame)) children.add(new CidrValue(myProcess, register, register.getName()));
      return children;
    }).whenComplete((children, error) -> {
      // A failed command reports its message, or the text "null" when the exception carries none;
      // otherwise all registers are added in the driver's order as the final batch.
      if (error != null) node.setErrorMessage(String.valueOf(error.getMessage()));
      else node.addChildren(children, true);
    });
  }
}
