// Stand-in for the host platform's ArrayUtilRt: the array helpers the parts call.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;

public final class ArrayUtilRt {
  private ArrayUtilRt() {
  }

  /** The index of the first element equal to the object (or the first null), or -1. */
  public static <T> int find(@NotNull T[] src, T obj) {
    for (int i = 0; i < src.length; i++) {
      if (obj == null ? src[i] == null : obj.equals(src[i])) return i;
    }
    return -1;
  }

  public static String @NotNull [] toStringArray(@NotNull java.util.Collection<String> collection) {
    return collection.toArray(new String[0]);
  }
}
