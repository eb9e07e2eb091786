// Stand-in for the host platform's InsertionContext: where a chosen completion item went in: the editor, the file and
// the range of the inserted lookup string.
package com.intellij.codeInsight.completion;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public class InsertionContext {
  private final Editor myEditor;
  private final PsiFile myFile;
  private final int myStartOffset;
  private int myTailOffset;

  public InsertionContext(@NotNull Editor editor, @NotNull PsiFile file, int startOffset, int tailOffset) {
    myEditor = editor;
    myFile = file;
    myStartOffset = startOffset;
    myTailOffset = tailOffset;
  }

  public @NotNull Editor getEditor() {
    return myEditor;
  }

  public @NotNull Document getDocument() {
    return myEditor.getDocument();
  }

  public @NotNull PsiFile getFile() {
    return myFile;
  }

  public @NotNull Project getProject() {
    return myFile.getProject();
  }

  public int getStartOffset() {
    return myStartOffset;
  }

  /** The end of the inserted text, moved past what the insert handler adds through setTailOffset. */
  public int getTailOffset() {
    return myTailOffset;
  }

  public void setTailOffset(int offset) {
    myTailOffset = offset;
  }

  /** The character that chose the item: Enter. */
  public char getCompletionChar() {
    return '\n';
  }

  /** Whether the character that chose the item goes in after it (Enter does not). */
  public void setAddCompletionChar(boolean addCompletionChar) {
  }

  public int getSelectionEndOffset() {
    return getTailOffset();
  }
}
