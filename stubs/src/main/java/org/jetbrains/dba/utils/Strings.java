// Replacement for the database-access library org.jetbrains.dba, which can't be had: string helpers.
package org.jetbrains.dba.utils;

import org.jetbrains.annotations.Nullable;

public final class Strings {
  private Strings() {
  }

  /** Null-safe, case-sensitive equality: two nulls are equal. */
  public static boolean eq(@Nullable String a, @Nullable String b) {
    return a == null ? b == null : a.equals(b);
  }
}
