/*
 * Int-array permutation helpers. An identity permutation is sorted by the values of an array to
 * give the indices in ascending order, and a permutation or its inverse is applied in place
 * through a copy of the array.
 */
package com.intellij.rml.dfa.impl.utils;

import it.unimi.dsi.fastutil.ints.IntArrays;
import it.unimi.dsi.fastutil.ints.IntComparator;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public final class SortedArrayHelper {
  @Contract(pure = true)
  public static <T extends Comparable<? super T>> int @NotNull [] getAscendingPermutation(T @NotNull [] array) {
    int[] perm = getIDPerm(array.length);
    // Sorts the indices by the values they point to: {"c","a","b"} gives {1,2,0}.
    IntArrays.quickSort(perm, IntComparator.comparing(i -> array[i]));
    return perm;
  }

  @Contract(mutates = "param1")
  public static void applyPerm(int @NotNull [] array, int @NotNull [] perm) {
    // The copy is needed because positions are overwritten while still being read: {10,20,30} with
    // perm {1,2,0} becomes {20,30,10}.
    int[] clone = array.clone();
    for (int i = 0; i < perm.length; i++)
      array[i] = clone[perm[i]];
  }

  @Contract(mutates = "param1")
  public static void applyInversePerm(int @NotNull [] array, int @NotNull [] perm) {
    // Reverses applyPerm: {20,30,10} with perm {1,2,0} puts 20 at index 1, 30 at index 2 and 10 at
    // index 0, giving back {10,20,30}.
    int[] clone = array.clone();
    for (int i = 0; i < perm.length; i++)
      array[perm[i]] = clone[i];
  }

  @Contract(pure = true)
  public static int @NotNull [] getIDPerm(int length) {
    int[] perm = new int[length];
    for (int i = 0; i < length; i++)
      perm[i] = i;
    return perm;
  }
}
