// Stand-in for the host platform's FileViewProviderFactory: makes the view provider of a language's files
// (registered as com.intellij.lang.fileViewProviderFactory for the language).
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public interface FileViewProviderFactory {
  @NotNull FileViewProvider createFileViewProvider(@NotNull VirtualFile file, Language language, @NotNull PsiManager manager,
                                                   boolean eventSystemEnabled);
}
