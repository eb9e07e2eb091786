/*
 * Stores one non-null enum constant as its ordinal, in just enough bits for every ordinal: five
 * constants take binaryLog(5) = 3 bits, while a single-constant enum takes 0 bits and always
 * decodes to ordinal 0.
 */
package com.intellij.lang.javascript.index.flags;

import org.jetbrains.annotations.NotNull;

public class EnumStructureElement<T extends Enum<T>> extends FlagsStructureElement<T> {
  private Class<T> myEnumClass;

  public EnumStructureElement(Class<T> enumClass) {
    super(binaryLog(enumClass.getEnumConstants().length));
    myEnumClass = enumClass;
  }

  @NotNull
  public T getObject(final int value) {
    final Enum anEnum = myEnumClass.getEnumConstants()[value];
    return (T)anEnum;
  }

  public int getValue(final T object) {
    return object.ordinal();
  }

  public Class<T> getEnumClass() {
    return myEnumClass;
  }
}
