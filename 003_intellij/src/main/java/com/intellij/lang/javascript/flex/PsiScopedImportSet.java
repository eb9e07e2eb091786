package com.intellij.lang.javascript.flex;

import com.intellij.lang.javascript.psi.ecmal4.JSImportStatement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The imports written right in a scope (a package, class, function or file) of the PSI.
 */
public class PsiScopedImportSet extends ScopedImportSet {
  /**
   * Gives the processor each import of the scope that may give the name (of the qualifier's package when one is given),
   * until it answers; the answer, or null.
   */
  @Nullable
  public <T> T process(@NotNull String referenceName, @Nullable String qualifier, @NotNull PsiNamedElement scope,
                       @NotNull ImportProcessor<T> processor) {
    for (PsiElement child = scope.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (!(child instanceof JSImportStatement)) continue;
      String importText = ((JSImportStatement)child).getImportText();
      if (importText == null) continue;
      ImportProcessor.ImportInfo info = new ImportProcessor.ImportInfo(importText);
      if (!info.matches(referenceName)) continue;
      if (qualifier != null && !info.getQNameToSearch(referenceName).equals(qualifier + "." + referenceName)) continue;
      T result = processor.process(referenceName, info, scope);
      if (result != null) return result;
    }
    return null;
  }
}
