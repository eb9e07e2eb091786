// Stand-in for the host platform's GotoTargetHandler: the base of the "go to" actions with several targets; its data
// is what a search found for the element the action started from.
package com.intellij.codeInsight.navigation;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public abstract class GotoTargetHandler {
  public static class GotoData {
    public final PsiElement source;
    public final PsiElement[] targets;

    public GotoData(@NotNull PsiElement source, PsiElement @NotNull [] targets) {
      this.source = source;
      this.targets = targets;
    }
  }
}
