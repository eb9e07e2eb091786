// Stand-in for the host platform's HighlightInfo: a range of a document highlighted as its type says, made by a builder.
package com.intellij.codeInsight.daemon.impl;

import org.jetbrains.annotations.NotNull;

public class HighlightInfo {
  public final HighlightInfoType type;
  public final int startOffset;
  public final int endOffset;

  private HighlightInfo(@NotNull HighlightInfoType type, int startOffset, int endOffset) {
    this.type = type;
    this.startOffset = startOffset;
    this.endOffset = endOffset;
  }

  public static @NotNull Builder newHighlightInfo(@NotNull HighlightInfoType type) {
    return new Builder(type);
  }

  public static final class Builder {
    private final HighlightInfoType myType;
    private int myStart;
    private int myEnd;

    private Builder(HighlightInfoType type) {
      myType = type;
    }

    public @NotNull Builder range(int start, int end) {
      myStart = start;
      myEnd = end;
      return this;
    }

    public @NotNull HighlightInfo createUnconditionally() {
      return new HighlightInfo(myType, myStart, myEnd);
    }
  }
}
