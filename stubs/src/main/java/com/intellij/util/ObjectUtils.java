// Stand-in for the host platform's ObjectUtils.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ObjectUtils {
  private ObjectUtils() {
  }

  public static <T> @Nullable T tryCast(@Nullable Object obj, @NotNull Class<T> clazz) {
    return clazz.isInstance(obj) ? clazz.cast(obj) : null;
  }

  public static <T> @NotNull T assertNotNull(@Nullable T t) {
    if (t == null) throw new AssertionError("null");
    return t;
  }

  public static <T> @Nullable T chooseNotNull(@Nullable T t1, @Nullable T t2) {
    return t1 != null ? t1 : t2;
  }

  public static <T> @NotNull T notNull(@Nullable T value, @NotNull T defaultValue) {
    return value == null ? defaultValue : value;
  }
}
