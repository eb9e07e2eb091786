// Stand-in for the host platform's TreeUtil: JTree helpers.
package com.intellij.util.ui.tree;

import org.jetbrains.annotations.NotNull;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import java.util.ArrayDeque;
import java.util.Deque;

public final class TreeUtil {
  private TreeUtil() {
  }

  public static void expandAll(@NotNull JTree tree) {
    for (int row = 0; row < tree.getRowCount(); row++) tree.expandRow(row);
  }

  /** The host binds its tree navigation keys here; Swing's own keys are kept in this stand-in. */
  public static void installActions(@NotNull JTree tree) {
  }

  public static @NotNull TreePath getPathFromRoot(@NotNull TreeNode node) {
    Deque<Object> path = new ArrayDeque<>();
    for (TreeNode n = node; n != null; n = n.getParent()) path.addFirst(n);
    return new TreePath(path.toArray());
  }
}
