// Stand-in for the Cucumber plug-in's CucumberLanguageService: the Gherkin keywords of a project.
package org.jetbrains.plugins.cucumber.psi;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public class CucumberLanguageService {
  private final GherkinKeywordProvider myKeywordProvider = new PlainGherkinKeywordProvider();

  public static @NotNull CucumberLanguageService getInstance(@NotNull Project project) {
    return project.getService(CucumberLanguageService.class);
  }

  public @NotNull GherkinKeywordProvider getKeywordProvider() {
    return myKeywordProvider;
  }
}
