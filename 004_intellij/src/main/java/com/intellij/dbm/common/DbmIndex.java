/*
 * Table index that keeps an ordered column list, a per-column sort direction, and flags for
 * uniqueness and clustering, plus a tablespace name. Column names resolve through the table's
 * columnResolver or through the table's column map. It implements the key info interface so it can
 * be read like a key. The directions are kept only in a side map: collectState, identity and
 * toString all ignore them.
 */
package com.intellij.dbm.common;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.intellij.database.model.info.DatabaseColumnInfo;
import com.intellij.database.model.info.DatabaseTableKeyInfo;
import com.intellij.database.model.info.DatabaseTableLongInfo;
import com.intellij.util.ArrayUtil;

import java.util.Map;
import java.util.TreeMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbmIndex extends DbmSchemaObject implements DatabaseTableKeyInfo {

  /**
   * Direction values stored per column; addColumn and setDirection accept any byte without
   * checking it against these two.
   */
  public static final byte ASC = 1;
  public static final byte DESC = -1;

  public final DbmTable table;
  @StateProperty public final DomOrderedObjectsRef<DbmLikeColumn> myColumns;
  /**
   * Keyed by the exact name passed to addColumn, sorted by name rather than by column position.
   */
  private final Map<String, Byte> myDirections = new TreeMap<>();
  @StateProperty private boolean myUnique;
  @StateProperty private boolean myClustering;
  @StateProperty private String myTablespaceName;

  public DbmIndex(@NotNull DbmTable table, @Nullable String name) {
    super(table.schema(), name);
    this.table = table;
    myColumns = new DomOrderedObjectsRef<>(table.columnResolver);
  }

  public void addColumn(@NotNull String columnName, byte direction) {
    // The duplicate check comes before both writes, so the column list and the direction map stay
    // in step.
    if (myColumns.contains(columnName)) {
      throw new IllegalArgumentException(String.format("Index %s already contains column %s.", getName(), columnName));
    }
    myColumns.add(columnName);
    myDirections.put(columnName, direction);
  }

  public void setDirection(@NotNull String columnName, byte direction) {
    // Only columns already added through addColumn can take a direction.
    if (!myColumns.contains(columnName)) {
      throw new IllegalArgumentException("No such column in index: " + columnName);
    }
    myDirections.put(columnName, direction);
  }

  @Override
  public @NotNull DbmObject parent() {
    return table;
  }

  @Override
  public final @NotNull ObjectKind kind() {
    return ObjectKind.INDEX;
  }

  @Override
  public @NotNull String identity() {
    // The identity leaves out the index name and uniqueness, so two indexes on the same ordered
    // columns share it.
    return "index(" + myColumns.toString() + ")";
  }

  @Override
  public boolean isUnique() {
    return myUnique;
  }

  public void setUnique(boolean unique) {
    myUnique = unique;
  }

  public boolean isClustering() {
    return myClustering;
  }

  public void setClustering(boolean clustering) {
    myClustering = clustering;
  }

  public String getTablespaceName() {
    return myTablespaceName;
  }

  public void setTablespaceName(String tablespaceName) {
    myTablespaceName = tablespaceName;
  }

  public ImmutableList<DbmLikeColumn> resolveColumns() {
    return myColumns.resolveObjectsOrdered();
  }

  @Override
  protected void collectState(@NotNull ImmutableMap.Builder<String, Object> stateBuilder, boolean surrogates) {
    super.collectState(stateBuilder, surrogates);
    putState(stateBuilder, "columns", myColumns.getNames());
    putState(stateBuilder, "unique", myUnique);
    putState(stateBuilder, "clustering", myClustering);
    putState(stateBuilder, "tablespace", myTablespaceName);
  }

  @Override
  public DatabaseTableLongInfo getTable() {
    return table;
  }

  @Override
  public String getTableName() {
    return table.getName();
  }

  @Override
  public String[] getColumnNames() {
    return ArrayUtil.toStringArray(myColumns.getNamesOrdered());
  }

  @Override
  public int getColumnCount() {
    return myColumns.size();
  }

  @Override
  public DatabaseColumnInfo getColumn(int index) {
    String name = myColumns.getName(index);
    // Looks the name up in the table's columns and casts to DbmColumn; returns null when the index
    // yields no name.
    return name != null ? (DbmColumn) table.columns().get(name) : null;
  }

  @Override
  public String toString() {
    // Unique indexes print ": [UI] " and others print "? [IE] " before the column list.
    return super.toString() + (isUnique() ? ": [UI] " : "? [IE] ") + myColumns.toString();
  }
}
