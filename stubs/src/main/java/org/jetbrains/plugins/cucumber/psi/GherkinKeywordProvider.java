// Stand-in for the Cucumber plug-in's GherkinKeywordProvider: the keywords of the Gherkin languages.
package org.jetbrains.plugins.cucumber.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GherkinKeywordProvider {
  boolean isStepKeyword(@NotNull String keyword);

  /** The English keyword of a keyword of the language, or null when it is none. */
  @Nullable String getBaseKeyword(@NotNull String language, @NotNull String keyword);
}
