package com.intellij.lang.javascript.validation.fixes;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A change offered both as an inspection's quick fix and as an intention in the editor: it works on the element it was
 * registered for (or the problem's element).
 */
public abstract class FixAndIntentionAction implements LocalQuickFix, IntentionAction {
  /** Shared by the actions that work on one element (see {@link #sharePointer}). */
  private SmartPsiElementPointer<PsiElement>[] myElement = newPointer();

  @SuppressWarnings("unchecked")
  private static SmartPsiElementPointer<PsiElement>[] newPointer() {
    return new SmartPsiElementPointer[1];
  }

  @NotNull
  public abstract String getName();

  protected abstract void applyFix(Project project, PsiElement psiElement, PsiFile file, @Nullable Editor editor);

  @NotNull
  @Override
  public String getText() {
    return getName();
  }

  @NotNull
  @Override
  public String getFamilyName() {
    return getName();
  }

  /** The element the action works on when it runs as an intention. */
  public void registerElementRefForFix(@NotNull PsiElement element, @Nullable PsiElement context) {
    myElement[0] = SmartPointerManager.getInstance(element.getProject()).createSmartPsiElementPointer(element);
  }

  /** Works on the element the other action was registered for. */
  public void sharePointer(@NotNull FixAndIntentionAction other) {
    myElement = other.myElement;
  }

  @Nullable
  protected PsiElement getRegisteredElement() {
    return myElement[0] != null ? myElement[0].getElement() : null;
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    PsiElement element = getRegisteredElement();
    if (element == null) element = descriptor.getPsiElement();
    applyFix(project, element, element.getContainingFile(), null);
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
    PsiElement element = getRegisteredElement();
    return element != null && element.isValid();
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, PsiFile file) {
    PsiElement element = getRegisteredElement();
    if (element != null) applyFix(project, element, file, editor);
  }

  @Override
  public boolean startInWriteAction() {
    return true;
  }
}
