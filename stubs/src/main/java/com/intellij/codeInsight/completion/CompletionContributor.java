// Stand-in for the host platform's CompletionContributor: adds the variants of a completion (registered as
// completion.contributor for a language).
package com.intellij.codeInsight.completion;

import org.jetbrains.annotations.NotNull;

public abstract class CompletionContributor {
  public void fillCompletionVariants(@NotNull CompletionParameters parameters, @NotNull CompletionResultSet result) {
  }
}
