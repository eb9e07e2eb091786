package com.intellij.lang.javascript.parsing;

/**
 * How a part of the grammar went: with or without errors, and whether the builder moved at all.
 */
public enum JSParsingResult {
  NO_ERRORS(false, true),
  HAS_ERRORS(true, true),
  /** Errors, and no token consumed. */
  HAS_ERRORS_NO_IMPRINT(true, false);

  private final boolean myHasErrors;
  private final boolean myHasImprint;

  JSParsingResult(boolean hasErrors, boolean hasImprint) {
    myHasErrors = hasErrors;
    myHasImprint = hasImprint;
  }

  public boolean hasErrors() {
    return myHasErrors;
  }

  /** Whether tokens were consumed. */
  public boolean hasImprint() {
    return myHasImprint;
  }
}
