// Stand-in for the host platform's TreeElement: a node of a structure tree, shown by its presentation, with children.
package com.intellij.ide.util.treeView.smartTree;

import com.intellij.navigation.ItemPresentation;
import org.jetbrains.annotations.NotNull;

public interface TreeElement {
  TreeElement[] EMPTY_ARRAY = new TreeElement[0];

  @NotNull ItemPresentation getPresentation();

  TreeElement @NotNull [] getChildren();
}
