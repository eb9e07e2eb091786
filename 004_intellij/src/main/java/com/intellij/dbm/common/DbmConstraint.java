/*
 * Abstract base for table constraints. It holds the constraint's column names in a reference that
 * each subclass builds, plus two deferrability flags. Columns are added or replaced by name.
 * Callers get column objects back in two ways: resolveColumns goes through the column reference,
 * and getColumn looks the name up in the owning table. collectState exports the column names and
 * both flags so that two constraint states can be compared.
 */
package com.intellij.dbm.common;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.intellij.database.model.info.DatabaseColumnInfo;
import com.intellij.util.ArrayUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DbmConstraint extends DbmTableElement {

  @StateProperty public final DomObjectsRef<DbmLikeColumn> myColumns;
  @StateProperty private boolean myDeferrable;
  @StateProperty private boolean myInitiallyDeferred;

  public DbmConstraint(@NotNull DbmLikeTable table, @Nullable String name) {
    super(table, name);
    // createColumnsRef runs inside this constructor, before any subclass field initializers; the
    // shown subclasses use only the table argument.
    myColumns = createColumnsRef(table);
  }

  protected abstract DomObjectsRef<DbmLikeColumn> createColumnsRef(@NotNull DbmLikeTable table);

  public void addColumn(@NotNull String columnName) {
    // Duplicates are rejected before add, so each name appears in the reference at most once;
    // matching follows the reference's own contains rule.
    if (myColumns.contains(columnName)) {
      throw new IllegalArgumentException(String.format("%s %s already contains column %s.", kind(), getName(), columnName));
    }
    myColumns.add(columnName);
  }

  public ImmutableList<DbmLikeColumn> resolveColumns() {
    return myColumns.resolveObjectsOrdered();
  }

  @Override
  public @NotNull DbmObject parent() {
    return table;
  }

  public void setColumnNames(@NotNull String... names) {
    myColumns.setAll(names);
  }

  public String[] getColumnNames() {
    return ArrayUtil.toStringArray(myColumns.getNamesOrdered());
  }

  public int getColumnCount() {
    return myColumns.size();
  }

  public DatabaseColumnInfo getColumn(int index) {
    String name = myColumns.getName(index);
    // Looks the name up in the table's current columns, not in the column reference, and casts the
    // result to DbmColumn; if the index yields no name, the result is null.
    return name != null ? (DbmColumn) table.columns().get(name) : null;
  }

  @Override
  public @NotNull String identity() {
    // Built from the kind and the column list only, so two constraints of the same kind on the
    // same columns share an identity whatever their names.
    return kind().toString() + '(' + myColumns.toString() + ')';
  }

  public boolean isOneColumn() {
    return myColumns.size() == 1;
  }

  public boolean isOneColumn(@NotNull DbmColumn column) {
    // True only for a single-column constraint whose one name matches the column through isName.
    return myColumns.size() == 1 && column.isName(myColumns.firstName());
  }

  public boolean isDeferrable() {
    return myDeferrable;
  }

  public void setDeferrable(boolean deferrable) {
    myDeferrable = deferrable;
    // Any call clears the initially-deferred flag, so setInitiallyDeferred must come after
    // setDeferrable or its value is lost.
    myInitiallyDeferred = false;
  }

  public boolean isInitiallyDeferred() {
    return myInitiallyDeferred;
  }

  public void setInitiallyDeferred(boolean initiallyDeferred) {
    myInitiallyDeferred = initiallyDeferred;
  }

  @Override
  protected void collectState(@NotNull ImmutableMap.Builder<String, Object> stateBuilder, boolean surrogates) {
    super.collectState(stateBuilder, surrogates);
    putState(stateBuilder, "columns", myColumns.getNames());
    putState(stateBuilder, "deferrable", myDeferrable);
    putState(stateBuilder, "initially deferred", myInitiallyDeferred);
  }
}
