// Stand-in for the host platform's Version: a version number major.minor.bugfix.
package com.intellij.openapi.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Version implements Comparable<Version> {
  private static final Pattern NUMBERS = Pattern.compile("(\\d+)(?:\\.(\\d+))?(?:\\.(\\d+))?");

  public final int major;
  public final int minor;
  public final int bugfix;

  public Version(int major, int minor, int bugfix) {
    this.major = major;
    this.minor = minor;
    this.bugfix = bugfix;
  }

  /** The first version number in the text, or null. */
  public static @Nullable Version parseVersion(@NotNull String text) {
    // This takes the first run of digits anywhere in the text, so "jdk-11.0.2" gives 11.0.2,
    // whereas the platform's Version parses from the start and gives null.
    Matcher m = NUMBERS.matcher(text);
    if (!m.find()) return null;
    return new Version(Integer.parseInt(m.group(1)), m.group(2) == null ? 0 : Integer.parseInt(m.group(2)),
                       m.group(3) == null ? 0 : Integer.parseInt(m.group(3)));
  }

  public boolean isOrGreaterThan(int major) {
    return isOrGreaterThan(major, 0);
  }

  public boolean isOrGreaterThan(int major, int minor) {
    return compareTo(new Version(major, minor, 0)) >= 0;
  }

  @Override
  public int compareTo(@NotNull Version o) {
    return major != o.major ? Integer.compare(major, o.major) : minor != o.minor ? Integer.compare(minor, o.minor) : Integer.compare(bugfix, o.bugfix);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Version v && compareTo(v) == 0;
  }

  @Override
  public int hashCode() {
    return (major * 31 + minor) * 31 + bugfix;
  }

  @Override
  public String toString() {
    return major + "." + minor + "." + bugfix;
  }
}
