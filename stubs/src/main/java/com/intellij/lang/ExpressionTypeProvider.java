// Stand-in for the host platform's ExpressionTypeProvider: what a language shows for "Expression Type" (the quick info of
// the type of an expression): the expressions at a place, innermost first, and the hint of the type of one.
package com.intellij.lang;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public abstract class ExpressionTypeProvider<T extends PsiElement> {
  /** The text (HTML) of the type of the expression. */
  public abstract @NotNull String getInformationHint(@NotNull T element);

  /** What to say when no expression is at the place. */
  public abstract @NotNull String getErrorHint();

  /** The expressions that hold the element at the caret, innermost first. */
  public abstract @NotNull List<T> getExpressionsAt(@NotNull PsiElement elementAt);
}
