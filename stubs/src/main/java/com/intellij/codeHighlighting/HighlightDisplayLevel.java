// Stand-in for the host platform's HighlightDisplayLevel: the severity an inspection's problems are shown with.
package com.intellij.codeHighlighting;

import org.jetbrains.annotations.NotNull;

public final class HighlightDisplayLevel {
  public static final HighlightDisplayLevel ERROR = new HighlightDisplayLevel("ERROR");
  public static final HighlightDisplayLevel WARNING = new HighlightDisplayLevel("WARNING");
  public static final HighlightDisplayLevel WEAK_WARNING = new HighlightDisplayLevel("WEAK WARNING");

  private final String myName;

  private HighlightDisplayLevel(@NotNull String name) {
    myName = name;
  }

  @Override
  public String toString() {
    return myName;
  }
}
