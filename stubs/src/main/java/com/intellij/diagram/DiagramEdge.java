// Stand-in for the host platform's DiagramEdge: an edge of a diagram, from a source node to a target node.
package com.intellij.diagram;

import org.jetbrains.annotations.NotNull;

public interface DiagramEdge<T> {
  @NotNull DiagramNode<T> getSource();

  @NotNull DiagramNode<T> getTarget();

  @NotNull DiagramRelationshipInfo getRelationship();
}
