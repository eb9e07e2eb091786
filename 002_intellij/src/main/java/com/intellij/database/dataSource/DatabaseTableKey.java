package com.intellij.database.dataSource;

/**
 * A key of a table: a primary or unique key or an index, over named columns.
 */
public class DatabaseTableKey {
  /** Whether the column name is one of the key's column names, ignoring case. */
  public static boolean containsColumn(String name, String[] columnNames) {
    for (String columnName : columnNames) {
      if (name == null ? columnName == null : name.equalsIgnoreCase(columnName)) return true;
    }
    return false;
  }
}
