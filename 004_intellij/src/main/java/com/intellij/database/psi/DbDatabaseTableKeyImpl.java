package com.intellij.database.psi;

import com.intellij.database.model.info.DatabaseColumnInfo;
import com.intellij.database.model.info.DatabaseTableKeyInfo;
import com.intellij.database.model.info.DatabaseTableLongInfo;

import org.jetbrains.annotations.NotNull;

/**
 * A key or index of a table element, over its model info.
 */
public class DbDatabaseTableKeyImpl<T extends DbTableElement> extends DbElementImpl implements DbTableKey {
  protected final T myTable;
  protected final DatabaseTableKeyInfo myDelegate;

  public DbDatabaseTableKeyImpl(@NotNull T table, @NotNull DatabaseTableKeyInfo delegate) {
    myTable = table;
    myDelegate = delegate;
  }

  @Override
  public T getDbParent() {
    return myTable;
  }

  @NotNull
  @Override
  public DatabaseTableKeyInfo getDelegate() {
    return myDelegate;
  }

  @Override
  public String getName() {
    return myDelegate.getName();
  }

  @NotNull
  @Override
  public DbElementType getType() {
    return DbElementType.INDEX;
  }

  @Override
  public T getTable() {
    return myTable;
  }

  @Override
  public String getTableName() {
    return myDelegate.getTableName();
  }

  @Override
  public String[] getColumnNames() {
    return myDelegate.getColumnNames();
  }

  @Override
  public int getColumnCount() {
    return myDelegate.getColumnCount();
  }

  /** The column element of the table that the key's column at the index names. */
  @Override
  public DatabaseColumnInfo getColumn(int index) {
    DatabaseColumnInfo column = myDelegate.getColumn(index);
    DbColumnElement element = column == null ? null : myTable.findColumn(column.getName());
    return element != null ? element : column;
  }

  /** Keys come after the table's columns, before its triggers. */
  @Override
  public int getWeight() {
    return 50;
  }

  @Override
  public boolean isUnique() {
    return myDelegate.isUnique();
  }
}
