// Stand-in for the host platform's PlatformUtils: which product of the platform runs, by the system property
// idea.platform.prefix; the stand-in is the general one unless told.
package com.intellij.util;

public final class PlatformUtils {
  public static final String PLATFORM_PREFIX_KEY = "idea.platform.prefix";
  /** The prefix of the product made for databases alone. */
  public static final String DBE_PREFIX = "Database";

  private PlatformUtils() {
  }

  public static String getPlatformPrefix() {
    return System.getProperty(PLATFORM_PREFIX_KEY, "Platform");
  }

  /** Whether the product is the one for Java (prefix "idea" or "Idea"). */
  public static boolean isIntelliJ() {
    String prefix = getPlatformPrefix();
    return "idea".equals(prefix) || "Idea".equals(prefix);
  }

  public static boolean isDatabaseIDE() {
    return DBE_PREFIX.equals(getPlatformPrefix());
  }

  public static boolean isCLion() {
    return "CLion".equals(getPlatformPrefix());
  }

  /** Whether the product is the one for the web (prefix "Web"). */
  public static boolean isWebStorm() {
    return "Web".equals(getPlatformPrefix());
  }

  public static boolean isAppCode() {
    return "AppCode".equals(getPlatformPrefix());
  }
}
