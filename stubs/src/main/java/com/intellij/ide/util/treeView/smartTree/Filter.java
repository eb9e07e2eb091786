// Stand-in for the host platform's Filter: a toggle of a structure view that hides the nodes it does not find visible
// while it is on (a reverted one: while its button is off).
package com.intellij.ide.util.treeView.smartTree;

import org.jetbrains.annotations.NotNull;

public interface Filter {
  Filter[] EMPTY_ARRAY = new Filter[0];

  boolean isVisible(TreeElement treeNode);

  boolean isReverted();

  @NotNull ActionPresentation getPresentation();

  @NotNull String getName();
}
