// Stand-in for the host platform's AbstractTreeStructure: the elements of a tree (root, children, parent) and the node
// descriptor each is shown with.
package com.intellij.ide.util.treeView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractTreeStructure {
  public abstract @NotNull Object getRootElement();

  public abstract Object @NotNull [] getChildElements(@NotNull Object element);

  public abstract @Nullable Object getParentElement(@NotNull Object element);

  public abstract @NotNull NodeDescriptor createDescriptor(@NotNull Object element, @Nullable NodeDescriptor parentDescriptor);

  public abstract void commit();

  public abstract boolean hasSomethingToCommit();

  public boolean isAlwaysLeaf(@NotNull Object element) {
    return false;
  }
}
