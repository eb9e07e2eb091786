package com.intellij.database.util;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.Nullable;

/**
 * Helpers of the database model.
 */
public final class DbUtil {
  private DbUtil() {
  }

  /** The one shared instance of the string, so equal names of many elements take memory once. */
  @Contract("null -> null; !null -> !null")
  public static String intern(@Nullable String s) {
    return s == null ? null : s.intern();
  }

  /** As intern(s), with the default given for a null string. */
  public static String intern(@Nullable String s, @Nullable String defaultValue) {
    return s == null ? defaultValue : s.intern();
  }
}
