package com.intellij.database.model;

/**
 * The kind of a table-like element.
 */
public enum TableType {
  TABLE, VIEW, SYSTEM_VIEW, SEQUENCE, SYNONYM
}
