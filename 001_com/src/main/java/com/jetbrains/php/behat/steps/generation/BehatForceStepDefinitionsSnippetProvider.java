package com.jetbrains.php.behat.steps.generation;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.cucumber.psi.GherkinStep;

/**
 * Has Behat make the snippet of the step (whether the step is defined or not) and makes its method name one that the
 * class does not have yet: a taken name gets the first free number after it.
 */
public class BehatForceStepDefinitionsSnippetProvider implements BehatStepDefinitionsSnippetProvider {
  private static final Pattern FUNCTION_NAME = Pattern.compile("function\\s+(\\w+)\\s*\\(");
  private final BehatStepDefinitionsSnippetProvider myProvider = new BehatRunStepDefinitionSnippetProvider();

  @Override
  public String makeSnippet(@NotNull GherkinStep step,
                            @NotNull String stepKeyword,
                            @NotNull String stepName,
                            @Nullable BehatMultilineArgument multilineArgName,
                            @NotNull Set<String> occupiedMethodNames) throws BehatSnippetGenerationException {
    String snippet = myProvider.makeSnippet(step, stepKeyword, stepName, multilineArgName, occupiedMethodNames);
    return makeMethodNameUnique(snippet, occupiedMethodNames);
  }

  /**
   * The snippet with its method renamed when the (lowercased) name is taken: iHaveApples, iHaveApples2, ...
   */
  @NotNull
  static String makeMethodNameUnique(@NotNull String snippet, @NotNull Set<String> occupiedMethodNames) {
    Matcher matcher = FUNCTION_NAME.matcher(snippet);
    if (!matcher.find()) {
      return snippet;
    }
    String name = matcher.group(1);
    String unique = name;
    for (int i = 2; occupiedMethodNames.contains(unique.toLowerCase()); i++) {
      unique = name + i;
    }
    return snippet.substring(0, matcher.start(1)) + unique + snippet.substring(matcher.end(1));
  }
}
