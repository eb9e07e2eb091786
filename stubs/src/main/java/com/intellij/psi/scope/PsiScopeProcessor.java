// Stand-in for the host platform's PsiScopeProcessor: receives the declarations that scopes offer while a name is
// resolved; returning false stops the walk.
package com.intellij.psi.scope;

import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiScopeProcessor {
  /** What a scope tells the processor besides its declarations. */
  interface Event {
    /** The scope whose declarations come next (a class, a function, a file) is the object told. */
    Event SET_DECLARATION_HOLDER = new Event() {
    };
  }

  boolean execute(@NotNull PsiElement element, @NotNull ResolveState state);

  default @Nullable <T> T getHint(@NotNull Key<T> hintKey) {
    return null;
  }

  default void handleEvent(@NotNull Event event, @Nullable Object associated) {
  }
}
