// Stand-in for the host platform's TreeSpeedSearch: finds a tree row by typed text, through a row-to-text convertor.
package com.intellij.ui;

import com.intellij.util.containers.Convertor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class TreeSpeedSearch {
  private final JTree myTree;
  private final Convertor<? super TreePath, String> myToString;

  public TreeSpeedSearch(@NotNull JTree tree, @NotNull Convertor<? super TreePath, String> toString, boolean canExpand) {
    myTree = tree;
    myToString = toString;
  }

  /** Selects the first row whose text starts with the typed prefix; returns its path, or null. */
  public @Nullable TreePath findAndSelect(@NotNull String prefix) {
    for (int row = 0; row < myTree.getRowCount(); row++) {
      TreePath path = myTree.getPathForRow(row);
      String text = myToString.convert(path);
      if (text != null && text.toLowerCase().startsWith(prefix.toLowerCase())) {
        myTree.setSelectionPath(path);
        return path;
      }
    }
    return null;
  }
}
