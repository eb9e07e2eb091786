// Stand-in for the host platform's Conditions: common predicates.
package com.intellij.openapi.util;

public final class Conditions {
  private Conditions() {
  }

  public static <T> Condition<T> alwaysTrue() {
    return t -> true;
  }

  /** True for the same object as the given one. */
  public static <T> Condition<T> is(T value) {
    return t -> t == value;
  }

  public static <T> Condition<T> alwaysFalse() {
    return t -> false;
  }

  /** The condition, each object's answer kept once given. */
  public static <T> Condition<T> cached(Condition<? super T> condition) {
    java.util.Map<T, Boolean> answers = new java.util.concurrent.ConcurrentHashMap<>();
    return t -> answers.computeIfAbsent(t, condition::value);
  }

  /** True for an instance of one of the classes. */
  public static <T> Condition<T> instanceOf(Class<?>... classes) {
    return t -> {
      for (Class<?> c : classes) {
        if (c.isInstance(t)) return true;
      }
      return false;
    };
  }
}
