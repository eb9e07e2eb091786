package com.jetbrains.cidr.execution.debugger.evaluation;

import com.intellij.xdebugger.frame.XNamedValue;
import com.intellij.xdebugger.frame.XValueNode;
import com.intellij.xdebugger.frame.XValuePlace;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A node that tells something of the stop (the exception or signal the program stopped on), with no children.
 */
public class CidrMessageValue extends XNamedValue {
  private final String myText;

  public CidrMessageValue(@NotNull String name, @Nullable String text) {
    super(name);
    myText = text;
  }

  @Override
  public void computePresentation(@NotNull XValueNode node, @NotNull XValuePlace place) {
    node.setPresentation(null, null, myText == null ? "" : myText, false);
  }
}
