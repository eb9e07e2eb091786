// Stand-in for the host platform's XDebuggerTreeSplitActionBase: an action on the selected node of the debugger's
// variables tree (XValueNodeImpl.DATA_KEY), enabled as isEnabled says.
package com.intellij.xdebugger.impl.ui.tree.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.platform.debugger.impl.shared.SplitDebuggerAction;
import com.intellij.xdebugger.impl.ui.tree.nodes.XValueNodeImpl;
import org.jetbrains.annotations.NotNull;

public abstract class XDebuggerTreeSplitActionBase extends AnAction implements SplitDebuggerAction {
  @Override
  public void update(@NotNull AnActionEvent e) {
    XValueNodeImpl node = e.getData(XValueNodeImpl.DATA_KEY);
    e.getPresentation().setEnabled(node != null && isEnabled(node, e));
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    XValueNodeImpl node = e.getData(XValueNodeImpl.DATA_KEY);
    if (node != null) perform(node, node.getName(), e);
  }

  protected boolean isEnabled(@NotNull XValueNodeImpl node, @NotNull AnActionEvent e) {
    return true;
  }

  protected abstract void perform(@NotNull XValueNodeImpl node, @NotNull String nodeName, @NotNull AnActionEvent e);
}
