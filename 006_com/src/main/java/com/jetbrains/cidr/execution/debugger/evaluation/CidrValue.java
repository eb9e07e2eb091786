/*
 * Wraps one debugger value as a node of the debugger views. Presentation, children and
 * modification each post a command to the debug process and update the node or callback when that
 * command's future completes. Children are wrapped as further CidrValue instances sharing the same
 * process, so the tree is read one level per expansion.
 */
package com.jetbrains.cidr.execution.debugger.evaluation;

import com.intellij.xdebugger.frame.XCompositeNode;
import com.intellij.xdebugger.frame.XNamedValue;
import com.intellij.xdebugger.frame.XValueChildrenList;
import com.intellij.xdebugger.frame.XValueModifier;
import com.intellij.xdebugger.frame.XValueNode;
import com.intellij.xdebugger.frame.XValuePlace;
import com.jetbrains.cidr.execution.debugger.CidrDebugProcess;
import com.jetbrains.cidr.execution.debugger.backend.LLValue;
import com.jetbrains.cidr.execution.debugger.backend.LLValueData;
import org.jetbrains.annotations.NotNull;

/**
 * A value of a paused C/C++ program (a variable, a register, an expression's result), as the debugger gives it: its
 * type and text, its children, and a modifier that sets it to an expression's value.
 */
public class CidrValue extends XNamedValue {
  /**
   * The most children asked of the driver for one expansion, starting at index 0.
   */
  private static final int MAX_CHILDREN = 1000;

  private final CidrDebugProcess myProcess;
  private final LLValue myValue;

  public CidrValue(@NotNull CidrDebugProcess process, @NotNull LLValue value, @NotNull String name) {
    super(name);
    myProcess = process;
    myValue = value;
  }

  public @NotNull CidrDebugProcess getProcess() {
    return myProcess;
  }

  public @NotNull LLValue getLLValue() {
    return myValue;
  }

  @Override
  public void computePresentation(@NotNull XValueNode node, @NotNull XValuePlace place) {
    myProcess.postCommand((CidrDebugProcess.DebuggerCommand<LLValueData>)driver -> driver.getData(myValue)).whenComplete((LLValueData data, Throwable error) -> {
      // On failure the type is still shown, the error text appears in angle brackets, and the node
      // offers no children.
      if (error != null) node.setPresentation(null, myValue.getType(), "<" + myProcess.errorText(error) + ">", false);
      else node.setPresentation(null, myValue.getType(), data.getPresentableValue(), data.mayHaveChildren());
    });
  }

  @Override
  public void computeChildren(@NotNull XCompositeNode node) {
    myProcess.postCommand(driver -> {
      XValueChildrenList children = new XValueChildrenList();
      for (LLValue child : driver.getVariableChildren(myValue, 0, MAX_CHILDREN).list) children.add(new CidrValue(myProcess, child, child.getName()));
      return children;
    }).whenComplete((children, error) -> {
      if (error != null) node.setErrorMessage(String.valueOf(error.getMessage()));
      else node.addChildren(children, true);
    });
  }

  @Override
  public @NotNull String getEvaluationExpression() {
    // Gives the platform the debugger's reference expression as the text for this value when it is
    // taken into an evaluation.
    return myValue.getReferenceExpression();
  }

  @Override
  public @NotNull XValueModifier getModifier() {
    return new XValueModifier() {
      @Override
      public void setValue(@NotNull String expression, @NotNull XModificationCallback callback) {
        myProcess.postCommand(driver -> {
          // Assigns the expression's value in the program; the node's text is not refreshed here,
          // only the callback is told of success or of the error message.
          driver.setValue(myValue, expression);
          return null;
        }).whenComplete((result, error) -> {
          if (error != null) callback.errorOccurred(String.valueOf(error.getMessage()));
          else callback.valueModified();
        });
      }
    };
  }
}
