package com.intellij.database.dialects;

import org.jetbrains.annotations.NotNull;

/**
 * Helpers of database dialects.
 */
public class DialectUtils {
  private static final char[] HEX = "0123456789ABCDEF".toCharArray();

  private DialectUtils() {
  }

  /** Two upper-case hex digits per byte, nothing between them. */
  @NotNull
  public static String toHexString(@NotNull byte[] bytes) {
    StringBuilder sb = new StringBuilder(bytes.length * 2);
    for (byte b : bytes) sb.append(HEX[(b >> 4) & 0xF]).append(HEX[b & 0xF]);
    return sb.toString();
  }

  /** The hex digits in groups of four bytes, for reading. */
  @NotNull
  public static String toPresentableHexString(@NotNull byte[] bytes) {
    StringBuilder sb = new StringBuilder(bytes.length * 2 + bytes.length / 4);
    for (int i = 0; i < bytes.length; i++) {
      if (i > 0 && i % 4 == 0) sb.append(' ');
      sb.append(HEX[(bytes[i] >> 4) & 0xF]).append(HEX[bytes[i] & 0xF]);
    }
    return sb.toString();
  }
}
