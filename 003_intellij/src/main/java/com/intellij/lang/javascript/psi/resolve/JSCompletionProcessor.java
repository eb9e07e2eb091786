/*
 * Lets a completion collector choose which files to scan, take each found declaration, and
 * optionally narrow the search scope.
 */
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface JSCompletionProcessor {
  boolean acceptsFile(PsiFile name);
  void doAdd(@NotNull JSPsiElementBase declaration);
  @Nullable
  GlobalSearchScope getLimitingScope();
}
