/*
 * Marks a table's primary key. It keeps all of the base key's behavior over the given info but
 * reports the constraint type instead of index.
 */
package com.intellij.database.psi;

import com.intellij.database.model.info.DatabaseTableKeyInfo;

import org.jetbrains.annotations.NotNull;

/**
 * The primary key of a table element.
 */
public class DbDatabasePrimaryKeyImpl extends DbDatabaseTableKeyImpl<DbTableElementImpl> implements DbPrimaryKey {
  public DbDatabasePrimaryKeyImpl(@NotNull DbTableElementImpl table, @NotNull DatabaseTableKeyInfo delegate) {
    super(table, delegate);
  }

  @NotNull
  @Override
  public DbElementType getType() {
    return DbElementType.CONSTRAINT;
  }
}
