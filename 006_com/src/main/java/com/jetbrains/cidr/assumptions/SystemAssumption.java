package com.jetbrains.cidr.assumptions;

import com.intellij.openapi.util.SystemInfo;
import org.jetbrains.annotations.NotNull;
import org.junit.Assume;

/**
 * Skips a test (JUnit's assumptions) unless the system it runs on is of a kind.
 */
public final class SystemAssumption {
  private static final SystemAssumption LOCAL = new SystemAssumption();

  private SystemAssumption() {
  }

  /** The system of this machine (the tests' toolchains run here too). */
  public static @NotNull SystemAssumption assumeLocalSystem() {
    return LOCAL;
  }

  public void isWindows() { Assume.assumeTrue("Windows only", SystemInfo.isWindows); }
  public void isNotWindows() { Assume.assumeFalse("not for Windows", SystemInfo.isWindows); }
  public void isNotMac() { Assume.assumeFalse("not for macOS", SystemInfo.isMac); }
  public void isNotLinux() { Assume.assumeFalse("not for Linux", SystemInfo.isLinux); }
  public void isUnix() { Assume.assumeTrue("Unix only", SystemInfo.isUnix); }
}
