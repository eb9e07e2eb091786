// Replacement for the GUI designer's runtime GridLayoutManager (outside code that can't be had): lays the components
// of a container out in a grid of rows and columns, each component in the cells its GridConstraints name. A column is
// as wide as the widest component in it (a component spanning columns widens the columns it spans when they are too
// narrow); free space goes to the columns whose components want to grow, else to those that can grow; when space is
// short, columns whose components can shrink give it up first, down to their minimum. Rows likewise. Within its cells
// a component fills or keeps its preferred size and sits at its anchor.
package com.intellij.uiDesigner.core;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GridLayoutManager implements LayoutManager2 {
  /** The gaps between columns and between rows when the form gives -1. */
  static final int DEFAULT_HGAP = 10;
  static final int DEFAULT_VGAP = 5;
  /** The width of one step of a component's indent. */
  static final int INDENT = 10;

  private final int myRowCount;
  private final int myColumnCount;
  private final Insets myMargin;
  private final int myHGap;
  private final int myVGap;
  private final boolean mySameSizeHorizontally;
  private final boolean mySameSizeVertically;
  private final Map<Component, GridConstraints> myConstraints = new LinkedHashMap<>();

  public GridLayoutManager(int rowCount, int columnCount, Insets margin, int hGap, int vGap, boolean sameSizeHorizontally,
                           boolean sameSizeVertically) {
    if (rowCount < 1 || columnCount < 1) throw new IllegalArgumentException("a grid needs a row and a column: " + rowCount + "x" + columnCount);
    myRowCount = rowCount;
    myColumnCount = columnCount;
    myMargin = (Insets)margin.clone();
    myHGap = hGap < 0 ? DEFAULT_HGAP : hGap;
    myVGap = vGap < 0 ? DEFAULT_VGAP : vGap;
    mySameSizeHorizontally = sameSizeHorizontally;
    mySameSizeVertically = sameSizeVertically;
  }

  @Override
  public void addLayoutComponent(Component comp, Object constraints) {
    if (!(constraints instanceof GridConstraints c)) throw new IllegalArgumentException("GridConstraints expected, got " + constraints);
    if (c.row + c.rowSpan > myRowCount || c.column + c.colSpan > myColumnCount) {
      throw new IllegalArgumentException("cell (" + c.row + "," + c.column + ") spanning " + c.rowSpan + "x" + c.colSpan +
                                         " is outside the grid of " + myRowCount + "x" + myColumnCount);
    }
    myConstraints.put(comp, c);
  }

  @Override
  public void addLayoutComponent(String name, Component comp) {
    throw new IllegalArgumentException("GridConstraints expected for " + comp);
  }

  @Override
  public void removeLayoutComponent(Component comp) {
    myConstraints.remove(comp);
  }

  @Override
  public Dimension minimumLayoutSize(Container parent) {
    return size(parent, true);
  }

  @Override
  public Dimension preferredLayoutSize(Container parent) {
    return size(parent, false);
  }

  @Override
  public Dimension maximumLayoutSize(Container target) {
    return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
  }

  @Override
  public float getLayoutAlignmentX(Container target) {
    return 0.5f;
  }

  @Override
  public float getLayoutAlignmentY(Container target) {
    return 0.5f;
  }

  /**
   * The body is empty, but that changes nothing here: this manager keeps no cached layout and
   * recomputes both axes in every size and layout call. The host's manager differs, as it caches
   * its layout state and clears it here.
   */
  @Override
  public void invalidateLayout(Container target) {
  }

  private Dimension size(Container parent, boolean minimum) {
    Axis columns = axis(parent, true);
    Axis rows = axis(parent, false);
    Insets insets = parent.getInsets();
    return new Dimension(columns.total(minimum ? columns.min : columns.pref) + insets.left + insets.right + myMargin.left + myMargin.right,
                         rows.total(minimum ? rows.min : rows.pref) + insets.top + insets.bottom + myMargin.top + myMargin.bottom);
  }

  @Override
  public void layoutContainer(Container parent) {
    Insets insets = parent.getInsets();
    int left = insets.left + myMargin.left;
    int top = insets.top + myMargin.top;
    Axis columns = axis(parent, true);
    Axis rows = axis(parent, false);
    int[] x = columns.place(parent.getWidth() - left - insets.right - myMargin.right, left);
    int[] y = rows.place(parent.getHeight() - top - insets.bottom - myMargin.bottom, top);
    for (Map.Entry<Component, GridConstraints> entry : myConstraints.entrySet()) {
      Component component = entry.getKey();
      if (!component.isVisible()) continue;
      GridConstraints c = entry.getValue();
      int[] h = columns.bounds(component, c, x);
      int[] v = rows.bounds(component, c, y);
      component.setBounds(h[0], v[0], h[1], v[1]);
    }
  }

  /** The sizes of the columns (horizontal) or rows of the grid, from its visible components. */
  private Axis axis(Container parent, boolean horizontal) {
    Axis axis = new Axis(horizontal);
    List<Map.Entry<Component, GridConstraints>> spanning = new ArrayList<>();
    for (Map.Entry<Component, GridConstraints> entry : myConstraints.entrySet()) {
      if (entry.getKey().getParent() != parent || !entry.getKey().isVisible()) continue;
      GridConstraints c = entry.getValue();
      int start = axis.start(c);
      int span = axis.span(c);
      for (int i = start; i < start + span; i++) axis.used[i] = true;
      if (span > 1) {
        spanning.add(entry);
        continue;
      }
      axis.min[start] = Math.max(axis.min[start], axis.minimum(entry.getKey(), c));
      axis.pref[start] = Math.max(axis.pref[start], axis.preferred(entry.getKey(), c));
      int policy = axis.policy(c);
      axis.grow[start] |= (policy & (GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW)) != 0;
      axis.wantGrow[start] |= (policy & GridConstraints.SIZEPOLICY_WANT_GROW) != 0;
    }
    spanning.sort(Comparator.comparingInt(e -> axis.span(e.getValue())));
    for (Map.Entry<Component, GridConstraints> entry : spanning) {
      GridConstraints c = entry.getValue();
      int start = axis.start(c);
      int end = start + axis.span(c);
      int policy = axis.policy(c);
      boolean anyGrows = false;
      for (int i = start; i < end; i++) anyGrows |= axis.grow[i];
      if (!anyGrows && (policy & (GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW)) != 0) {
        axis.grow[end - 1] = true;
        axis.wantGrow[end - 1] |= (policy & GridConstraints.SIZEPOLICY_WANT_GROW) != 0;
      }
      axis.widen(axis.min, start, end, axis.minimum(entry.getKey(), c));
      axis.widen(axis.pref, start, end, axis.preferred(entry.getKey(), c));
    }
    if (horizontal ? mySameSizeHorizontally : mySameSizeVertically) {
      int min = Arrays.stream(axis.min).max().orElse(0);
      int pref = Arrays.stream(axis.pref).max().orElse(0);
      for (int i = 0; i < axis.count; i++) {
        if (!axis.used[i]) continue;
        axis.min[i] = min;
        axis.pref[i] = pref;
      }
    }
    for (int i = 0; i < axis.count; i++) axis.pref[i] = Math.max(axis.pref[i], axis.min[i]);
    return axis;
  }

  private final class Axis {
    final boolean horizontal;
    final int count;
    final int gap;
    final int[] min;
    final int[] pref;
    final boolean[] grow;
    final boolean[] wantGrow;
    final boolean[] used;
    int[] sizes;

    Axis(boolean horizontal) {
      this.horizontal = horizontal;
      count = horizontal ? myColumnCount : myRowCount;
      gap = horizontal ? myHGap : myVGap;
      min = new int[count];
      pref = new int[count];
      grow = new boolean[count];
      wantGrow = new boolean[count];
      used = new boolean[count];
    }

    int start(GridConstraints c) {
      return horizontal ? c.column : c.row;
    }

    int span(GridConstraints c) {
      return horizontal ? c.colSpan : c.rowSpan;
    }

    int policy(GridConstraints c) {
      return horizontal ? c.hSizePolicy : c.vSizePolicy;
    }

    int of(Dimension d) {
      return horizontal ? d.width : d.height;
    }

    int indent(GridConstraints c) {
      return horizontal ? c.indent * INDENT : 0;
    }

    int preferred(Component component, GridConstraints c) {
      Dimension given = c.preferredSize;
      return (given != null && of(given) >= 0 ? of(given) : of(component.getPreferredSize())) + indent(c);
    }

    /** A component that cannot shrink needs its preferred size. */
    int minimum(Component component, GridConstraints c) {
      if ((policy(c) & GridConstraints.SIZEPOLICY_CAN_SHRINK) == 0) return preferred(component, c);
      Dimension given = c.minimumSize;
      return (given != null && of(given) >= 0 ? of(given) : of(component.getMinimumSize())) + indent(c);
    }

    /** The gap before cell i: there is one between two cells that hold components. */
    int gapBefore(int i) {
      if (!used[i]) return 0;
      for (int j = 0; j < i; j++) {
        if (used[j]) return gap;
      }
      return 0;
    }

    int total(int[] sizes) {
      int total = 0;
      for (int i = 0; i < count; i++) total += sizes[i] + gapBefore(i);
      return total;
    }

    /** Widens the cells start..end-1 so that, with the gaps between them, they are at least the size. */
    void widen(int[] sizes, int start, int end, int size) {
      int have = 0;
      for (int i = start; i < end; i++) have += sizes[i] + (i > start ? gapBefore(i) : 0);
      int missing = size - have;
      if (missing <= 0) return;
      List<Integer> targets = new ArrayList<>();
      for (int i = start; i < end; i++) {
        if (grow[i]) targets.add(i);
      }
      if (targets.isEmpty()) {
        for (int i = start; i < end; i++) targets.add(i);
      }
      share(sizes, targets, missing);
    }

    /** The start of each cell when the grid has the length, from the origin. */
    int[] place(int length, int origin) {
      sizes = pref.clone();
      int extra = length - total(pref);
      if (extra > 0) {
        List<Integer> targets = new ArrayList<>();
        for (int i = 0; i < count; i++) {
          if (wantGrow[i]) targets.add(i);
        }
        if (targets.isEmpty()) {
          for (int i = 0; i < count; i++) {
            if (grow[i]) targets.add(i);
          }
        }
        share(sizes, targets, extra);
      }
      else if (extra < 0) {
        int room = 0;
        for (int i = 0; i < count; i++) room += pref[i] - min[i];
        int cut = Math.min(-extra, room);
        int given = 0;
        for (int i = 0; i < count && room > 0; i++) {
          int share = (int)((long)cut * (pref[i] - min[i]) / room);
          sizes[i] -= share;
          given += share;
        }
        for (int i = count - 1; i >= 0 && given < cut; i--) {
          int more = Math.min(cut - given, sizes[i] - min[i]);
          sizes[i] -= more;
          given += more;
        }
      }
      int[] starts = new int[count];
      int position = origin;
      for (int i = 0; i < count; i++) {
        position += gapBefore(i);
        starts[i] = position;
        position += sizes[i];
      }
      return starts;
    }

    /** The start and length of the component along this axis, in its cells. */
    int[] bounds(Component component, GridConstraints c, int[] starts) {
      int first = start(c);
      int last = first + span(c) - 1;
      int cellStart = starts[first] + indent(c);
      int cellLength = starts[last] + sizes[last] - starts[first] - indent(c);
      int fillBit = horizontal ? GridConstraints.FILL_HORIZONTAL : GridConstraints.FILL_VERTICAL;
      int length;
      if ((c.fill & fillBit) != 0) {
        length = cellLength;
        if (c.maximumSize != null && of(c.maximumSize) >= 0) length = Math.min(length, of(c.maximumSize));
      }
      else {
        length = Math.min(preferred(component, c) - indent(c), cellLength);
      }
      int before = horizontal ? GridConstraints.ANCHOR_WEST : GridConstraints.ANCHOR_NORTH;
      int after = horizontal ? GridConstraints.ANCHOR_EAST : GridConstraints.ANCHOR_SOUTH;
      int offset = (c.anchor & before) != 0 ? 0 : (c.anchor & after) != 0 ? cellLength - length : (cellLength - length) / 2;
      return new int[]{cellStart + offset, Math.max(length, 0)};
    }

    private void share(int[] sizes, List<Integer> targets, int amount) {
      if (targets.isEmpty()) return;
      int each = amount / targets.size();
      for (int i : targets) sizes[i] += each;
      sizes[targets.get(targets.size() - 1)] += amount - each * targets.size();
    }
  }
}
