// Stand-in for the host platform's TargetElementUtilBase: what is at an editor's caret: the reference there, and the
// element the caret names (a declaration's name, or what the reference resolves to).
package com.intellij.codeInsight;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNameIdentifierOwner;
import com.intellij.psi.PsiReference;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TargetElementUtilBase {
  /** The reference of the file at the caret, or just before it when the caret ends a word. */
  public static @Nullable PsiReference findReference(@NotNull Editor editor) {
    PsiFile file = file(editor);
    if (file == null) return null;
    int offset = editor.getCaretModel().getOffset();
    PsiReference reference = file.findReferenceAt(offset);
    return reference == null && offset > 0 ? file.findReferenceAt(offset - 1) : reference;
  }

  /** The declaration whose name the caret is on, else what the reference at the caret resolves to. */
  public static @Nullable PsiElement findTargetElement(@NotNull Editor editor) {
    PsiFile file = file(editor);
    if (file == null) return null;
    int offset = editor.getCaretModel().getOffset();
    for (PsiElement e = file.findElementAt(offset); e != null && !(e instanceof PsiFile); e = e.getParent()) {
      if (e instanceof PsiNameIdentifierOwner owner && owner.getNameIdentifier() != null &&
          owner.getNameIdentifier().getTextRange().containsOffset(offset)) {
        return e;
      }
    }
    PsiReference reference = findReference(editor);
    return reference == null ? null : reference.resolve();
  }

  private static @Nullable PsiFile file(@NotNull Editor editor) {
    if (editor.getProject() == null) return null;
    PsiDocumentManager manager = PsiDocumentManager.getInstance(editor.getProject());
    manager.commitDocument(editor.getDocument());
    return manager.getPsiFile(editor.getDocument());
  }
}
