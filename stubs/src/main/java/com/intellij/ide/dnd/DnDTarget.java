// Stand-in for the host platform's DnDTarget: a place something can be dropped on.
package com.intellij.ide.dnd;

import java.awt.Image;
import java.awt.Point;

public interface DnDTarget {
  /** Whether the drag may be dropped here. */
  boolean update(DnDEvent event);

  void drop(DnDEvent event);

  void cleanUpOnLeave();

  void updateDraggedImage(Image image, Point dropPoint, Point imageOffset);
}
