package com.intellij.dbm.common;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.intellij.database.model.info.DataSourceInfo;
import com.intellij.database.model.info.DatabaseTableLongInfo;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A table or a view: a schema object with columns and, as far as the model holds them for its kind, indices, keys,
 * foreign keys, checks and triggers.
 */
public abstract class DbmLikeTable extends DbmSchemaObject implements DatabaseTableLongInfo {
  @StateProperty
  @Nullable
  private String myComment;

  private final Family<DbmColumn> myColumns;
  private final Family<DbmIndex> myIndices;
  private final Family<DbmKey> myKeys;
  private final Family<DbmForeignKey> myForeignKeys;
  private final Family<DbmCheck> myChecks;
  private final Family<DbmTrigger> myTriggers;

  /** Finds a column of this table by name. */
  @NotNull
  public final Resolver<DbmLikeColumn> columnResolver;

  /** The data source of the table: the model that holds it. */
  @NotNull
  @Override
  public DataSourceInfo getDataSource() {
    return model;
  }

  protected DbmLikeTable(@NotNull DbmSchema schema, @Nullable String name) {
    super(schema, name);
    myColumns = Family.of(this, ObjectKind.COLUMN);
    myIndices = Family.of(this, ObjectKind.INDEX);
    myKeys = Family.of(this, ObjectKind.KEY);
    myForeignKeys = Family.of(this, ObjectKind.FOREIGN_KEY);
    myChecks = Family.of(this, ObjectKind.CHECK);
    myTriggers = Family.of(this, ObjectKind.TRIGGER);
    assignFamilies(myColumns, myIndices, myKeys, myForeignKeys, myChecks, myTriggers);
    columnResolver = identity -> myColumns.get(identity);
  }

  @NotNull
  public Family<? extends DbmColumn> columns() {
    return myColumns;
  }

  @NotNull
  public Family<? extends DbmIndex> indices() {
    return myIndices;
  }

  @NotNull
  public Family<? extends DbmKey> keys() {
    return myKeys;
  }

  @NotNull
  public Family<? extends DbmForeignKey> foreignKeys() {
    return myForeignKeys;
  }

  @NotNull
  public Family<? extends DbmCheck> checks() {
    return myChecks;
  }

  @NotNull
  public Family<? extends DbmTrigger> triggers() {
    return myTriggers;
  }

  /** The key, foreign key or check of this table with the given name, or null. */
  @Nullable
  public DbmConstraint getConstraint(@NotNull String name) {
    DbmConstraint constraint = myKeys.get(name);
    if (constraint == null) constraint = myForeignKeys.get(name);
    if (constraint == null) constraint = myChecks.get(name);
    return constraint;
  }

  @Nullable
  public String getComment() {
    return myComment;
  }

  public void setComment(@Nullable String comment) {
    myComment = comment;
  }

  @Override
  protected void collectState(@NotNull ImmutableMap.Builder<String, Object> stateBuilder, boolean surrogates) {
    super.collectState(stateBuilder, surrogates);
    putState(stateBuilder, "comment", myComment);
  }

  @NotNull
  @Override
  public List<? extends DbmColumn> getColumns() {
    return myColumns.asList();
  }

  @Nullable
  @Override
  public DbmKey getPrimaryKey() {
    for (DbmKey key : myKeys) {
      if (key.isPrimary()) return key;
    }
    return null;
  }

  @NotNull
  @Override
  public List<? extends DbmForeignKey> getForeignKeys() {
    return myForeignKeys.asList();
  }

  /** The foreign keys of the tables of this database that reference a key of this table. */
  @NotNull
  @Override
  public List<? extends DbmForeignKey> getExportedKeys() {
    List<DbmForeignKey> result = new ArrayList<>();
    for (DbmSchema s : schema.database.schemas()) {
      for (DbmTable t : s.tables()) {
        for (DbmForeignKey fk : t.foreignKeys()) {
          if (fk.getRefTable() == this) result.add(fk);
        }
      }
    }
    return result;
  }

  @NotNull
  @Override
  public ImmutableList<? extends DbmIndex> getIndices() {
    return myIndices.asList();
  }

  @NotNull
  @Override
  public ImmutableList<? extends DbmTrigger> getTriggers() {
    return myTriggers.asList();
  }
}
