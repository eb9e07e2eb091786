/*
 * Holds row or column indexes as an int array tagged with a row flag. Input arrays are cloned on
 * the way in and asArray clones on the way out, so no caller can change the set. first and asList
 * turn the ints into ModelIndex objects that carry the same flag.
 */
package com.intellij.database.datagrid;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A set of row or column indexes of a grid's model, in grid order.
 */
public final class ModelIndexSet<T> {
  private final int[] myValues;
  private final boolean myRows;

  private ModelIndexSet(int[] values, boolean rows) {
    myValues = values;
    myRows = rows;
  }

  @NotNull
  public static <T> ModelIndexSet<T> forIndexes(int... values) {
    // The set is tagged as columns whatever T is. Its indexes then compare unequal to row indexes
    // with the same value, because ModelIndex.equals also compares the row flag.
    return new ModelIndexSet<>(values.clone(), false);
  }

  @NotNull
  public static ModelIndexSet<DataConsumer.Row> forRows(@NotNull DataGrid grid, int... values) {
    return new ModelIndexSet<>(values.clone(), true);
  }

  @NotNull
  public static ModelIndexSet<DataConsumer.Column> forColumns(@NotNull DataGrid grid, int... values) {
    return new ModelIndexSet<>(values.clone(), false);
  }

  /** The first index; an invalid one (-1) when the set is empty. */
  @NotNull
  public ModelIndex<T> first() {
    return ModelIndex.of(myValues.length == 0 ? -1 : myValues[0], myRows);
  }

  public int[] asArray() {
    return myValues.clone();
  }

  public int size() {
    return myValues.length;
  }

  @NotNull
  public List<ModelIndex<T>> asList() {
    List<ModelIndex<T>> result = new ArrayList<>(myValues.length);
    // Order and duplicates are kept as given: values {4, 4, 1} give three indexes in that order.
    for (int v : myValues) result.add(ModelIndex.of(v, myRows));
    return result;
  }
}
