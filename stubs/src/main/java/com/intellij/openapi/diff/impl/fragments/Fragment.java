// Stand-in for the host platform's Fragment: a piece of a comparison of two texts, its range in each text.
package com.intellij.openapi.diff.impl.fragments;

import com.intellij.openapi.diff.impl.highlighting.FragmentSide;
import com.intellij.openapi.diff.impl.util.TextDiffTypeEnum;
import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;

public class Fragment {
  private final TextDiffTypeEnum myType;
  private final TextRange myRange1;
  private final TextRange myRange2;

  public Fragment(@NotNull TextDiffTypeEnum type, @NotNull TextRange range1, @NotNull TextRange range2) {
    myType = type;
    myRange1 = range1;
    myRange2 = range2;
  }

  public @NotNull TextDiffTypeEnum getType() {
    return myType;
  }

  public @NotNull TextRange getRange(@NotNull FragmentSide side) {
    return side == FragmentSide.SIDE1 ? myRange1 : myRange2;
  }

  @Override
  public String toString() {
    return myType + " " + myRange1 + " " + myRange2;
  }
}
