// Stand-in for the Cucumber plug-in's GherkinStep: a step with its keyword, text and multi-line argument.
package org.jetbrains.plugins.cucumber.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GherkinStep extends PsiElement {
  @NotNull PsiElement getKeyword();

  @NotNull String getStepName();

  @NotNull GherkinStepsHolder getStepHolder();

  @Nullable GherkinPystring getPystring();

  @Nullable GherkinTable getTable();
}
