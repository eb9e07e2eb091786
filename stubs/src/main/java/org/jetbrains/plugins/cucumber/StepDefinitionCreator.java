// Stand-in for the Cucumber plug-in's StepDefinitionCreator: what the "create step definition" fix of a language asks
// of that language.
package org.jetbrains.plugins.cucumber;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.cucumber.psi.GherkinStep;

public interface StepDefinitionCreator {
  @NotNull PsiFile createStepDefinitionContainer(@NotNull PsiDirectory dir, @NotNull String name);

  boolean createStepDefinition(@NotNull GherkinStep step, @NotNull PsiFile file);

  boolean validateNewStepDefinitionFileName(@NotNull Project project, @NotNull String fileName);

  @NotNull PsiDirectory getDefaultStepDefinitionFolder(@NotNull GherkinStep step);

  @NotNull String getDefaultStepFileName(@NotNull GherkinStep step);
}
