// Stand-in for the host platform's CodeInsightActionHandler: what a code insight action does in an editor's file.
package com.intellij.codeInsight;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public interface CodeInsightActionHandler {
  void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file);

  /** Whether the host runs invoke inside a write action. */
  boolean startInWriteAction();
}
