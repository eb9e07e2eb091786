// Stand-in for the host platform's JoinLinesHandlerDelegate: the extension (com.intellij.joinLinesHandler) that the
// join-lines editor action asks to join two lines its language's way (host.JoinLines).
package com.intellij.codeInsight.editorActions;

import com.intellij.openapi.editor.Document;
import com.intellij.psi.PsiFile;

public interface JoinLinesHandlerDelegate {
  /** What a handler returns when it leaves the join to the others. */
  int CANNOT_JOIN = -1;

  /**
   * Joins the lines at start (the last character of the first line before the join, whose line break and the next
   * line's indent are gone already, so that the second line's text starts at start + 1) and end (where that text
   * starts); returns where the caret goes, or CANNOT_JOIN.
   */
  int tryJoinLines(Document document, PsiFile file, int start, int end);
}
