// Stand-in for the host platform's FlyweightCapableTreeStructure: a tree seen through its root and each node's parent
// and children.
package com.intellij.util.diff;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public interface FlyweightCapableTreeStructure<T> {
  @NotNull T getRoot();

  @Nullable T getParent(@NotNull T node);

  @NotNull List<T> getChildren(@NotNull T parent);

  @NotNull CharSequence toString(@NotNull T node);
}
