// Stand-in for the host platform's PlaceInGrid: a place in a run layout's grid.
package com.intellij.execution.ui.layout;

public enum PlaceInGrid {
  left, center, right, bottom
}
