package com.jetbrains.php.behat.steps.generation;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.cucumber.psi.GherkinStep;

/**
 * Makes the PHP code of a step definition (a method with its doc comment) for a step.
 */
public interface BehatStepDefinitionsSnippetProvider {
  String makeSnippet(@NotNull GherkinStep step,
                     @NotNull String stepKeyword,
                     @NotNull String stepName,
                     @Nullable BehatMultilineArgument multilineArgName,
                     @NotNull Set<String> occupiedMethodNames) throws BehatSnippetGenerationException;
}
