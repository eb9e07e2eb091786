// Stand-in for the host platform's Comparing: null-safe comparisons.
package com.intellij.openapi.util;

import java.util.Objects;

public final class Comparing {
  private Comparing() {
  }

  public static <T> boolean equal(T a, T b) {
    return Objects.equals(a, b);
  }

  public static boolean equal(String a, String b, boolean caseSensitive) {
    return a == null ? b == null : b != null && (caseSensitive ? a.equals(b) : a.equalsIgnoreCase(b));
  }

  /** As strEqual(a, b): a null string equals an empty one; case ignored unless caseSensitive. */
  public static boolean strEqual(String a, String b, boolean caseSensitive) {
    return equal(a == null ? "" : a, b == null ? "" : b, caseSensitive);
  }

  /** Compares two values, a null one first. */
  public static <T extends Comparable<? super T>> int compare(T a, T b) {
    if (a == b) return 0;
    if (a == null) return -1;
    if (b == null) return 1;
    return a.compareTo(b);
  }

  public static boolean strEqual(String a, String b) {
    return Objects.equals(a == null ? "" : a, b == null ? "" : b);
  }
}
