// Stand-in for the host platform's UsefulTestCase: the base of the host's JUnit tests, with assertions on collections,
// instances and thrown exceptions.
package com.intellij.testFramework;

import org.jetbrains.annotations.NotNull;
import com.intellij.util.ThrowableRunnable;
import junit.framework.TestCase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Unlike the platform's UsefulTestCase, which wraps each test in setup and teardown work of its
 * own, this stub adds nothing to the lifecycle of JUnit's TestCase and gives only static
 * assertions.
 */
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

  public static <T> T assertInstanceOf(Object o, @NotNull Class<T> aClass) {
    assertNotNull("null is not an instance of " + aClass.getName(), o);
    assertTrue(o + " is not an instance of " + aClass.getName(), aClass.isInstance(o));
    return aClass.cast(o);
  }

  public static void assertEmpty(@NotNull Collection<?> collection) {
    assertTrue("expected empty: " + collection, collection.isEmpty());
  }

  public static void assertNotEmpty(@NotNull Collection<?> collection) {
    assertFalse("expected not empty", collection.isEmpty());
  }

  public static void assertSize(int expectedSize, @NotNull Collection<?> collection) {
    assertEquals(collection.toString(), expectedSize, collection.size());
  }

  public static void assertSize(int expectedSize, Object @NotNull [] array) {
    assertSize(expectedSize, Arrays.asList(array));
  }

  @SafeVarargs
  public static <T> void assertContainsElements(@NotNull Collection<? extends T> collection, T... expected) {
    assertContainsElements(collection, Arrays.asList(expected));
  }

  public static <T> void assertContainsElements(@NotNull Collection<? extends T> collection, @NotNull Collection<? extends T> expected) {
    for (T each : expected) assertTrue(each + " not among " + collection, collection.contains(each));
  }

  @SafeVarargs
  public static <T> void assertDoesntContain(@NotNull Collection<? extends T> collection, T... notExpected) {
    for (T each : notExpected) assertFalse(each + " among " + collection, collection.contains(each));
  }

  @SafeVarargs
  public static <T> void assertSameElements(@NotNull Collection<? extends T> actual, T... expected) {
    assertSameElements(actual, Arrays.asList(expected));
  }

  /** The work throws an exception of the class (which is returned). */
  public static <T extends Throwable> @NotNull T assertThrows(@NotNull Class<T> exceptionClass, @NotNull ThrowableRunnable<? extends Throwable> work) {
    try {
      work.run();
    }
    catch (Throwable t) {
      if (exceptionClass.isInstance(t)) return exceptionClass.cast(t);
      throw new AssertionError("expected " + exceptionClass.getName() + ", got " + t, t);
    }
    throw new AssertionError("expected " + exceptionClass.getName() + ", nothing was thrown");
  }
}
