// Stand-in for the host platform's CharArrayUtil: searches in character sequences.
package com.intellij.util.text;

import org.jetbrains.annotations.NotNull;

public final class CharArrayUtil {
  private CharArrayUtil() {
  }

  /** Whether buffer[start, end) starts with s. */
  public static boolean regionMatches(@NotNull CharSequence buffer, int start, int end, @NotNull CharSequence s) {
    int length = s.length();
    if (start < 0 || start + length > end) return false;
    for (int i = 0; i < length; i++) {
      if (buffer.charAt(start + i) != s.charAt(i)) return false;
    }
    return true;
  }

  /** The offset of the first s in buffer at or after fromIndex, or -1. */
  public static int indexOf(@NotNull CharSequence buffer, @NotNull CharSequence s, int fromIndex) {
    for (int i = Math.max(0, fromIndex); i + s.length() <= buffer.length(); i++) {
      if (regionMatches(buffer, i, buffer.length(), s)) return i;
    }
    return -1;
  }
}
