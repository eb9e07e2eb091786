/*
 * Packs a Boolean into a one-bit field of a stub's flags and reads it back.
 */
package com.intellij.lang.javascript.index.flags;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One bit: set for true.
 */
public class BooleanStructureElement extends FlagsStructureElement<Boolean> {
  public BooleanStructureElement() {
    super(1);
  }

  @NotNull
  @Override
  public Boolean getObject(int value) {
    return value != 0;
  }

  @Override
  public int getValue(@Nullable Boolean object) {
    // Null packs as 0, the same as false, so it reads back as false.
    return object != null && object ? 1 : 0;
  }
}
