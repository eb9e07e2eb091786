// Stand-in for the host platform's SelectionModel: the selected range of an editor's document.
package com.intellij.openapi.editor;

import org.jetbrains.annotations.Nullable;

public interface SelectionModel {
  boolean hasSelection();

  int getSelectionStart();

  int getSelectionEnd();

  @Nullable String getSelectedText();

  void setSelection(int startOffset, int endOffset);

  void removeSelection();
}
