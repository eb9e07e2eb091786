// Stand-in for the host platform's LegacyCompletionContributor: hands each reference at the completion's place to a
// consumer, with a result set whose prefix is the reference's text up to the caret.
package com.intellij.codeInsight.completion;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.util.PairConsumer;
import org.jetbrains.annotations.NotNull;

public class LegacyCompletionContributor extends CompletionContributor {
  /** True if a reference was at the place. */
  public static boolean processReferences(@NotNull CompletionParameters parameters, @NotNull CompletionResultSet result,
                                          @NotNull PairConsumer<PsiReference, CompletionResultSet> consumer) {
    PsiFile file = parameters.getPosition().getContainingFile();
    int offset = parameters.getOffset();
    boolean found = false;
    for (PsiElement e = file.findElementAt(offset); e != null && !(e instanceof PsiFile); e = e.getParent()) {
      int start = e.getTextRange().getStartOffset();
      for (PsiReference reference : e.getReferences()) {
        TextRange range = reference.getRangeInElement().shiftRight(start);
        if (range.getStartOffset() > offset || offset > range.getEndOffset()) continue;
        found = true;
        consumer.consume(reference, result.withPrefixMatcher(file.getText().substring(range.getStartOffset(), offset)));
      }
      if (found) return true;
    }
    return false;
  }
}
