// Stand-in for the host platform's MultiHostInjector: puts another language into the text of host elements
// (registered as multiHostInjector; InjectedLanguageManager asks it for each host of the kinds it names).
package com.intellij.lang.injection;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface MultiHostInjector {
  /** Registers the languages to inject into the context element, each with the ranges of its text. */
  void getLanguagesToInject(@NotNull MultiHostRegistrar registrar, @NotNull PsiElement context);

  /** The classes of the elements the injector looks at. */
  @NotNull List<? extends Class<? extends PsiElement>> elementsToInjectIn();
}
