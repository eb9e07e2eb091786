/*
 * Base for columns, constraints and triggers that belong to a table-like object. Each one takes
 * its model from that table and reports the table as its parent.
 */
package com.intellij.dbm.common;

import com.intellij.database.model.info.DatabaseTableLongInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An object inside a table or view: a column, constraint or trigger.
 */
public abstract class DbmTableElement extends DbmObject implements DbmInnerElement {
  @NotNull
  public final DbmLikeTable table;

  protected DbmTableElement(@NotNull DbmLikeTable table, @Nullable String name) {
    super(table.model, name);
    this.table = table;
  }

  @Override
  @NotNull
  public DbmObject parent() {
    return table;
  }

  /**
   * Hands back the same table object, typed as DatabaseTableLongInfo for callers of that
   * interface.
   */
  public DatabaseTableLongInfo getTable() {
    return table;
  }

  public String getTableName() {
    return table.getName();
  }
}
