package com.intellij.database.model.info;

/**
 * A key or index of a table: its columns in order.
 */
public interface DatabaseTableKeyInfo extends DatabaseNamedElementInfo {
  DatabaseTableLongInfo getTable();

  String getTableName();

  String[] getColumnNames();

  int getColumnCount();

  DatabaseColumnInfo getColumn(int index);

  boolean isUnique();
}
