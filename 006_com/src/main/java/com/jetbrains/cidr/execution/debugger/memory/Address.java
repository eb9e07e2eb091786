package com.jetbrains.cidr.execution.debugger.memory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An address in the debugged program's memory (unsigned); NULL where there is none.
 */
public record Address(long unsignedValue) {
  public static final Address NULL = new Address(0);

  public static @NotNull Address fromUnsignedLong(long value) {
    return value == 0 ? NULL : new Address(value);
  }

  /** The address of a text such as 0x7ffe12ab (the first hex number in it), or NULL. */
  public static @NotNull Address parseHexString(@Nullable String text) {
    if (text == null) return NULL;
    int start = text.indexOf("0x");
    if (start < 0) return NULL;
    int end = start + 2;
    while (end < text.length() && Character.digit(text.charAt(end), 16) >= 0) end++;
    return end == start + 2 ? NULL : fromUnsignedLong(Long.parseUnsignedLong(text.substring(start + 2, end), 16));
  }

  public boolean isNull() {
    return unsignedValue == 0;
  }

  public @NotNull Address plus(long offset) {
    return fromUnsignedLong(unsignedValue + offset);
  }

  @Override
  public String toString() {
    return "0x" + Long.toHexString(unsignedValue);
  }
}
