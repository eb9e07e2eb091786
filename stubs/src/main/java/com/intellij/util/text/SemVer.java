// Stand-in for the host platform's SemVer: a MAJOR.MINOR.PATCH version.
package com.intellij.util.text;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SemVer {
  private final String myRawVersion;
  private final int myMajor;

  public SemVer(@NotNull String rawVersion, int major, int minor, int patch) {
    myRawVersion = rawVersion;
    myMajor = major;
  }

  /** Reads "1.2.3", also with a pre-release or build suffix ("4.0.0-alpha.2"); null for anything else. */
  public static @Nullable SemVer parseFromText(@Nullable String text) {
    if (text == null) return null;
    String[] parts = text.trim().split("\\.", 3);
    if (parts.length < 3) return null;
    try {
      String patch = parts[2].split("[-+]", 2)[0];
      return new SemVer(text.trim(), Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(patch));
    }
    catch (NumberFormatException e) {
      return null;
    }
  }

  public @NotNull String getRawVersion() {
    return myRawVersion;
  }

  public int getMajor() {
    return myMajor;
  }

  @Override
  public String toString() {
    return myRawVersion;
  }
}
