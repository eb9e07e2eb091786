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

  /**
   * The kind of a type name as JDBC gives it ("TABLE", "SYSTEM VIEW", "view"; "BASE TABLE", the SQL standard's name,
   * is a table); null for other kinds.
   */
  public static TableType findByName(String name) {
    if (name == null) return null;
    String constant = name.trim().toUpperCase(Locale.ENGLISH).replace(' ', '_');
    if (constant.equals("BASE_TABLE")) return TABLE;
    for (TableType type : values()) {
      if (type.name().equals(constant)) return type;
    }
    return null;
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
