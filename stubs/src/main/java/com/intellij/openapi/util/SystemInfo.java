// Stand-in for the host platform's SystemInfo: facts about the operating system the program runs on.
package com.intellij.openapi.util;

import java.util.Locale;

public final class SystemInfo {
  private static final String OS_NAME = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);

  public static final boolean isWindows = OS_NAME.startsWith("windows");
  public static final boolean isMac = OS_NAME.startsWith("mac");
  public static final boolean isLinux = OS_NAME.startsWith("linux");
  public static final boolean isUnix = !isWindows;
  /** File names differ by case on this system's file systems (not so on Windows and macOS). */
  public static final boolean isFileSystemCaseSensitive = !isWindows && !isMac;

  /** Whether the running Java is at least the version, e.g. "1.8.0" or "17". */
  public static boolean isJavaVersionAtLeast(String version) {
    String[] parts = version.split("[._]");
    int major = Integer.parseInt(parts[0]) == 1 && parts.length > 1 ? Integer.parseInt(parts[1]) : Integer.parseInt(parts[0]);
    return Runtime.version().feature() >= major;
  }

  private SystemInfo() {
  }
}
