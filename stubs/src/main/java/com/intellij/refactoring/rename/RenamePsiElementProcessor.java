// Stand-in for the host platform's RenamePsiElementProcessor (extension point com.intellij.renamePsiElementProcessor):
// how an element is renamed: the dialog asking for the new name, and the renaming of the element and its references.
package com.intellij.refactoring.rename;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.usageView.UsageInfo;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class RenamePsiElementProcessor {
  public static final ExtensionPointName<RenamePsiElementProcessor> EP_NAME = ExtensionPointName.create("com.intellij.renamePsiElementProcessor");

  /** Renames any named element. */
  public static final RenamePsiElementProcessor DEFAULT = new RenamePsiElementProcessor() {
    @Override
    public boolean canProcessElement(@NotNull PsiElement element) {
      return element instanceof PsiNamedElement;
    }
  };

  public abstract boolean canProcessElement(@NotNull PsiElement element);

  /** The first registered processor that takes the element, else the default one. */
  public static @NotNull RenamePsiElementProcessor forElement(@NotNull PsiElement element) {
    for (RenamePsiElementProcessor processor : EP_NAME.getExtensionList()) {
      if (processor.canProcessElement(element)) return processor;
    }
    return DEFAULT;
  }

  public @NotNull RenameDialog createRenameDialog(@NotNull Project project, @NotNull PsiElement element, @Nullable PsiElement nameSuggestionContext,
                                                  @Nullable Editor editor) {
    return new RenameDialog(project, element, nameSuggestionContext, editor);
  }

  /**
   * Renames the references found, then the element where its text is in a file (an element that is not, such as a
   * database's table, is renamed where it lives by the processor's own work).
   */
  public void renameElement(@NotNull PsiElement element, @NotNull String newName, UsageInfo @NotNull [] usages) {
    for (UsageInfo usage : usages) {
      PsiReference reference = usage.getReference();
      if (reference != null) reference.handleElementRename(newName);
    }
    if (element.isPhysical()) ((PsiNamedElement)element).setName(newName);
  }
}
