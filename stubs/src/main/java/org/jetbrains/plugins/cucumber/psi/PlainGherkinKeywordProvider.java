// Stand-in for the Cucumber plug-in's PlainGherkinKeywordProvider: the English keywords (the only language of the
// stand-in). "*" is a step keyword without a base keyword.
package org.jetbrains.plugins.cucumber.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class PlainGherkinKeywordProvider implements GherkinKeywordProvider {
  private static final List<String> STEP_KEYWORDS = List.of("Given", "When", "Then", "And", "But");

  @Override
  public boolean isStepKeyword(@NotNull String keyword) {
    return STEP_KEYWORDS.contains(keyword) || keyword.equals("*");
  }

  @Override
  public @Nullable String getBaseKeyword(@NotNull String language, @NotNull String keyword) {
    return "en".equals(language) && STEP_KEYWORDS.contains(keyword) ? keyword : null;
  }
}
