package com.intellij.database.util;

/**
 * How a database stores identifiers: as written, lowered, or as written but matched ignoring case.
 */
public enum CaseMode {
  EXACT, LOWER, MIXED;

  /** The name as the database stores it: lowered for LOWER, as written otherwise. */
  public String apply(String name) {
    return this == LOWER && name != null ? name.toLowerCase(java.util.Locale.ENGLISH) : name;
  }
}
