// Stand-in for the host platform's join-lines editor action: joins the caret's line with the next one. The line break,
// the blanks at the end of the line and the next line's indent go; then each registered join-lines handler
// (com.intellij.joinLinesHandler) is asked in turn to finish the join its language's way; when none does, one blank
// goes between the two texts. The caret goes where the handler says, else to the join.
package com.intellij.codeInsight.editorActions;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public class JoinLinesHandler {
  private static final ExtensionPointName<JoinLinesHandlerDelegate> DELEGATES = ExtensionPointName.create("com.intellij.joinLinesHandler");

  /** Joins the line of the editor's caret with the next one; false when it is the last line. */
  public static boolean joinLines(@NotNull Project project, @NotNull Editor editor) {
    Document document = editor.getDocument();
    int line = document.getLineNumber(editor.getCaretModel().getOffset());
    if (line + 1 >= document.getLineCount()) return false;
    CharSequence text = document.getCharsSequence();
    int lineStart = document.getLineStartOffset(line);
    int start = document.getLineEndOffset(line) - 1;
    while (start >= lineStart && isBlank(text.charAt(start))) start--;
    int nextEnd = document.getLineEndOffset(line + 1);
    int end = document.getLineStartOffset(line + 1);
    while (end < nextEnd && isBlank(text.charAt(end))) end++;
    document.deleteString(start + 1, end);

    PsiDocumentManager documents = PsiDocumentManager.getInstance(project);
    documents.commitDocument(document);
    PsiFile file = documents.getPsiFile(document);
    int caret = JoinLinesHandlerDelegate.CANNOT_JOIN;
    if (file != null && start >= lineStart) {
      for (JoinLinesHandlerDelegate delegate : DELEGATES.getExtensionList()) {
        caret = delegate.tryJoinLines(document, file, start, start + 1);
        if (caret != JoinLinesHandlerDelegate.CANNOT_JOIN) break;
      }
    }
    if (caret == JoinLinesHandlerDelegate.CANNOT_JOIN) {
      caret = start + 1;
      if (start >= lineStart && end < nextEnd) document.insertString(caret, " ");
    }
    documents.commitDocument(document);
    editor.getCaretModel().moveToOffset(caret);
    return true;
  }

  private static boolean isBlank(char c) {
    return c == ' ' || c == '\t' || c == '\r';
  }
}
