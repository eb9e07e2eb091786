// Stand-in for the host platform's AbstractTreeBuilder: builds a Swing tree from a tree structure; the stand-in holds the
// tree and gives the elements of its selected nodes (their user objects).
package com.intellij.ide.util.treeView;

import org.jetbrains.annotations.NotNull;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import java.util.LinkedHashSet;
import java.util.Set;

public class AbstractTreeBuilder {
  private final JTree myTree;

  public AbstractTreeBuilder(@NotNull JTree tree) {
    myTree = tree;
  }

  public @NotNull JTree getTree() {
    return myTree;
  }

  /** The elements of the selected nodes that are of the class. */
  public <T> @NotNull Set<T> getSelectedElements(@NotNull Class<T> elementClass) {
    Set<T> result = new LinkedHashSet<>();
    TreePath[] paths = myTree.getSelectionPaths();
    if (paths == null) return result;
    for (TreePath path : paths) {
      Object node = path.getLastPathComponent();
      Object element = node instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode)node).getUserObject() : node;
      if (elementClass.isInstance(element)) result.add(elementClass.cast(element));
    }
    return result;
  }
}
