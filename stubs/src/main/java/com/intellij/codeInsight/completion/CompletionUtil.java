// Stand-in for the host platform's CompletionUtil: the identifier a completion puts at the caret, and the prefix typed.
package com.intellij.codeInsight.completion;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public class CompletionUtil {
  public static final String DUMMY_IDENTIFIER = "IntellijIdeaRulezzz ";
  public static final String DUMMY_IDENTIFIER_TRIMMED = DUMMY_IDENTIFIER.trim();

  /** The identifier characters before the offset in the element's text. */
  public static @NotNull String findJavaIdentifierPrefix(@NotNull PsiElement insertedElement, int offset) {
    String text = insertedElement.getText();
    int end = Math.max(0, Math.min(text.length(), offset - insertedElement.getTextRange().getStartOffset()));
    int start = end;
    while (start > 0 && Character.isJavaIdentifierPart(text.charAt(start - 1))) start--;
    return text.substring(start, end);
  }
}
