/*
 * Packs a set of constants of one enum into an int bitmask and back, one bit per constant: the
 * constant at index i of getEnumConstants owns bit i, so the field is as wide as the enum has
 * constants.
 */
package com.intellij.lang.javascript.index.flags;

import com.intellij.util.SmartList;

import java.util.EnumSet;

import org.jetbrains.annotations.NotNull;

public class EnumSetStructureElement<T extends Enum<T>> extends FlagsStructureElement<EnumSet<T>> {
  private Class<T> myEnumClass;

  public EnumSetStructureElement(final Class<T> enumClass) {
    super(enumClass.getEnumConstants().length);
    // Fewer than 32 constants keeps every bit below the int's sign bit, so 1 << i stays a single
    // positive bit.
    assert enumClass.getEnumConstants().length < 32 : "getObject/getValue are ints";
    myEnumClass = enumClass;
  }

  @NotNull
  public EnumSet<T> getObject(final int value) {
    final SmartList<T> list = new SmartList<T>();
    T[] enums = myEnumClass.getEnumConstants();
    for (int i = 0; i < enums.length; i++) {
      if ((value & (1 << i)) != 0) {
        list.add(enums[i]);
      }
    }
    // EnumSet.copyOf rejects an empty collection, so an empty list takes the noneOf branch; value
    // 5 (binary 101) gives the first and third constants.
    return list.isEmpty() ? EnumSet.<T>noneOf(myEnumClass) : EnumSet.copyOf(list);
  }

  public int getValue(final EnumSet<T> object) {
    int result = 0;
    T[] enums = myEnumClass.getEnumConstants();
    for (int i = 0; i < enums.length; i++) {
      if (object.contains(enums[i])) {
        result |= (1 << i);
      }
    }
    return result;
  }
}
