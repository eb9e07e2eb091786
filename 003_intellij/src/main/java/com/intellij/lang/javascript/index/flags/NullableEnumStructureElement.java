/*
 * Stores an optional enum constant: 0 means null, and any other code is the ordinal plus 1. The
 * width covers one extra code, so three constants need binaryLog(4) = 2 bits for codes 0 through
 * 3.
 */
package com.intellij.lang.javascript.index.flags;

import org.jetbrains.annotations.Nullable;

public class NullableEnumStructureElement<T extends Enum<T>> extends FlagsStructureElement<T> {
  private Class<T> myEnumClass;

  public NullableEnumStructureElement(Class<T> enumClass) {
    super(binaryLog(enumClass.getEnumConstants().length + 1));
    myEnumClass = enumClass;
  }

  @Nullable
  public T getObject(final int value) {
    return value == 0 ? null : myEnumClass.getEnumConstants()[value - 1];
  }

  public int getValue(@Nullable final T object) {
    return object == null ? 0 : object.ordinal() + 1;
  }
}
