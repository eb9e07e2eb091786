/*
 * Unique key constraint on a table, marked as primary or alternate. It has ordered columns and may
 * link to a backing index among the table's indices. A primary key's identity is the fixed text
 * primary_key, whatever its columns. Clustering is read from the linked index. Column name
 * matching is delegated to the database's catalog name rules.
 */
package com.intellij.dbm.common;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.intellij.database.model.info.DatabaseTableKeyInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbmKey extends DbmConstraint implements DatabaseTableKeyInfo {
  @StateProperty private final @NotNull ObjectRef<DbmIndex> myIndex;
  @StateProperty private boolean myPrimary;

  public DbmKey(@NotNull DbmLikeTable table, @Nullable String name) {
    super(table, name);
    // The index link resolves only against this table's indices.
    myIndex = new ObjectRef<>(this, table.indices());
  }

  @Override
  protected DomObjectsRef<DbmLikeColumn> createColumnsRef(@NotNull DbmLikeTable table) {
    return new DomOrderedObjectsRef<>(table.columnResolver);
  }

  @Override
  public final @NotNull ObjectKind kind() {
    return ObjectKind.KEY;
  }

  @Override
  public @NotNull String identity() {
    if (myPrimary) {
      return "primary_key";
    }
    return "key(" + myColumns.toString() + ")";
  }

  public @Nullable DbmIndex getIndex() {
    return myIndex.getObject();
  }

  public void setIndex(@Nullable DbmIndex index) {
    // A non-null index must already belong to this table's indices; null clears the link instead
    // of storing a null.
    if (index != null) {
      if (!table.indices().contains(index)) {
        throw new IllegalArgumentException("Alien index");
      }
      myIndex.set(index);
    }
    else {
      myIndex.clearState();
    }
  }

  public boolean isClustering() {
    DbmIndex index = myIndex.getObject();
    // Returns false when no index is linked.
    if (index != null) return index.isClustering();
    return false;
  }

  public boolean isPrimary() {
    return myPrimary;
  }

  public void setPrimary(boolean primary) {
    myPrimary = primary;
  }

  @Override
  public boolean isUnique() {
    return true;
  }

  public boolean isIndexCustomized() {
    return false;
  }

  public @NotNull ImmutableList<String> listColumnNames() {
    return myColumns.getNamesOrdered();
  }

  public boolean isExactlyByColumns(String... columnNames) {
    int n = columnNames.length;
    // An empty argument list always gives false, even for a key with no columns.
    if (n == 0) return false;

    ImmutableList<String> names = myColumns.getNamesOrdered();
    if (names.size() != n) return false;

    for (int i = 0; i < n; i++) {
      // Compares position by position with the database's name rules. Example: a key on (a, b)
      // matches ("a", "b") but not ("b", "a").
      if (!table.schema.database.catalogNamesAreEqual(names.get(i), columnNames[i])) {
        return false;
      }
    }
    return true;
  }

  @Override
  protected void collectState(@NotNull ImmutableMap.Builder<String, Object> stateBuilder, boolean surrogates) {
    super.collectState(stateBuilder, surrogates);
    DbmIndex index = myIndex.getObject();
    if (index != null) {
      // The linked index is recorded by its column-based identity, not by its name.
      putState(stateBuilder, "index", index.identity());
    }
    putState(stateBuilder, "primary", myPrimary);
  }

  @Override
  public String toString() {
    return super.toString() + (myPrimary ? ": [PK] " : ": [AK] ") + myColumns.toString();
  }
}
