// Stand-in for the host platform's TargetElementUtilBase: the reference at an editor's caret.
package com.intellij.codeInsight;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TargetElementUtilBase {
  /** The reference of the file at the caret, or just before it when the caret ends a word. */
  public static @Nullable PsiReference findReference(@NotNull Editor editor) {
    if (editor.getProject() == null) return null;
    PsiFile file = PsiDocumentManager.getInstance(editor.getProject()).getPsiFile(editor.getDocument());
    if (file == null) return null;
    int offset = editor.getCaretModel().getOffset();
    PsiReference reference = file.findReferenceAt(offset);
    return reference == null && offset > 0 ? file.findReferenceAt(offset - 1) : reference;
  }
}
