// Stand-in for the host platform's LanguageSubstitutor: gives a file of a language's file type another language (a
// dialect), registered under com.intellij.lang.substitutor for the language.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LanguageSubstitutor {
  public abstract @Nullable Language getLanguage(@NotNull VirtualFile file, @NotNull Project project);
}
