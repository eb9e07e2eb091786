package com.intellij.database.util;

/**
 * How a database stores identifiers: as written, lowered, raised, or as written but matched ignoring case.
 */
public enum CaseMode {
  EXACT, LOWER, MIXED, UPPER;

  /** The name as the database stores it: lowered for LOWER, raised for UPPER, as written otherwise. */
  public String apply(String name) {
    if (name == null) return null;
    if (this == LOWER) return name.toLowerCase(java.util.Locale.ENGLISH);
    if (this == UPPER) return name.toUpperCase(java.util.Locale.ENGLISH);
    return name;
  }
}
