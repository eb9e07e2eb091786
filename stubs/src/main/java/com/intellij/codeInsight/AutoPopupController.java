// Stand-in for the host platform's AutoPopupController: would open the member list or the parameter info after a
// completion; a headless host shows no popups.
package com.intellij.codeInsight;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public class AutoPopupController {
  private static final AutoPopupController INSTANCE = new AutoPopupController();

  public static @NotNull AutoPopupController getInstance(@NotNull Project project) {
    return INSTANCE;
  }

  public void autoPopupParameterInfo(@NotNull Editor editor, PsiElement highlightedMethod) {
  }

  public void autoPopupMemberLookup(@NotNull Editor editor, Object condition) {
  }
}
