// Stand-in for the host platform's RenamePsiElementProcessor: how elements of a kind are renamed
// (<renamePsiElementProcessor implementation="..."/>, the first one that can process an element; else the default):
// the element to rename, the others renamed along with it, the references to rename with it, the dialog asking for the
// new name, and the rename itself.
package com.intellij.refactoring.rename;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.refactoring.listeners.RefactoringElementListener;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.Map;

public abstract class RenamePsiElementProcessor {
  public static final ExtensionPointName<RenamePsiElementProcessor> EP_NAME = ExtensionPointName.create("com.intellij.renamePsiElementProcessor");

  /** Renames any named element. */
  public static final RenamePsiElementProcessor DEFAULT = new RenamePsiElementProcessor() {
    @Override
    public boolean canProcessElement(@NotNull PsiElement element) {
      return element instanceof PsiNamedElement;
    }
  };

  public static @NotNull RenamePsiElementProcessor forElement(@NotNull PsiElement element) {
    for (RenamePsiElementProcessor processor : EP_NAME.getExtensionList()) {
      if (processor.canProcessElement(element)) return processor;
    }
    return DEFAULT;
  }

  public abstract boolean canProcessElement(@NotNull PsiElement element);

  public @NotNull Collection<PsiReference> findReferences(PsiElement element) {
    return ReferencesSearch.search(element).findAll();
  }

  public @NotNull Collection<PsiReference> findReferences(PsiElement element, boolean searchInCommentsAndStrings) {
    return findReferences(element);
  }

  /** Puts the other elements to rename along with the element into allRenames, with their new names. */
  public void prepareRenaming(PsiElement element, String newName, Map<PsiElement, String> allRenames) {
  }

  /** The element that is renamed for the one chosen; null: none. */
  public @Nullable PsiElement substituteElementToRename(PsiElement element, @Nullable Editor editor) {
    return element;
  }

  /** Renames the usages, then the element. */
  public void renameElement(PsiElement element, String newName, UsageInfo[] usages, @Nullable RefactoringElementListener listener)
    throws IncorrectOperationException {
    for (UsageInfo usage : usages) {
      PsiReference reference = usage.getReference();
      if (reference != null && usage.getElement() != null) reference.handleElementRename(newName);
    }
    if (element instanceof PsiNamedElement named) named.setName(newName);
    if (listener != null) listener.elementRenamed(element);
  }

  public boolean isToSearchInComments(PsiElement element) {
    return false;
  }

  public void setToSearchInComments(PsiElement element, boolean enabled) {
  }

  public boolean isToSearchForTextOccurrences(PsiElement element) {
    return false;
  }

  public void setToSearchForTextOccurrences(PsiElement element, boolean enabled) {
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
