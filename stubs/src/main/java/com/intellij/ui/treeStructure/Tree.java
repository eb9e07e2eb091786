// Stand-in for the host platform's Tree: a JTree with an empty text and a busy mark. It counts as showing also when the
// host shows it without a display (see UiNotifyConnector).
package com.intellij.ui.treeStructure;

import com.intellij.util.ui.StatusText;
import com.intellij.util.ui.update.UiNotifyConnector;
import org.jetbrains.annotations.NotNull;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

public class Tree extends JTree {
  private final StatusText myEmptyText = new StatusText();

  public Tree(TreeModel model) {
    super(model);
  }

  public @NotNull StatusText getEmptyText() {
    return myEmptyText;
  }

  public void setPaintBusy(boolean paintBusy) {
    repaint();
  }

  @Override
  public boolean isShowing() {
    return super.isShowing() || UiNotifyConnector.isShownByHost(this);
  }
}
