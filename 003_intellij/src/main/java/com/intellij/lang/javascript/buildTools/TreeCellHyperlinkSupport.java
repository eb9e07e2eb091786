/*
 * Adds link behaviour to a JTree whose nodes are DefaultMutableTreeNode objects carrying
 * TreeCellHyperlink user objects. installOn registers one listener for both clicks and motion;
 * both find the link under the mouse through findHyperlink, which maps the point into the cell's
 * coordinates and tests the link's bounds. The motion handler keeps the flag that
 * isMouseInsideHyperlink returns.
 */
package com.intellij.lang.javascript.buildTools;

import com.intellij.util.ObjectUtils;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Makes the links of TreeCellHyperlink cells of a tree work: a click inside a link runs its click
 * handler, and the hand cursor and the tooltip show while the mouse is over it.
 */
public class TreeCellHyperlinkSupport {
  private final JTree myTree;
  /**
   * True while the last mouse move was over a link; only the motion handler changes it.
   */
  private boolean myMouseInsideHyperlink;

  private TreeCellHyperlinkSupport(@NotNull JTree tree) {
    myTree = tree;
  }

  @NotNull
  public static TreeCellHyperlinkSupport installOn(@NotNull JTree tree) {
    final TreeCellHyperlinkSupport support = new TreeCellHyperlinkSupport(tree);
    MouseAdapter listener = new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        TreeCellHyperlink hyperlink = support.findHyperlink(e.getPoint());
        // Only the left button follows a link; the event is consumed so listeners after this one
        // can tell it was handled.
        if (hyperlink != null && e.getButton() == MouseEvent.BUTTON1) {
          hyperlink.getClickHandler().run();
          e.consume();
        }
      }

      @Override
      public void mouseMoved(MouseEvent e) {
        TreeCellHyperlink hyperlink = support.findHyperlink(e.getPoint());
        boolean inside = hyperlink != null;
        // Cursor, tooltip and repaint change only when the mouse crosses a link's edge; while it
        // stays over links the tooltip is still refreshed, as the mouse may have passed from one
        // link to another.
        if (inside != support.myMouseInsideHyperlink) {
          support.myMouseInsideHyperlink = inside;
          support.myTree.setCursor(inside ? Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) : Cursor.getDefaultCursor());
          support.myTree.setToolTipText(inside ? hyperlink.getToolTipText() : null);
          support.myTree.repaint();
        }
        else if (inside) {
          support.myTree.setToolTipText(hyperlink.getToolTipText());
        }
      }
    };
    tree.addMouseListener(listener);
    tree.addMouseMotionListener(listener);
    return support;
  }

  public boolean isMouseInsideHyperlink() {
    return myMouseInsideHyperlink;
  }

  /**
   * The link under the point of the tree, or null.
   */
  @Nullable
  public TreeCellHyperlink findHyperlink(@NotNull Point point) {
    TreePath path = myTree.getPathForLocation(point.x, point.y);
    if (path == null) return null;
    DefaultMutableTreeNode node = ObjectUtils.tryCast(path.getLastPathComponent(), DefaultMutableTreeNode.class);
    TreeCellHyperlink hyperlink = node != null ? ObjectUtils.tryCast(node.getUserObject(), TreeCellHyperlink.class) : null;
    if (hyperlink == null) return null;
    Rectangle bounds = hyperlink.getHyperlinkBounds();
    Rectangle cell = myTree.getPathBounds(path);
    if (bounds == null || cell == null) return null;
    // The link's bounds are relative to the cell, so the point is shifted by the cell's origin:
    // with the cell at (20, 40) and the point at (35, 48), (15, 8) is tested.
    return bounds.contains(point.x - cell.x, point.y - cell.y) ? hyperlink : null;
  }
}
