// Stand-in for the host platform's RangeHighlighter: a highlighted range of a document.
package com.intellij.openapi.editor.markup;

import org.jetbrains.annotations.Nullable;

public interface RangeHighlighter {
  int getStartOffset();

  int getEndOffset();

  @Nullable TextAttributes getTextAttributes();
}
