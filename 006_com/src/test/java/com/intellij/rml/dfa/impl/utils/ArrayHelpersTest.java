/*
 * Pins the results of ArrayHelper's union and set comparisons and of SortedArrayHelper's
 * permutation helpers on small string and int arrays.
 */
package com.intellij.rml.dfa.impl.utils;

import org.junit.Test;

import static org.assertj.core.api.Assertions.assertThat;

public class ArrayHelpersTest {
  @Test
  public void uniteSkipsElementsOfTheFirstArrayOnly() {
    String[] ab = {"a", "b"};
    assertThat(ArrayHelper.uniteArrays(ab, new String[]{"b", "c"})).containsExactly("a", "b", "c");
    // Only elements found in the first array are skipped: the duplicate a's of the first stay, the
    // second's a is dropped and both of its c's are kept.
    assertThat(ArrayHelper.uniteArrays(new String[]{"a", "a"}, new String[]{"c", "c", "a"})).containsExactly("a", "a", "c", "c");
    // When either side is empty, the other array object is returned itself, not a copy.
    assertThat(ArrayHelper.uniteArrays(ab, new String[0])).isSameAs(ab);
    assertThat(ArrayHelper.uniteArrays(new String[0], ab)).isSameAs(ab);
    // the wider component type is kept
    Object[] mixed = ArrayHelper.uniteArrays(new Object[]{1}, ab);
    assertThat(mixed.getClass().getComponentType()).isEqualTo(Object.class);
    assertThat(ArrayHelper.uniteArrays(ab, new Object[]{1}).getClass().getComponentType()).isEqualTo(Object.class);
  }

  @Test
  public void setComparisons() {
    // The result is true when every element of the first array occurs in the second; two empty
    // arrays count as true.
    assertThat(ArrayHelper.isSuperset(new String[]{"a"}, new String[]{"b", "a"})).isTrue();
    assertThat(ArrayHelper.isSuperset(new String[]{"c"}, new String[]{"b", "a"})).isFalse();
    assertThat(ArrayHelper.isSuperset(new String[0], new String[0])).isTrue();
    // Order and repeats are ignored: {a, b, a} and {b, a} hold the same elements.
    assertThat(ArrayHelper.setEqual(new String[]{"a", "b", "a"}, new String[]{"b", "a"})).isTrue();
    assertThat(ArrayHelper.setEqual(new String[]{"a"}, new String[]{"b", "a"})).isFalse();
  }

  @Test
  public void permutations() {
    // perm[i] is the index of the i-th smallest element: a at 1, b at 2, c at 0.
    int[] perm = SortedArrayHelper.getAscendingPermutation(new String[]{"c", "a", "b"});
    assertThat(perm).containsExactly(1, 2, 0);
    int[] values = {10, 20, 30};
    // applyPerm puts values[perm[i]] at position i: 20, 30, 10. The inverse form puts them back.
    SortedArrayHelper.applyPerm(values, perm);
    assertThat(values).containsExactly(20, 30, 10);
    SortedArrayHelper.applyInversePerm(values, perm);
    assertThat(values).containsExactly(10, 20, 30);
    assertThat(SortedArrayHelper.getIDPerm(0)).isEmpty();
  }
}
