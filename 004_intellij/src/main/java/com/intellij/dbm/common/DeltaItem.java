package com.intellij.dbm.common;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One property that differs between the old (A) and the new (B) version of an object; a side without the property
 * holds null.
 */
public final class DeltaItem {
  @NotNull public final String name;
  @Nullable public final Object valueA;
  @Nullable public final Object valueB;

  public DeltaItem(@NotNull String name, @Nullable Object valueA, @Nullable Object valueB) {
    this.name = name;
    this.valueA = valueA;
    this.valueB = valueB;
  }

  @Override
  public String toString() {
    return name + ": " + valueA + " -- " + valueB;
  }
}
