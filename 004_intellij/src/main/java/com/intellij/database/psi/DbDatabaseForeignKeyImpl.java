/*
 * Presents a foreign key of a table element by passing each reference query to its foreign key
 * info, which the constructor hands to the base key as its delegate. Only the referenced table is
 * turned into an element, by looking up its name, schema and catalog in the owning table's data
 * source. Referenced columns stay as infos.
 */
package com.intellij.database.psi;

import com.intellij.database.model.info.DatabaseColumnInfo;
import com.intellij.database.model.info.DatabaseForeignKeyInfo;
import com.intellij.database.model.info.DatabaseTableLongInfo;

import org.jetbrains.annotations.NotNull;

/**
 * A foreign key of a table element; the table and columns it refers to are those of its info.
 */
public class DbDatabaseForeignKeyImpl extends DbDatabaseTableKeyImpl<DbTableElementImpl> implements DbForeignKey {
  public DbDatabaseForeignKeyImpl(@NotNull DbTableElementImpl table, @NotNull DatabaseForeignKeyInfo delegate) {
    super(table, delegate);
  }

  private DatabaseForeignKeyInfo info() {
    // The cast cannot fail, because the constructor accepts only a DatabaseForeignKeyInfo.
    return (DatabaseForeignKeyInfo)myDelegate;
  }

  @NotNull
  @Override
  public DbElementType getType() {
    return DbElementType.CONSTRAINT;
  }

  /** The table element of the data source that the info's referenced table names. */
  @Override
  public DbTableElement getRefTable() {
    DatabaseTableLongInfo table = info().getRefTable();
    // Looked up on every call rather than stored, using the three name parts of the info's
    // referenced table.
    return table == null ? null : myTable.getDataSource().findTable(table.getName(), table.getSchema(), table.getCatalog());
  }

  @Override
  public String getRefTableName() {
    return info().getRefTableName();
  }

  @Override
  public String getRefTableSchema() {
    return info().getRefTableSchema();
  }

  @Override
  public String getRefTableCatalog() {
    return info().getRefTableCatalog();
  }

  @Override
  public String[] getRefColumnNames() {
    return info().getRefColumnNames();
  }

  @Override
  public DatabaseColumnInfo getRefColumn(int index) {
    // Returns the info's column as it is, whereas the base getColumn swaps in the table's column
    // element.
    return info().getRefColumn(index);
  }

  @Override
  public RuleAction getUpdateRule() {
    return info().getUpdateRule();
  }

  @Override
  public RuleAction getDeleteRule() {
    return info().getDeleteRule();
  }

  @Override
  public Deferrability getDeferrability() {
    return info().getDeferrability();
  }
}
