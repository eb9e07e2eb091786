// Stand-in for the host platform's LineFragment: lines of two compared texts (from a line, up to another, each side),
// the same or changed; a changed one has the changes in its lines as child fragments.
package com.intellij.openapi.diff.impl.fragments;

import com.intellij.openapi.diff.impl.util.TextDiffTypeEnum;
import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Iterator;
import java.util.List;

public class LineFragment extends Fragment {
  private final int myStartingLine1;
  private final int myEndLine1;
  private final int myStartingLine2;
  private final int myEndLine2;
  private final List<Fragment> myChildren;

  public LineFragment(int startingLine1, int endLine1, int startingLine2, int endLine2, @NotNull TextDiffTypeEnum type,
                      @NotNull TextRange range1, @NotNull TextRange range2, @Nullable List<Fragment> children) {
    super(type, range1, range2);
    myStartingLine1 = startingLine1;
    myEndLine1 = endLine1;
    myStartingLine2 = startingLine2;
    myEndLine2 = endLine2;
    myChildren = children;
  }

  public int getStartingLine1() {
    return myStartingLine1;
  }

  /** The line after the fragment's last in the first text. */
  public int getEndLine1() {
    return myEndLine1;
  }

  public int getStartingLine2() {
    return myStartingLine2;
  }

  public int getEndLine2() {
    return myEndLine2;
  }

  /** The changes in the fragment's lines; null for lines that are the same. */
  public @Nullable Iterator<Fragment> getChildrenIterator() {
    return myChildren == null ? null : myChildren.iterator();
  }
}
