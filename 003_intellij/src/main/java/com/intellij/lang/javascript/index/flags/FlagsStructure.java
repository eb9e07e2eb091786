package com.intellij.lang.javascript.index.flags;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The layout of the flags of a stub in one int: the fields of the structure it extends first, then its own, each
 * after the one before it.
 */
public class FlagsStructure {
  @NotNull private final List<FlagsStructureElement<?>> myElements;

  public FlagsStructure(@NotNull FlagsStructureElement<?>... elements) {
    myElements = Collections.unmodifiableList(Arrays.asList(elements));
    check();
  }

  public FlagsStructure(@NotNull FlagsStructure base, @NotNull FlagsStructureElement<?>... elements) {
    List<FlagsStructureElement<?>> all = new ArrayList<>(base.myElements);
    all.addAll(Arrays.asList(elements));
    myElements = Collections.unmodifiableList(all);
    check();
  }

  private void check() {
    int size = 0;
    for (FlagsStructureElement<?> element : myElements) size += element.size();
    if (size > 32) throw new IllegalArgumentException("The flags take " + size + " bits, more than an int holds");
  }

  @NotNull
  public List<FlagsStructureElement<?>> getElements() {
    return myElements;
  }
}
