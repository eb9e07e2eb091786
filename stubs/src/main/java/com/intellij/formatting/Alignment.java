// Stand-in for the host platform's Alignment: the blocks given one alignment start at one column: that of the first of
// them, or (allowing backward shift) the rightmost one's.
package com.intellij.formatting;

import org.jetbrains.annotations.NotNull;

public class Alignment {
  private final boolean myAllowBackwardShift;

  private Alignment(boolean allowBackwardShift) {
    myAllowBackwardShift = allowBackwardShift;
  }

  public static @NotNull Alignment createAlignment() {
    return new Alignment(false);
  }

  public static @NotNull Alignment createAlignment(boolean allowBackwardShift) {
    return new Alignment(allowBackwardShift);
  }

  /** Whether the blocks before may move right to the column of a later one. */
  public boolean isAllowBackwardShift() {
    return myAllowBackwardShift;
  }
}
