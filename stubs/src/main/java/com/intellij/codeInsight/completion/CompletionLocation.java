// Stand-in for the host platform's CompletionLocation: the place a completion's statistics are kept for.
package com.intellij.codeInsight.completion;

import org.jetbrains.annotations.NotNull;

public class CompletionLocation {
  private final CompletionParameters myParameters;

  public CompletionLocation(@NotNull CompletionParameters parameters) {
    myParameters = parameters;
  }

  public @NotNull CompletionParameters getCompletionParameters() {
    return myParameters;
  }
}
