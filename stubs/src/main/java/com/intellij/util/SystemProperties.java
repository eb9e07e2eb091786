// Stand-in for the host platform's SystemProperties: helpers of the system properties.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;

public final class SystemProperties {
  private SystemProperties() {
  }

  public static @NotNull String getJavaHome() {
    return System.getProperty("java.home");
  }

  public static @NotNull String getUserHome() {
    return System.getProperty("user.home");
  }
}
