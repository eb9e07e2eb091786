// Stand-in for the host platform's ArrayUtil.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;

import java.util.Arrays;

public final class ArrayUtil {
  public static final byte[] EMPTY_BYTE_ARRAY = new byte[0];

  @SuppressWarnings("unchecked")
  public static <T> T @NotNull [] toObjectArray(@NotNull java.util.Collection<? extends T> collection, @NotNull Class<T> aClass) {
    return collection.toArray((T[])java.lang.reflect.Array.newInstance(aClass, collection.size()));
  }

  public static Object @NotNull [] toObjectArray(@NotNull java.util.Collection<?> collection) {
    return collection.toArray();
  }

  public static boolean isEmpty(Object @org.jetbrains.annotations.Nullable [] array) {
    return array == null || array.length == 0;
  }

  public static final String[] EMPTY_STRING_ARRAY = new String[0];
  public static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];

  private ArrayUtil() {
  }

  public static <T> T @NotNull [] mergeArrays(T @NotNull [] a1, T @NotNull [] a2) {
    // Always makes a new array typed like a1, even when one side is empty; the platform's version
    // returns the other array when one is empty and takes the wider component type of the two.
    T[] result = Arrays.copyOf(a1, a1.length + a2.length);
    System.arraycopy(a2, 0, result, a1.length, a2.length);
    return result;
  }

  public static String @NotNull [] toStringArray(@NotNull java.util.Collection<String> collection) {
    return collection.toArray(EMPTY_STRING_ARRAY);
  }

  public static <T> int indexOf(T @NotNull [] array, T element) {
    for (int i = 0; i < array.length; i++) {
      if (java.util.Objects.equals(array[i], element)) return i;
    }
    return -1;
  }

  public static <T> boolean contains(T element, T @NotNull [] array) {
    return indexOf(array, element) >= 0;
  }

  @SuppressWarnings("unchecked")
  public static <T> @NotNull Class<T> getComponentType(T @NotNull [] array) {
    return (Class<T>)array.getClass().getComponentType();
  }

  @SuppressWarnings("unchecked")
  public static <T> T @NotNull [] newArray(@NotNull Class<T> type, int length) {
    return (T[])java.lang.reflect.Array.newInstance(type, length);
  }

  public static <T> T @NotNull [] remove(T @NotNull [] src, int idx) {
    T[] result = newArray(getComponentType(src), src.length - 1);
    System.arraycopy(src, 0, result, 0, idx);
    System.arraycopy(src, idx + 1, result, idx, src.length - idx - 1);
    return result;
  }

  public static <T> T @NotNull [] remove(T @NotNull [] src, T element) {
    int idx = indexOf(src, element);
    return idx == -1 ? src : remove(src, idx);
  }

  public static <T> @org.jetbrains.annotations.Nullable T getFirstElement(T @org.jetbrains.annotations.Nullable [] array) {
    return array == null || array.length == 0 ? null : array[0];
  }

  /** The array with the element added at its end. */
  public static <T> T @NotNull [] append(T @NotNull [] src, T element) {
    T[] result = java.util.Arrays.copyOf(src, src.length + 1);
    result[src.length] = element;
    return result;
  }

  /** The array's elements, then the collection's. */
  public static <T> T @NotNull [] mergeArrayAndCollection(T @NotNull [] array, @NotNull java.util.Collection<T> collection,
                                                          @NotNull ArrayFactory<T> factory) {
    // A new array is made even for an empty collection, where the platform's version returns the
    // array itself.
    T[] result = factory.create(array.length + collection.size());
    System.arraycopy(array, 0, result, 0, array.length);
    int i = array.length;
    for (T t : collection) result[i++] = t;
    return result;
  }
}
