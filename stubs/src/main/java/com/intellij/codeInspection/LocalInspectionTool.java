// Stand-in for the host platform's LocalInspectionTool: an inspection of one file at a time. The host builds its
// visitor for a file and has every element of the file accept it; the visitor reports problems to the holder.
package com.intellij.codeInspection;

import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;

public abstract class LocalInspectionTool extends InspectionProfileEntry {
  /** isOnTheFly: the file is checked as it is edited (short messages), rather than by a batch run over files. */
  public abstract @NotNull PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly);

  /** The visitor for a run of the inspections (the session) over a file; the host calls this one. */
  public @NotNull PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly, @NotNull LocalInspectionToolSession session) {
    return buildVisitor(holder, isOnTheFly);
  }
}
