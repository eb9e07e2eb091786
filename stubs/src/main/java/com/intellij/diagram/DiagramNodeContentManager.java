// Stand-in for the host platform's DiagramNodeContentManager: the categories of a node's items, and each item's.
package com.intellij.diagram;

import com.intellij.diagram.presentation.DiagramState;

public interface DiagramNodeContentManager {
  DiagramCategory[] getContentCategories();

  boolean isInCategory(Object element, DiagramCategory category, DiagramState presentation);
}
