// Stand-in for the host platform's InjectedLanguageUtil. The host stand-in injects no languages: every file is a
// top-level file and every editor a top-level editor.
package com.intellij.psi.impl.source.tree.injected;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public final class InjectedLanguageUtil {
  private InjectedLanguageUtil() {
  }

  public static PsiFile getTopLevelFile(@NotNull PsiElement element) {
    return element.getContainingFile();
  }

  public static @NotNull Editor getTopLevelEditor(@NotNull Editor editor) {
    return editor;
  }
}
