// Stand-in for the host platform's PsiFileFactory: makes a file of a language from text, kept in memory.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.testFramework.LightVirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiFileFactory {
  private final Project myProject;

  private PsiFileFactory(@NotNull Project project) {
    myProject = project;
  }

  /**
   * Each call makes a new factory here, where the host platform returns the one factory the
   * project holds as a service.
   */
  public static @NotNull PsiFileFactory getInstance(@NotNull Project project) {
    return new PsiFileFactory(project);
  }

  public @Nullable PsiFile createFileFromText(@NotNull String name, @NotNull Language language, @NotNull CharSequence text,
                                              boolean eventSystemEnabled, boolean markAsCopy) {
    LightVirtualFile file = new LightVirtualFile(name, text);
    file.setLanguage(language);
    return new SingleRootFileViewProvider(PsiManager.getInstance(myProject), file, eventSystemEnabled, language).getPsi(language);
  }
}
