// Stand-in for the host platform's ContextGetter: what a completion rule offers at a place.
package com.intellij.psi.filters;

import com.intellij.codeInsight.completion.CompletionContext;
import com.intellij.psi.PsiElement;

public interface ContextGetter {
  Object[] get(PsiElement context, CompletionContext completionContext);
}
