// Stand-in for the host platform's XValueNodeImpl: a node of the debugger's variables tree holding a value and the
// presentation the value gave it. The node an action works on is in the action's data context (DATA_KEY).
package com.intellij.xdebugger.impl.ui.tree.nodes;

import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.xdebugger.frame.XValue;
import com.intellij.xdebugger.frame.XValueNode;
import com.intellij.xdebugger.frame.XValuePlace;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public class XValueNodeImpl implements XValueNode {
  public static final DataKey<XValueNodeImpl> DATA_KEY = DataKey.create("xdebugger.tree.selected.value.node");

  private final XValue myValue;
  private final String myName;
  private volatile String myRawValue;

  public XValueNodeImpl(@NotNull String name, @NotNull XValue value) {
    myName = name;
    myValue = value;
    value.computePresentation(this, XValuePlace.TREE);
  }

  public @NotNull XValue getValueContainer() {
    return myValue;
  }

  public @NotNull String getName() {
    return myName;
  }

  /** The value's text, once the value has presented itself. */
  public @Nullable String getRawValue() {
    return myRawValue;
  }

  @Override
  public void setPresentation(@Nullable Icon icon, @Nullable String type, @NotNull String value, boolean hasChildren) {
    myRawValue = value;
  }
}
