package com.intellij.lang.javascript.buildTools.gulp;

import com.intellij.openapi.util.Pair;

import java.awt.Point;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * How a task tree was left at one place: its scroll position and its selected nodes, each as a
 * build file path with a task name (null for the build file node itself).
 */
public class GulpTreeLayout {
  private final String myPlace;
  private final Point myScrollPaneViewPosition;
  private final List<Pair<String, String>> mySelectedNodes;

  public GulpTreeLayout(@NotNull String place, @Nullable Point scrollPaneViewPosition, @NotNull List<Pair<String, String>> selectedNodes) {
    myPlace = place;
    myScrollPaneViewPosition = scrollPaneViewPosition;
    mySelectedNodes = selectedNodes;
  }

  @NotNull
  public String getPlace() {
    return myPlace;
  }

  @Nullable
  public Point getScrollPaneViewPosition() {
    return myScrollPaneViewPosition;
  }

  @NotNull
  public List<Pair<String, String>> getSelectedNodes() {
    return mySelectedNodes;
  }
}
