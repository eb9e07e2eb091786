// Stand-in for the host platform's InsertionContext: where a chosen completion item went in: the editor and file, the
// item's range and the character that chose it.
package com.intellij.codeInsight.completion;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public class InsertionContext {
  private final Editor myEditor;
  private final PsiFile myFile;
  private final int myStartOffset;
  private final char myCompletionChar;
  private boolean myAddCompletionChar = true;

  public InsertionContext(@NotNull Editor editor, @NotNull PsiFile file, int startOffset, char completionChar) {
    myEditor = editor;
    myFile = file;
    myStartOffset = startOffset;
    myCompletionChar = completionChar;
  }

  public @NotNull Editor getEditor() {
    return myEditor;
  }

  /** The file, its tree up to date with the editor's text. */
  public @NotNull PsiFile getFile() {
    PsiDocumentManager.getInstance(getProject()).commitDocument(myEditor.getDocument());
    return myFile;
  }

  public @NotNull Project getProject() {
    return myFile.getProject();
  }

  public int getStartOffset() {
    return myStartOffset;
  }

  /** Where the item's text ends: the caret after it went in. */
  public int getTailOffset() {
    return myEditor.getCaretModel().getOffset();
  }

  public int getSelectionEndOffset() {
    return getTailOffset();
  }

  public char getCompletionChar() {
    return myCompletionChar;
  }

  public void setAddCompletionChar(boolean addCompletionChar) {
    myAddCompletionChar = addCompletionChar;
  }

  public boolean shouldAddCompletionChar() {
    return myAddCompletionChar;
  }
}
