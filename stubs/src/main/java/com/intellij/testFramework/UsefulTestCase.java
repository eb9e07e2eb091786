// Stand-in for the host platform's UsefulTestCase: the base of the host's JUnit tests, with assertions on collections.
package com.intellij.testFramework;

import org.jetbrains.annotations.NotNull;
import junit.framework.TestCase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public abstract class UsefulTestCase extends TestCase {
  /** The same elements, each as many times, in any order. */
  public static <T> void assertSameElements(@NotNull Collection<? extends T> actual, @NotNull Collection<? extends T> expected) {
    List<T> rest = new ArrayList<>(actual);
    for (T each : expected) {
      if (!rest.remove(each)) fail("Expected " + expected + " but was " + actual);
    }
    if (!rest.isEmpty()) fail("Expected " + expected + " but was " + actual);
  }

  public static <T> void assertOrderedEquals(@NotNull Collection<? extends T> actual, @NotNull Collection<? extends T> expected) {
    assertEquals(new ArrayList<>(expected), new ArrayList<>(actual));
  }

  @SafeVarargs
  public static <T> void assertOrderedEquals(@NotNull Collection<? extends T> actual, T... expected) {
    assertOrderedEquals(actual, Arrays.asList(expected));
  }
}
