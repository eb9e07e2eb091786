// Stand-in for the host platform's StandardPatterns: patterns of plain objects.
package com.intellij.patterns;

import org.jetbrains.annotations.NotNull;

public class StandardPatterns {
  /** Accepts the instances of the class. */
  public static <T> @NotNull ElementPattern<T> instanceOf(@NotNull Class<T> aClass) {
    return (o, context) -> aClass.isInstance(o);
  }
}
