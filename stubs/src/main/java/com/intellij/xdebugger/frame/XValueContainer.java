// Stand-in for the host platform's XValueContainer: something shown in the debugger's tree, with children it gives to
// a node (none by default).
package com.intellij.xdebugger.frame;

import org.jetbrains.annotations.NotNull;

public abstract class XValueContainer {
  public void computeChildren(@NotNull XCompositeNode node) {
    node.addChildren(XValueChildrenList.EMPTY, true);
  }
}
