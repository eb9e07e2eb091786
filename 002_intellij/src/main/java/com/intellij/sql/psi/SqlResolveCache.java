package com.intellij.sql.psi;

import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The resolve results of the references of a file, kept until the file changes.
 */
public interface SqlResolveCache {
  /** The results kept for the reference, or null when there are none. */
  @Nullable
  ResolveResult[] getResult(@NotNull PsiReference ref);

  void cacheResult(@NotNull PsiReference ref, @NotNull ResolveResult[] computed);
}
