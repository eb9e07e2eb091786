// Stand-in for the host platform's Document: the editable text of a file, with its lines.
package com.intellij.openapi.editor;

import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolder;
import org.jetbrains.annotations.NotNull;

public interface Document extends UserDataHolder {
  @NotNull String getText();

  default @NotNull String getText(@NotNull TextRange range) {
    return range.substring(getText());
  }

  @NotNull CharSequence getCharsSequence();

  int getTextLength();

  int getLineCount();

  int getLineNumber(int offset);

  int getLineStartOffset(int line);

  int getLineEndOffset(int line);

  void insertString(int offset, @NotNull CharSequence s);

  void deleteString(int startOffset, int endOffset);

  void replaceString(int startOffset, int endOffset, @NotNull CharSequence s);

  void setText(@NotNull CharSequence text);

  /** Grows with every change of the text. */
  long getModificationStamp();

  void setReadOnly(boolean isReadOnly);

  void addDocumentListener(@NotNull com.intellij.openapi.editor.event.DocumentListener listener);

  /** Adds the listener until the parent is disposed. */
  default void addDocumentListener(@NotNull com.intellij.openapi.editor.event.DocumentListener listener,
                                   @NotNull com.intellij.openapi.Disposable parentDisposable) {
    addDocumentListener(listener);
    com.intellij.openapi.util.Disposer.register(parentDisposable, () -> removeDocumentListener(listener));
  }

  void removeDocumentListener(@NotNull com.intellij.openapi.editor.event.DocumentListener listener);

  /** A marker of the range, moved by the edits of the document around it. */
  @NotNull RangeMarker createRangeMarker(int startOffset, int endOffset);

  default @NotNull RangeMarker createRangeMarker(@NotNull com.intellij.openapi.util.TextRange range) {
    return createRangeMarker(range.getStartOffset(), range.getEndOffset());
  }
}
