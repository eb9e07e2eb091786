// Stand-in for the host platform's EditorUtil: helpers of editors.
package com.intellij.openapi.editor.ex.util;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.SelectionModel;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.testFramework.LightVirtualFile;
import org.jetbrains.annotations.NotNull;

public final class EditorUtil {
  private EditorUtil() {
  }

  /** The selection; without one, the empty range at the caret. */
  public static @NotNull TextRange getSelectionInAnyMode(@NotNull Editor editor) {
    SelectionModel selection = editor.getSelectionModel();
    if (selection.hasSelection()) return new TextRange(selection.getSelectionStart(), selection.getSelectionEnd());
    int offset = editor.getCaretModel().getOffset();
    return new TextRange(offset, offset);
  }

  /** Whether the editor edits a file on disk, not a console or a text in memory. */
  public static boolean isRealFileEditor(@NotNull Editor editor) {
    VirtualFile file = FileDocumentManager.getInstance().getFile(editor.getDocument());
    return file != null && !(file instanceof LightVirtualFile);
  }

  /** Where the caret's line is in the visible part of the editor, from 0 (top) to 1; a headless editor shows none: 0. */
  public static float calcVerticalScrollProportion(@NotNull Editor editor) {
    return 0;
  }

  /** Scrolls the editor so that the caret's line is where the proportion says (a headless editor does not scroll). */
  public static void setVerticalScrollProportion(@NotNull Editor editor, float proportion) {
  }
}
