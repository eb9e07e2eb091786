/*
 * Creates the view provider for Blade files; the language it is offered is ignored, and every file
 * gets a BladeFileViewProvider.
 */
package com.jetbrains.php.blade;

import com.intellij.lang.Language;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.FileViewProviderFactory;
import com.intellij.psi.PsiManager;

import org.jetbrains.annotations.NotNull;

public class BladeFileViewProviderFactory implements FileViewProviderFactory {
  @NotNull
  @Override
  public FileViewProvider createFileViewProvider(@NotNull VirtualFile file, Language language, @NotNull PsiManager manager,
                                                 boolean eventSystemEnabled) {
    // The language argument is not passed on, because BladeFileViewProvider always uses
    // BladeLanguage.
    return new BladeFileViewProvider(manager, file, eventSystemEnabled);
  }
}
