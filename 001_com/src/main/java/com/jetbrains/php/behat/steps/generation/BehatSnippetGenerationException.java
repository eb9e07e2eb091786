package com.jetbrains.php.behat.steps.generation;

/**
 * No snippet could be made for a step.
 */
public class BehatSnippetGenerationException extends Exception {
  public BehatSnippetGenerationException(String message) {
    super(message);
  }

  public BehatSnippetGenerationException(Throwable cause) {
    super(cause.getMessage(), cause);
  }
}
