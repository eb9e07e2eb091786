// Stand-in for the host platform's AutomaticRenamer: the other elements a rename renames along (listed in a dialog where
// they may be unticked; the stand-in renames those that are selected by default), each with the name suggested for it.
package com.intellij.refactoring.rename.naming;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiNamedElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class AutomaticRenamer {
  protected final List<PsiElement> myElements = new ArrayList<>();
  private final Map<PsiElement, String> myNewNames = new LinkedHashMap<>();

  /** The elements named OLD_NAME get NEW_NAME. */
  protected void suggestAllNames(@NotNull String oldName, @NotNull String newName) {
    for (PsiElement element : myElements) {
      String name = element instanceof PsiNamedElement named ? named.getName() : element instanceof PsiFileSystemItem item ? item.getName() : null;
      if (oldName.equals(name)) myNewNames.put(element, newName);
    }
  }

  public @NotNull List<PsiElement> getElements() {
    return myElements;
  }

  public @Nullable String getNewName(@NotNull PsiElement element) {
    return myNewNames.get(element);
  }

  public boolean isSelectedByDefault() {
    return false;
  }

  public abstract String getDialogTitle();

  public abstract String getDialogDescription();

  public abstract String entityName();
}
