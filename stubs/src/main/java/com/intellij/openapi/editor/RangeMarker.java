// Stand-in for the host platform's RangeMarker: a range of a document that moves with the edits around it.
package com.intellij.openapi.editor;

import org.jetbrains.annotations.NotNull;

public interface RangeMarker extends com.intellij.openapi.util.Segment {
  @NotNull Document getDocument();

  int getStartOffset();

  int getEndOffset();

  /** False once an edit took the range's text away. */
  boolean isValid();

  void dispose();
}
