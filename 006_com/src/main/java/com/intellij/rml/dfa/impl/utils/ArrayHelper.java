/*
 * Array helpers that treat arrays as sets, comparing elements with ArrayUtil.contains. They
 * provide a union that keeps the first array's order, and superset and set-equality checks built
 * on a single containment loop.
 */
package com.intellij.rml.dfa.impl.utils;

import com.intellij.util.ArrayUtil;

import java.util.Arrays;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public final class ArrayHelper {
  @Contract(pure = true)
  public static <T> T @NotNull [] uniteArrays(T @NotNull [] a1, T @NotNull [] a2) {
    // When one array is empty, the other array itself is returned rather than a copy.
    if (a1.length == 0) return a2;
    if (a2.length == 0) return a1;
    Class<T> class1 = ArrayUtil.getComponentType(a1);
    Class<T> class2 = ArrayUtil.getComponentType(a2);
    // Picks the wider component type: for Object[] and String[] the result is Object[].
    Class<T> aClass = class1.isAssignableFrom(class2) ? class1 : class2;
    T[] result = ArrayUtil.newArray(aClass, a1.length + a2.length);
    System.arraycopy(a1, 0, result, 0, a1.length);
    int size = a1.length;
    for (T element : a2) {
      // Only a1 is checked, so repeats inside a2, or inside a1, are all kept.
      if (!ArrayUtil.contains(element, a1))
        result[size++] = element;
    }
    // Trimmed when some a2 elements were skipped: a1={a,b} and a2={b,c} give a buffer of 4, size
    // 3, and the result {a,b,c}.
    return size == result.length ?
           result :
           Arrays.copyOf(result, size);
  }

  @Contract(pure = true)
  public static <T> boolean setEqual(T @NotNull [] array1, T @NotNull [] array2) {
    return isSuperset(array1, array2) && isSuperset(array2, array1);
  }

  @Contract(pure = true)
  public static <T> boolean isSuperset(T @NotNull [] subset, T @NotNull [] superset) {
    for (T element : subset) {
      if (!ArrayUtil.contains(element, superset))
        return false;
    }
    return true;
  }
}
