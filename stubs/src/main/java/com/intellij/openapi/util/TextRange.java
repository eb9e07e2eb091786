// Stand-in for the host platform's TextRange: the range [start, end) of a text.
package com.intellij.openapi.util;

import org.jetbrains.annotations.NotNull;

public class TextRange implements Segment {
  private final int myStartOffset;
  private final int myEndOffset;

  public TextRange(int startOffset, int endOffset) {
    if (startOffset > endOffset || startOffset < 0) {
      throw new IllegalArgumentException("Invalid range [" + startOffset + "," + endOffset + ")");
    }
    myStartOffset = startOffset;
    myEndOffset = endOffset;
  }

  public static @NotNull TextRange create(int startOffset, int endOffset) {
    return new TextRange(startOffset, endOffset);
  }

  public static @NotNull TextRange create(@NotNull Segment segment) {
    return new TextRange(segment.getStartOffset(), segment.getEndOffset());
  }

  public static @NotNull TextRange from(int offset, int length) {
    return new TextRange(offset, offset + length);
  }

  public final int getStartOffset() {
    return myStartOffset;
  }

  public final int getEndOffset() {
    return myEndOffset;
  }

  public final int getLength() {
    return myEndOffset - myStartOffset;
  }

  public boolean isEmpty() {
    return myStartOffset >= myEndOffset;
  }

  public boolean contains(int offset) {
    return myStartOffset <= offset && offset < myEndOffset;
  }

  public boolean contains(@NotNull TextRange range) {
    return myStartOffset <= range.myStartOffset && range.myEndOffset <= myEndOffset;
  }

  /** Whether the offset lies in the range or at its end, as a caret can. */
  public boolean containsOffset(int offset) {
    return myStartOffset <= offset && offset <= myEndOffset;
  }

  /** The part both ranges cover; null when they do not meet. */
  public @org.jetbrains.annotations.Nullable TextRange intersection(@NotNull TextRange range) {
    int start = Math.max(myStartOffset, range.myStartOffset);
    int end = Math.min(myEndOffset, range.myEndOffset);
    return start <= end ? new TextRange(start, end) : null;
  }

  public boolean intersects(@NotNull TextRange range) {
    return Math.max(myStartOffset, range.myStartOffset) <= Math.min(myEndOffset, range.myEndOffset);
  }

  /** Whether the ranges share more than an end point. */
  public boolean intersectsStrict(@NotNull TextRange range) {
    return Math.max(myStartOffset, range.myStartOffset) < Math.min(myEndOffset, range.myEndOffset);
  }

  public @NotNull TextRange union(@NotNull TextRange range) {
    return new TextRange(Math.min(myStartOffset, range.myStartOffset), Math.max(myEndOffset, range.myEndOffset));
  }

  /**
   * This always returns a new range, even for a delta of 0, where the platform's TextRange returns
   * this same object.
   */
  public @NotNull TextRange shiftRight(int delta) {
    return new TextRange(myStartOffset + delta, myEndOffset + delta);
  }

  public @NotNull TextRange grown(int lengthDelta) {
    return new TextRange(myStartOffset, myEndOffset + lengthDelta);
  }

  public @NotNull String substring(@NotNull String text) {
    return text.substring(myStartOffset, myEndOffset);
  }

  public @NotNull CharSequence subSequence(@NotNull CharSequence text) {
    return text.subSequence(myStartOffset, myEndOffset);
  }

  public @NotNull String replace(@NotNull String original, @NotNull String replacement) {
    return original.substring(0, myStartOffset) + replacement + original.substring(myEndOffset);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof TextRange r && r.myStartOffset == myStartOffset && r.myEndOffset == myEndOffset;
  }

  /**
   * Here (3,5) hashes to 3*31+5 = 98, while the platform's TextRange hashes to the sum of the
   * offsets, 8.
   */
  @Override
  public int hashCode() {
    return myStartOffset * 31 + myEndOffset;
  }

  @Override
  public String toString() {
    return "(" + myStartOffset + "," + myEndOffset + ")";
  }
}
