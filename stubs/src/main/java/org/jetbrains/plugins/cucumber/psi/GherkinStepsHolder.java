// Stand-in for the Cucumber plug-in's GherkinStepsHolder: a scenario, outline or background with its steps.
package org.jetbrains.plugins.cucumber.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface GherkinStepsHolder extends PsiElement {
  @NotNull String getScenarioName();

  @NotNull List<GherkinStep> getSteps();

  boolean isBackground();
}
