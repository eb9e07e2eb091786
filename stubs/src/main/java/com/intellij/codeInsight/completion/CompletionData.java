// Stand-in for the host platform's CompletionData: completion by rules (CompletionVariants): the rules that apply at
// the place, the scopes from its leaf up, give their variants.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class CompletionData {
  private final List<CompletionVariant> myVariants = new ArrayList<>();

  protected void registerVariant(@NotNull CompletionVariant variant) {
    myVariants.add(variant);
  }

  public String findPrefix(PsiElement insertedElement, int offset) {
    return CompletionUtil.findJavaIdentifierPrefix(insertedElement, offset);
  }

  /** The variants of the first scope, from the position up, that a rule applies to. */
  public @NotNull List<LookupElement> completeKeywords(@NotNull PsiElement position, @NotNull CompletionContext context) {
    List<LookupElement> result = new ArrayList<>();
    for (PsiElement scope = position; scope != null && !(scope instanceof PsiFile); scope = scope.getParent()) {
      boolean applied = false;
      for (CompletionVariant variant : myVariants) {
        if (!variant.isVariantApplicable(position, scope)) continue;
        variant.addVariants(position, context, result);
        applied = true;
      }
      if (applied) break;
    }
    return result;
  }

  /**
   * The variants of the reference at the place, each item without an insert handler of its own given the one of the
   * first rule that applies there (as rules complete references too).
   */
  public @NotNull List<LookupElement> completeReference(@NotNull PsiElement position, @NotNull Object[] variants) {
    InsertHandler<?> handler = null;
    for (PsiElement scope = position; handler == null && scope != null && !(scope instanceof PsiFile); scope = scope.getParent()) {
      for (CompletionVariant variant : myVariants) {
        if (variant.isVariantApplicable(position, scope) && variant.getInsertHandler() != null) {
          handler = variant.getInsertHandler();
          break;
        }
      }
    }
    List<LookupElement> result = new ArrayList<>();
    for (Object o : variants) {
      if (!(o instanceof LookupElement)) continue;
      if (handler != null && o instanceof com.intellij.codeInsight.lookup.LookupItem<?> item && item.getInsertHandler() == null) {
        item.setInsertHandler((InsertHandler<? extends LookupElement>)handler);
      }
      result.add((LookupElement)o);
    }
    return result;
  }
}
