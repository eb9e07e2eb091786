/*
 * A column of a table or view, with its key role and whether it can be written.
 */
package com.intellij.database.model.info;

/**
 * A column of a table or view.
 */
public interface DatabaseColumnInfo extends DatabaseTypedElementInfo {
  /**
   * Shared zero-length array; a key holds it until its columns are resolved.
   */
  DatabaseColumnInfo[] EMPTY_ARRAY = new DatabaseColumnInfo[0];

  DatabaseTableLongInfo getTable();

  boolean isPrimary();

  boolean isForeign();

  boolean isAutoIncrement();

  boolean isInsertable();

  boolean isUpdatable();

  String getRemarks();
}
