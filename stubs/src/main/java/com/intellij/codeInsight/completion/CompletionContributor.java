// Stand-in for the host platform's CompletionContributor: registered as com.intellij.completion.contributor for a
// language; its providers, each for the places its pattern accepts, add items for the element at the caret.
package com.intellij.codeInsight.completion;

import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public abstract class CompletionContributor {
  private record Registration(CompletionType type, ElementPattern<? extends PsiElement> place, CompletionProvider<CompletionParameters> provider) {
  }

  private final List<Registration> myRegistrations = new ArrayList<>();

  public final void extend(@NotNull CompletionType type, @NotNull ElementPattern<? extends PsiElement> place,
                           @NotNull CompletionProvider<CompletionParameters> provider) {
    myRegistrations.add(new Registration(type, place, provider));
  }

  /** Runs each provider registered for the kind of completion whose pattern accepts the element at the caret. */
  public void fillCompletionVariants(@NotNull CompletionParameters parameters, @NotNull CompletionResultSet result) {
    for (Registration registration : myRegistrations) {
      if (result.isStopped()) return;
      ProcessingContext context = new ProcessingContext();
      if (registration.type == parameters.getCompletionType() && registration.place.accepts(parameters.getPosition(), context)) {
        registration.provider.addCompletionVariants(parameters, context, result);
      }
    }
  }
}
