/*
 * A table column as the JDBC metadata gives it, which answers key and auto-increment questions
 * from its parent table instead of fields of its own. isPrimary and isForeign compare the column
 * name, ignoring case, with the column names of the table's primary key and of each foreign key;
 * isAutoIncrement asks the table's auto-increment collection for the name.
 */
package com.intellij.database.dataSource;

import com.intellij.database.model.info.DatabaseColumnInfo;
import com.intellij.database.model.info.DatabaseForeignKeyInfo;
import com.intellij.database.model.info.DatabaseTableKeyInfo;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * A column of a table as the JDBC metadata gives it; whether it is a key column or auto-incremented comes from its
 * table's state.
 */
public class DatabaseTableFieldData extends DatabaseFieldBase<DatabaseTableData> implements DatabaseColumnInfo {
  public DatabaseTableFieldData(DatabaseTableData table) {
    // A column of the table with no name or SQL type yet: JDBC type OTHER, precision and scale -1,
    // nullable.
    this(null, null, java.sql.Types.OTHER, -1, -1, true, table);
  }

  public DatabaseTableFieldData(String colName, String sqlType, int jdbcType, int precision, int scale, boolean nullable,
                                DatabaseTableData table) {
    super(colName, sqlType, jdbcType, precision, scale, nullable, table);
  }

  @Override
  public DatabaseTableData getTable() {
    return myParent;
  }

  @Override
  public boolean isPrimary() {
    DatabaseTableKeyInfo key = myParent.getPrimaryKey();
    // A table without a primary key gives false; a null name matches only a null key column name.
    return key != null && DatabaseTableKey.containsColumn(getName(), key.getColumnNames());
  }

  @Override
  public boolean isForeign() {
    for (DatabaseForeignKeyInfo key : myParent.getForeignKeys()) {
      if (DatabaseTableKey.containsColumn(getName(), key.getColumnNames())) return true;
    }
    return false;
  }

  @Override
  public boolean isAutoIncrement() {
    return myParent.getAutoIncrement().contains(getName());
  }

  @Override
  public boolean isInsertable() {
    return true;
  }

  @Override
  public boolean isUpdatable() {
    return true;
  }

  @NonNls
  @NotNull
  @Override
  public String toString() {
    return "Column::" + getName();
  }
}
