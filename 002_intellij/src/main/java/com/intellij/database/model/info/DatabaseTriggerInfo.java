package com.intellij.database.model.info;

/**
 * A trigger and the table it fires on.
 */
public interface DatabaseTriggerInfo extends DatabaseNamedElementInfo {
  DatabaseTableLongInfo getTable();
}
