// Stand-in for the host platform's EnvironmentUtil: the environment the program runs in.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EnvironmentUtil {
  private EnvironmentUtil() {
  }

  public static @Nullable String getValue(@NotNull String name) {
    return System.getenv(name);
  }
}
