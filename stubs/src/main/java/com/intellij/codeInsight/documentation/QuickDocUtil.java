// Stand-in for the host platform's QuickDocUtil: helpers of the documentation shown.
package com.intellij.codeInsight.documentation;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class QuickDocUtil {
  private QuickDocUtil() {
  }

  /** The component showing documentation; null when it shows none. */
  public static @Nullable DocumentationComponent getActiveDocComponent(@NotNull Project project) {
    DocumentationComponent component = DocumentationManager.getInstance(project).getDocComponent();
    return component.getElement() == null ? null : component;
  }

  /** Puts new text into the documentation shown, when it is that of the element. */
  public static void updateQuickDoc(@NotNull Project project, @NotNull PsiElement element, @Nullable String documentation) {
    DocumentationComponent component = getActiveDocComponent(project);
    if (component != null && component.getElement() == element) component.setData(element, documentation);
  }
}
