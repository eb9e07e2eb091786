// Stand-in for the host platform's DiagramRelationshipInfo: what an edge stands for: its name, line, arrows and label.
package com.intellij.diagram;

import com.intellij.diagram.presentation.DiagramLineType;
import org.jetbrains.annotations.Nullable;

import java.awt.Shape;
import java.awt.geom.Path2D;

public interface DiagramRelationshipInfo {
  /** No arrow. */
  Shape NONE = null;
  /** A closed triangle. */
  Shape DELTA = new Path2D.Double(new java.awt.Polygon(new int[]{0, -8, -8}, new int[]{0, -4, 4}, 3));

  String getName();

  DiagramLineType getLineType();

  @Nullable String getLabel();

  @Nullable Shape getStartArrow();

  @Nullable Shape getEndArrow();
}
