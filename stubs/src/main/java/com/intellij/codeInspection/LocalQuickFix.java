// Stand-in for the host platform's LocalQuickFix: a change offered for a problem an inspection found, applied to the
// problem's element inside a write action.
package com.intellij.codeInspection;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public interface LocalQuickFix {
  LocalQuickFix[] EMPTY_ARRAY = new LocalQuickFix[0];

  /** The fix's text as offered for one problem. */
  default @NotNull String getName() {
    return getFamilyName();
  }

  /** The text shared by the fixes of the kind. */
  @NotNull String getFamilyName();

  void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor);
}
