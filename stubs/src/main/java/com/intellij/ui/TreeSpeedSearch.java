// Stand-in for the host platform's TreeSpeedSearch: finds a tree row by typed text, through a row-to-text convertor; no
// text is typed into the stand-in's trees, so it keeps nothing.
package com.intellij.ui;

import com.intellij.util.containers.Convertor;
import org.jetbrains.annotations.NotNull;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class TreeSpeedSearch {
  public TreeSpeedSearch(@NotNull JTree tree, @NotNull Convertor<? super TreePath, String> toString, boolean canExpand) {
  }
}
