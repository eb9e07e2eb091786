package com.intellij.database.datagrid;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A set of row or column indexes of a grid's model, in grid order.
 */
public final class ModelIndexSet<T> {
  private final int[] myValues;

  private ModelIndexSet(int[] values) {
    myValues = values;
  }

  @NotNull
  public static <T> ModelIndexSet<T> forIndexes(int... values) {
    return new ModelIndexSet<>(values.clone());
  }

  public int[] asArray() {
    return myValues.clone();
  }

  public int size() {
    return myValues.length;
  }

  @NotNull
  public List<Integer> asList() {
    List<Integer> result = new ArrayList<>(myValues.length);
    for (int v : myValues) result.add(v);
    return result;
  }
}
