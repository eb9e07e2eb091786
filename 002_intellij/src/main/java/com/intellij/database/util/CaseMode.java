package com.intellij.database.util;

/**
 * How a database stores identifiers: as written, lowered, or as written but matched ignoring case.
 */
public enum CaseMode {
  EXACT, LOWER, MIXED
}
