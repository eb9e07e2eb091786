// Stand-in for the host platform's Conditions: common predicates.
package com.intellij.openapi.util;

public final class Conditions {
  private Conditions() {
  }

  public static <T> Condition<T> alwaysTrue() {
    return t -> true;
  }

  public static <T> Condition<T> alwaysFalse() {
    return t -> false;
  }

  public static <T> Condition<T> instanceOf(Class<?> aClass) {
    return aClass::isInstance;
  }
}
