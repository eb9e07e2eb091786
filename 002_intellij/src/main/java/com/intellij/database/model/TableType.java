package com.intellij.database.model;

import java.util.Locale;

/**
 * The kind of a table-like element.
 */
public enum TableType {
  TABLE, VIEW, SYSTEM_VIEW, SEQUENCE, SYNONYM;

  /** The kind as the user reads it: "table", "system view". */
  public String getTitle() {
    return name().toLowerCase(Locale.ENGLISH).replace('_', ' ');
  }

  public static boolean isTable(TableType type) {
    return type == TABLE;
  }

  /** Tables and the elements that stand for one: synonyms. */
  public static boolean isTableExt(TableType type) {
    return type == TABLE || type == SYNONYM;
  }

  /** Views, the system's own included. */
  public static boolean isView(TableType type) {
    return type == VIEW || type == SYSTEM_VIEW;
  }

  /** Whether the element is an index; none of these kinds is one. */
  public static boolean isIndex(TableType type) {
    return false;
  }
}
