// Stand-in for the host platform's CompletionProvider: adds the items of one kind of place to a completion.
package com.intellij.codeInsight.completion;

import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;

public abstract class CompletionProvider<V extends CompletionParameters> {
  protected abstract void addCompletions(@NotNull V parameters, ProcessingContext context, @NotNull CompletionResultSet result);

  /** Called by the contributor that registered the provider. */
  public final void addCompletionVariants(@NotNull V parameters, ProcessingContext context, @NotNull CompletionResultSet result) {
    addCompletions(parameters, context, result);
  }
}
