// Stand-in for the host platform's InjectedLanguageManager. The host stand-in injects no languages: no file is an
// injected fragment and none has a host element.
package com.intellij.lang.injection;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class InjectedLanguageManager {
  private static final InjectedLanguageManager INSTANCE = new InjectedLanguageManager();

  public static @NotNull InjectedLanguageManager getInstance(@NotNull Project project) {
    return INSTANCE;
  }

  public @Nullable PsiLanguageInjectionHost getInjectionHost(@NotNull PsiElement injectedElement) {
    return null;
  }

  /** The file the fragment lives in; with no injection, the file itself. */
  public @NotNull PsiFile getTopLevelFile(@NotNull PsiFile file) {
    return file;
  }

  public boolean isInjectedFragment(@NotNull PsiFile file) {
    return false;
  }

  /** The element of an injected fragment at the offset of the host file; none, with no injection. */
  public @Nullable PsiElement findInjectedElementAt(@NotNull PsiFile hostFile, int hostDocumentOffset) {
    return null;
  }
}
