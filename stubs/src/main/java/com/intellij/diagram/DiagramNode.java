// Stand-in for the host platform's DiagramNode: a node of a diagram, standing for one element.
package com.intellij.diagram;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public interface DiagramNode<T> {
  @NotNull T getIdentifyingElement();

  @NotNull DiagramProvider<T> getProvider();

  @Nullable String getTooltip();

  @Nullable Icon getIcon();
}
