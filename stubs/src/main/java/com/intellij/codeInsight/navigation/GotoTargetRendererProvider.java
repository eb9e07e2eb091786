// Stand-in for the host platform's GotoTargetRendererProvider: how the targets of a "go to" popup are shown
// (com.intellij.gotoTargetRendererProvider); null leaves an element to another provider.
package com.intellij.codeInsight.navigation;

import com.intellij.ide.util.PsiElementListCellRenderer;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GotoTargetRendererProvider {
  @Nullable PsiElementListCellRenderer getRenderer(@NotNull PsiElement element, @NotNull GotoTargetHandler.GotoData gotoData);
}
