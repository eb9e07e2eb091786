package com.intellij.database.datagrid;

import org.jetbrains.annotations.NotNull;

/**
 * An index of a row or column in a grid's model; -1 is no index.
 */
public final class ModelIndex<T> {
  public final int value;
  private final boolean myRow;

  private ModelIndex(int value, boolean row) {
    this.value = value;
    myRow = row;
  }

  @NotNull
  public static ModelIndex<DataConsumer.Row> forRow(@NotNull DataGrid grid, int value) {
    return new ModelIndex<>(value, true);
  }

  @NotNull
  public static ModelIndex<DataConsumer.Column> forColumn(@NotNull DataGrid grid, int value) {
    return new ModelIndex<>(value, false);
  }

  @NotNull
  static <T> ModelIndex<T> of(int value, boolean row) {
    return new ModelIndex<>(value, row);
  }

  public int asInteger() {
    return value;
  }

  /** True when the index points into the grid's current rows or columns. */
  public boolean isValid(@NotNull DataGrid grid) {
    DataGridModel model = grid.getDataModel();
    return value >= 0 && value < (myRow ? model.getRowCount() : model.getColumnCount());
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof ModelIndex && ((ModelIndex)o).value == value && ((ModelIndex)o).myRow == myRow;
  }

  @Override
  public int hashCode() {
    return value * 2 + (myRow ? 1 : 0);
  }
}
