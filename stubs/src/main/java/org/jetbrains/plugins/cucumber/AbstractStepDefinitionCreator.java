// Stand-in for the Cucumber plug-in's AbstractStepDefinitionCreator: the base of a language's step definition creator.
// The stand-in has no live templates, so there are no template sessions to close.
package org.jetbrains.plugins.cucumber;

import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public abstract class AbstractStepDefinitionCreator implements StepDefinitionCreator {
  protected static void closeActiveTemplateBuilders(@NotNull PsiFile file) {
  }
}
