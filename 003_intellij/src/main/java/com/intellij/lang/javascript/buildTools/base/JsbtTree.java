/*
 * A Tree that knows its task tree view, with static helpers between paths, nodes and typed user
 * objects. Each helper returns null instead of throwing when its input is null or of another type.
 * That lets calls chain, as in getUserObject(toNode(path), JsbtFileStructure.class), where any
 * miss on the way ends in null.
 */
package com.intellij.lang.javascript.buildTools.base;

import com.intellij.ui.treeStructure.Tree;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.tree.TreeUtil;

import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The tree of a task tree view, with helpers between nodes, paths and user objects.
 */
public class JsbtTree extends Tree {
  private final JsbtTaskTreeView myTaskTreeView;

  public JsbtTree(@NotNull DefaultTreeModel model, @NotNull JsbtTaskTreeView taskTreeView) {
    super(model);
    myTaskTreeView = taskTreeView;
  }

  @NotNull
  public JsbtTaskTreeView getTaskTreeView() {
    return myTaskTreeView;
  }

  @NotNull
  public static TreePath toPath(@NotNull DefaultMutableTreeNode node) {
    return TreeUtil.getPathFromRoot(node);
  }

  @Nullable
  public static DefaultMutableTreeNode toNode(@Nullable TreePath path) {
    // tryCast gives null when the last component of the path is not a DefaultMutableTreeNode.
    return path == null ? null : ObjectUtils.tryCast(path.getLastPathComponent(), DefaultMutableTreeNode.class);
  }

  @Nullable
  public static <T> T getUserObject(@Nullable DefaultMutableTreeNode node, @NotNull Class<T> userObjectClass) {
    // A node that holds a JsbtFileStructure, asked for another class such as a task class, gives
    // null.
    return node == null ? null : ObjectUtils.tryCast(node.getUserObject(), userObjectClass);
  }

  /**
   * The selected nodes, in the order of their rows.
   */
  @NotNull
  public static List<DefaultMutableTreeNode> getSelectedNodes(@NotNull Tree tree) {
    List<DefaultMutableTreeNode> result = ContainerUtil.newArrayList();
    int[] rows = tree.getSelectionRows();
    // getSelectionRows may return null when nothing is selected. Then the result is an empty list.
    if (rows == null) return result;
    // The rows are sorted so the nodes come from top to bottom, whatever order the selection model
    // holds them in. For example, selecting row 5 and then row 2 gives row 2's node first.
    java.util.Arrays.sort(rows);
    for (int row : rows) {
      DefaultMutableTreeNode node = toNode(tree.getPathForRow(row));
      // A row with no path, or one whose last component is not a DefaultMutableTreeNode, is
      // skipped.
      if (node != null) {
        result.add(node);
      }
    }
    return result;
  }
}
