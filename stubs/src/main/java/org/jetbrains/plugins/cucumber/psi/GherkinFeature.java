// Stand-in for the Cucumber plug-in's GherkinFeature: a Feature: section.
package org.jetbrains.plugins.cucumber.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface GherkinFeature extends PsiElement {
  @NotNull List<GherkinStepsHolder> getScenarios();
}
