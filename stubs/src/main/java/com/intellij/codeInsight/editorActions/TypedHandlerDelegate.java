// Stand-in for the host platform's TypedHandlerDelegate: takes part in typing a character into an editor, before and
// after the character goes in (registered as com.intellij.typedHandler).
package com.intellij.codeInsight.editorActions;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public abstract class TypedHandlerDelegate {
  public enum Result {
    /** The typing is handled: no other delegate is asked, and a character not yet inserted is not inserted. */
    STOP,
    /** The next delegate is asked. */
    CONTINUE,
    /** No other delegate is asked; the host goes on with its own handling. */
    DEFAULT
  }

  /** Whether typing the character opens a completion popup. */
  public Result checkAutoPopup(char charTyped, Project project, @NotNull Editor editor, PsiFile file) {
    return Result.CONTINUE;
  }

  /** Before the character goes in at the caret. */
  public Result beforeCharTyped(char c, Project project, Editor editor, PsiFile file, FileType fileType) {
    return Result.CONTINUE;
  }

  /** After the character went in, the caret behind it and the file committed. */
  public Result charTyped(char c, Project project, @NotNull Editor editor, @NotNull PsiFile file) {
    return Result.CONTINUE;
  }
}
