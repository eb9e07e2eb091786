package com.intellij.sql.inspections;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiUtilBase;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A quick fix that works in the editor of the problem's file (with live templates, at the caret): the editor it is
 * open in, else one opened for it at the problem.
 */
public abstract class SqlEditorAwareFix implements LocalQuickFix {
  /** The element is the problem's; the fix gets it again from the problem when applied. */
  protected SqlEditorAwareFix(@NotNull PsiElement element) {
  }

  /** The fix's text. */
  @NotNull
  public abstract String getText();

  public abstract void applyFix(@NotNull Project project, @NotNull PsiElement element, @Nullable Editor editor);

  @NotNull
  @Override
  public String getName() {
    return getText();
  }

  @NotNull
  @Override
  public String getFamilyName() {
    return getText();
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    PsiElement element = descriptor.getPsiElement();
    if (element == null || !element.isValid()) return;
    applyFix(project, element, findEditor(project, element));
  }

  @Nullable
  private static Editor findEditor(@NotNull Project project, @NotNull PsiElement element) {
    Editor editor = PsiUtilBase.findEditor(element);
    if (editor != null) return editor;
    PsiFile file = element.getContainingFile();
    VirtualFile virtualFile = file == null ? null : file.getVirtualFile();
    if (virtualFile == null) return null;
    return FileEditorManager.getInstance(project).openTextEditor(new OpenFileDescriptor(project, virtualFile, element.getTextOffset()), false);
  }
}
