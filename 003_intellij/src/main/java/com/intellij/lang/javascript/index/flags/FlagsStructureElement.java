/*
 * Describes one field of a packed int: size is its bit width, getValue encodes an object into the
 * low size bits, and getObject decodes them back.
 */
package com.intellij.lang.javascript.index.flags;

import org.jetbrains.annotations.Nullable;

public abstract class FlagsStructureElement<T> {
  private int mySize;

  protected FlagsStructureElement(int size) {
    mySize = size;
  }

  public final int size() {
    return mySize;
  }

  @Nullable
  public abstract T getObject(int value);

  public abstract int getValue(@Nullable T object);

  /**
   * Ceiling of log2 n, the bit count for n distinct codes: n = 5 becomes 4 and shifts three times
   * to 0, giving 3; n = 1 or 0 gives 0.
   */
  public static int binaryLog(int n) {
    int result = 0;

    n--;
    while (n > 0) {
      n >>= 1;
      result++;
    }

    return result;
  }
}
