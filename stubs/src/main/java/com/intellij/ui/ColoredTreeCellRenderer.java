// Stand-in for the host platform's ColoredTreeCellRenderer: a tree cell renderer filled by customizeCellRenderer.
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;
import java.awt.Component;

public abstract class ColoredTreeCellRenderer extends SimpleColoredComponent implements TreeCellRenderer {
  @Override
  public final Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf,
                                                      int row, boolean hasFocus) {
    clear();
    setToolTipText(null);
    setOpaque(selected);
    // The selection background here is the same whether or not the tree has focus, while the
    // platform's renderer uses a different color for an unfocused tree.
    setBackground(selected ? javax.swing.UIManager.getColor("Tree.selectionBackground") : null);
    customizeCellRenderer(tree, value, selected, expanded, leaf, row, hasFocus);
    return this;
  }

  public abstract void customizeCellRenderer(@NotNull JTree tree, Object value, boolean selected, boolean expanded, boolean leaf,
                                             int row, boolean hasFocus);
}
