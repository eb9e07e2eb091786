// Replacement for the GUI designer's runtime GridConstraints (outside code that can't be had): where a component sits
// in a GridLayoutManager's grid (cell, spans), how it is placed in its cells (anchor, fill, indent) and how its cells
// take space (size policies), with optional minimum, preferred and maximum sizes that override the component's own.
package com.intellij.uiDesigner.core;

import java.awt.Dimension;

public class GridConstraints {
  public static final int ANCHOR_CENTER = 0;
  public static final int ANCHOR_NORTH = 1;
  public static final int ANCHOR_SOUTH = 2;
  public static final int ANCHOR_EAST = 4;
  public static final int ANCHOR_WEST = 8;

  public static final int FILL_NONE = 0;
  public static final int FILL_HORIZONTAL = 1;
  public static final int FILL_VERTICAL = 2;
  public static final int FILL_BOTH = 3;

  /** The cell keeps the component's preferred size. */
  public static final int SIZEPOLICY_FIXED = 0;
  /** The cell may be smaller than the preferred size, down to the minimum. */
  public static final int SIZEPOLICY_CAN_SHRINK = 1;
  /** The cell may be larger than the preferred size. */
  public static final int SIZEPOLICY_CAN_GROW = 2;
  /** The cell takes the extra space before cells that only can grow. */
  public static final int SIZEPOLICY_WANT_GROW = 4;

  final int row;
  final int column;
  final int rowSpan;
  final int colSpan;
  final int anchor;
  final int fill;
  final int hSizePolicy;
  final int vSizePolicy;
  final Dimension minimumSize;
  final Dimension preferredSize;
  final Dimension maximumSize;
  final int indent;
  final boolean useParentLayout;

  public GridConstraints(int row, int column, int rowSpan, int colSpan, int anchor, int fill, int hSizePolicy, int vSizePolicy,
                         Dimension minimumSize, Dimension preferredSize, Dimension maximumSize) {
    this(row, column, rowSpan, colSpan, anchor, fill, hSizePolicy, vSizePolicy, minimumSize, preferredSize, maximumSize, 0, false);
  }

  /**
   * indent: the component starts that many steps (10 pixels each) right of its cell's left edge; useParentLayout (for a
   * panel that has a grid of its own) is taken as a plain nested grid.
   */
  public GridConstraints(int row, int column, int rowSpan, int colSpan, int anchor, int fill, int hSizePolicy, int vSizePolicy,
                         Dimension minimumSize, Dimension preferredSize, Dimension maximumSize, int indent, boolean useParentLayout) {
    if (row < 0 || column < 0 || rowSpan < 1 || colSpan < 1) {
      throw new IllegalArgumentException("bad cell: row " + row + ", column " + column + ", spans " + rowSpan + "x" + colSpan);
    }
    this.row = row;
    this.column = column;
    this.rowSpan = rowSpan;
    this.colSpan = colSpan;
    this.anchor = anchor;
    this.fill = fill;
    this.hSizePolicy = hSizePolicy;
    this.vSizePolicy = vSizePolicy;
    this.minimumSize = minimumSize;
    this.preferredSize = preferredSize;
    this.maximumSize = maximumSize;
    this.indent = indent;
    this.useParentLayout = useParentLayout;
  }
}
