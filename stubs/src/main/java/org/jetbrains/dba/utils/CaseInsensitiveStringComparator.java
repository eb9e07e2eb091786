// Replacement for the database-access library org.jetbrains.dba, which can't be had: orders strings ignoring case.
package org.jetbrains.dba.utils;

import java.util.Comparator;

public final class CaseInsensitiveStringComparator implements Comparator<String> {
  public static final CaseInsensitiveStringComparator instance = new CaseInsensitiveStringComparator();

  private CaseInsensitiveStringComparator() {
  }

  /** Nulls come first. */
  @Override
  public int compare(String a, String b) {
    if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
    return a.compareToIgnoreCase(b);
  }
}
