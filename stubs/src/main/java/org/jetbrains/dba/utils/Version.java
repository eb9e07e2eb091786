// Replacement for the database-access library org.jetbrains.dba, which can't be had: a dotted version number.
package org.jetbrains.dba.utils;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public final class Version {
  private static final Pattern NUMBERS = Pattern.compile("\\d+(\\.\\d+)*");

  private final int[] myParts;

  private Version(int[] parts) {
    myParts = parts;
  }

  @NotNull
  public static Version of(int... parts) {
    return new Version(parts.clone());
  }

  /**
   * Reads the first dotted run of digits in the text, so "Oracle Database 11g Release 11.2.0.4.0" gives 11 and
   * "11.2.0.4.0" gives 11.2.0.4.0. Text with no digits throws IllegalArgumentException.
   */
  @NotNull
  public static Version of(@NotNull String text) {
    Matcher m = NUMBERS.matcher(text);
    if (!m.find()) throw new IllegalArgumentException("No version number in \"" + text + "\"");
    return new Version(Arrays.stream(m.group().split("\\.")).mapToInt(Integer::parseInt).toArray());
  }

  /** Compares part by part; missing parts count as 0, so 11.2 is or greater than 11 and 11.0. */
  public boolean isOrGreater(int... parts) {
    for (int i = 0, n = Math.max(parts.length, myParts.length); i < n; i++) {
      int mine = i < myParts.length ? myParts[i] : 0;
      int theirs = i < parts.length ? parts[i] : 0;
      if (mine != theirs) return mine > theirs;
    }
    return true;
  }

  @Override
  public String toString() {
    StringBuilder b = new StringBuilder();
    for (int part : myParts) b.append(b.length() > 0 ? "." : "").append(part);
    return b.toString();
  }
}
