package com.intellij.dbm.common;

import org.jetbrains.annotations.Nullable;

/**
 * The unit of a character type's length: bytes or characters.
 */
public enum SizeUnit {
  BYTE, CHAR;

  /**
   * "B"/"BYTE" and "C"/"CHAR", any case; null or anything else gives null.
   */
  @Nullable
  public static SizeUnit of(@Nullable String code) {
    if (code == null || code.isEmpty()) return null;
    switch (Character.toUpperCase(code.charAt(0))) {
      case 'B': return BYTE;
      case 'C': return CHAR;
      default: return null;
    }
  }
}
