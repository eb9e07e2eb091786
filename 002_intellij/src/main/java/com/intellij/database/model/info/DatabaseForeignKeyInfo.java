/*
 * A foreign key: its own columns come from the key, and it adds the referenced table, the
 * referenced columns by name and index, and the update and delete rules.
 */
package com.intellij.database.model.info;

/**
 * A foreign key and the table, columns and rules it references.
 */
public interface DatabaseForeignKeyInfo extends DatabaseTableKeyInfo {
  /**
   * The actions SQL defines for ON UPDATE and ON DELETE.
   */
  enum RuleAction {
    CASCADE, RESTRICT, SET_NULL, SET_DEFAULT, NO_ACTION
  }

  enum Deferrability {
    INITIALLY_DEFERRED, INITIALLY_IMMEDIATE, NOT_DEFERRABLE
  }

  DatabaseTableLongInfo getRefTable();

  String getRefTableName();

  String getRefTableSchema();

  String getRefTableCatalog();

  String[] getRefColumnNames();

  DatabaseColumnInfo getRefColumn(int index);

  RuleAction getUpdateRule();

  RuleAction getDeleteRule();

  Deferrability getDeferrability();
}
