// Stand-in for the host platform's PsiUtilBase: the editor an element's file is open in (its text editor), and the
// element helpers of PsiUtilCore.
package com.intellij.psi.util;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiUtilBase extends PsiUtilCore {
  /** The selected editor of the element's file when it is open; null otherwise. */
  public static @Nullable Editor findEditor(@NotNull PsiElement element) {
    PsiFile file = element.getContainingFile();
    VirtualFile virtualFile = file == null ? null : file.getVirtualFile();
    if (virtualFile == null) return null;
    FileEditor editor = FileEditorManager.getInstance(element.getProject()).getSelectedEditor(virtualFile);
    return editor instanceof TextEditor ? ((TextEditor)editor).getEditor() : null;
  }
}
