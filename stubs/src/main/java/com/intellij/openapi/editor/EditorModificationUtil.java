// Stand-in for the host platform's EditorModificationUtil: edits an editor's document at its caret.
package com.intellij.openapi.editor;

import org.jetbrains.annotations.NotNull;

public final class EditorModificationUtil {
  private EditorModificationUtil() {
  }

  /** Moves the caret by the number of characters, within the document. */
  public static void moveCaretRelatively(@NotNull Editor editor, int caretShift) {
    int offset = editor.getCaretModel().getOffset() + caretShift;
    editor.getCaretModel().moveToOffset(Math.max(0, Math.min(offset, editor.getDocument().getTextLength())));
  }

  /** Puts s in place of the selection, or at the caret, and moves the caret caretShift characters past the start of s. */
  public static int insertStringAtCaret(@NotNull Editor editor, @NotNull String s, boolean toProcessOverwriteMode, int caretShift) {
    Document document = editor.getDocument();
    SelectionModel selection = editor.getSelectionModel();
    int offset = editor.getCaretModel().getOffset();
    if (selection.hasSelection()) {
      offset = selection.getSelectionStart();
      document.replaceString(offset, selection.getSelectionEnd(), s);
      selection.removeSelection();
    }
    else {
      document.insertString(offset, s);
    }
    editor.getCaretModel().moveToOffset(offset + caretShift);
    return offset;
  }
}
