/*
 * Reads and writes one field inside an int that holds all fields of a FlagsStructure side by side.
 * Each call walks the structure's elements in order and sums the sizes of those before the
 * requested one to get its bit offset. Elements are matched by identity, and an element that is
 * not in the structure raises IllegalArgumentException.
 */
package com.intellij.lang.javascript.index.flags;

public class IntFlagsSerializer {

  public static IntFlagsSerializer INSTANCE = new IntFlagsSerializer();

  private IntFlagsSerializer() {
  }

  public <T> int writeValue(FlagsStructure structure, FlagsStructureElement<T> structureElement, T value, int flags) {

    int offset = 0;
    for (FlagsStructureElement<?> element : structure.getElements()) {
      if (element == structureElement) {
        int intValue = structureElement.getValue(value);
        intValue <<= offset;
        // With preceding sizes 2 and 3 and a 2-bit field, offset is 5 and mask is 0b11 << 5 =
        // 0x60, so only those bits of flags are replaced.
        int mask = ((1 << structureElement.size()) - 1) << offset;
        return (flags & ~mask) | intValue;
      } else {
        offset += element.size();
      }
    }

    throw new IllegalArgumentException("structureElement was not found in its container");
  }

  public <T> T readValue(FlagsStructure structure, FlagsStructureElement<T> structureElement, int flags) {
    int offset = 0;
    for (FlagsStructureElement<?> element : structure.getElements()) {
      if (element == structureElement) {
        // Moves the field down to bit 0 and keeps only its low size bits before decoding.
        int intValue = (flags >> offset) & ((1 << structureElement.size()) - 1);
        return structureElement.getObject(intValue);
      } else {
        offset += element.size();
      }
    }

    throw new IllegalArgumentException("structureElement was not found in its container");
  }
}
