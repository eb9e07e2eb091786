// Stand-in for the host platform's LocalQuickFixAndIntentionActionOnPsiElement: a change of an element (held by a
// smart pointer), offered both as an inspection's fix and as an intention in the editor.
package com.intellij.codeInspection;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LocalQuickFixAndIntentionActionOnPsiElement implements LocalQuickFix, IntentionAction {
  private final SmartPsiElementPointer<PsiElement> myStartElement;

  protected LocalQuickFixAndIntentionActionOnPsiElement(@NotNull PsiElement element) {
    myStartElement = SmartPointerManager.getInstance(element.getProject()).createSmartPsiElementPointer(element);
  }

  public abstract void invoke(@NotNull Project project, @NotNull PsiFile file, @Nullable Editor editor, @NotNull PsiElement startElement,
                              @NotNull PsiElement endElement);

  @Override
  public @NotNull String getName() {
    return getText();
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
    return myStartElement.getElement() != null;
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, PsiFile file) {
    PsiElement element = myStartElement.getElement();
    // The one pointed-to element serves as both start and end element here, unlike the platform's
    // class, which can hold a separate end element.
    if (element != null) invoke(project, element.getContainingFile(), editor, element, element);
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    invoke(project, null, (PsiFile)null);
  }

  @Override
  public boolean startInWriteAction() {
    return true;
  }
}
