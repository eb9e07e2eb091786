// Stand-in for the host platform's ContainerUtilRt: collection factories.
package com.intellij.util.containers;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Comparator;
import java.util.TreeSet;

public final class ContainerUtilRt {
  private ContainerUtilRt() {
  }

  public static <T> @NotNull TreeSet<T> newTreeSet(@Nullable Comparator<? super T> comparator) {
    return new TreeSet<>(comparator);
  }
}
