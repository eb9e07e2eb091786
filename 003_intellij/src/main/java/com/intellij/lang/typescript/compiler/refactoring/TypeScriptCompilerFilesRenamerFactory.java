/*
 * Joins automatic renaming so that a .ts file accepted by TypeScriptCompilerMoveFileHandler takes
 * its compiled files along. It is always on and shows no option; the renamer gets only the file
 * and its new name.
 */
package com.intellij.lang.typescript.compiler.refactoring;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.refactoring.rename.naming.AutomaticRenamer;
import com.intellij.refactoring.rename.naming.AutomaticRenamerFactory;
import com.intellij.usageView.UsageInfo;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Renames the files the TypeScript compiler made of a {@code .ts} file along with it.
 */
public class TypeScriptCompilerFilesRenamerFactory implements AutomaticRenamerFactory {
  @Override
  public boolean isApplicable(@NotNull PsiElement element) {
    return element instanceof PsiFile && TypeScriptCompilerMoveFileHandler.isAcceptable((PsiFile)element);
  }

  @Nullable
  @Override
  public String getOptionName() {
    // Without an option name the rename dialog shows no checkbox for it.
    return null;
  }

  @Override
  public boolean isEnabled() {
    return true;
  }

  /**
   * Nothing is stored, so isEnabled stays true.
   */
  @Override
  public void setEnabled(boolean enabled) {
  }

  @NotNull
  @Override
  public AutomaticRenamer createRenamer(@NotNull PsiElement element, @NotNull String newName, @NotNull Collection<UsageInfo> usages) {
    // The cast holds because isApplicable accepts only a PsiFile.
    return new TypeScriptCompilerFilesRenamer((PsiFile)element, newName);
  }
}
