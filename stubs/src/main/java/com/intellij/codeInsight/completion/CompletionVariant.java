// Stand-in for the host platform's CompletionVariant: a rule of a CompletionData: where it applies (a position filter
// and the classes of the scopes around the place) and what it offers there (context getters).
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.TailType;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.filters.ContextGetter;
import com.intellij.psi.filters.ElementFilter;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class CompletionVariant {
  private final ElementFilter myPosition;
  private final List<Class<?>> myScopeClasses = new ArrayList<>();
  private final List<ContextGetter> myGetters = new ArrayList<>();
  private InsertHandler<?> myInsertHandler;

  public CompletionVariant(@NotNull ElementFilter position) {
    myPosition = position;
  }

  public void includeScopeClass(@NotNull Class<?> aClass, boolean isFinalScope) {
    myScopeClasses.add(aClass);
  }

  public void addCompletionFilter(@NotNull ElementFilter filter) {
  }

  public void addCompletion(@NotNull ContextGetter getter, @NotNull TailType tailType) {
    myGetters.add(getter);
  }

  public void setInsertHandler(@NotNull InsertHandler<?> handler) {
    myInsertHandler = handler;
  }

  public InsertHandler<?> getInsertHandler() {
    return myInsertHandler;
  }

  public boolean isVariantApplicable(@NotNull PsiElement position, @NotNull PsiElement scope) {
    boolean scopeFits = myScopeClasses.isEmpty();
    for (Class<?> aClass : myScopeClasses) scopeFits |= aClass.isInstance(scope);
    return scopeFits && myPosition.isAcceptable(position, scope);
  }

  /** What the getters give at the place: lookup elements as they are, other objects by their text. */
  void addVariants(@NotNull PsiElement position, @NotNull CompletionContext context, @NotNull List<LookupElement> result) {
    for (ContextGetter getter : myGetters) {
      for (Object o : getter.get(position, context)) {
        result.add(o instanceof LookupElement ? (LookupElement)o : com.intellij.codeInsight.lookup.LookupElementBuilder.create(o.toString()));
      }
    }
  }
}
