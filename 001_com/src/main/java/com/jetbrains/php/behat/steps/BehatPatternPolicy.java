package com.jetbrains.php.behat.steps;

import org.jetbrains.annotations.NotNull;

/**
 * One form of step pattern that a step definition's tag can hold; it turns the pattern into a regular expression.
 */
public interface BehatPatternPolicy {
  boolean isApplicable(@NotNull String pattern);

  @NotNull
  String process(@NotNull String pattern);
}
