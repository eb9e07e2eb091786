package com.intellij.lang.javascript.completion;

import com.intellij.lang.LanguageExtension;
import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Smart completion of a dialect (JavaScript.smartCompletionContributor): where a value of a type is expected, the
 * names of values of that type the place sees (the reference's variants, which smart completion filters by the type).
 */
public class JSSmartCompletionContributor {
  public static final LanguageExtension<JSSmartCompletionContributor> EP_NAME =
    new LanguageExtension<JSSmartCompletionContributor>("JavaScript.smartCompletionContributor");

  /** Null where no type is expected. */
  @Nullable
  public List<Object> getSmartCompletionVariants(@NotNull PsiElement expr) {
    if (!(expr instanceof JSReferenceExpression) || JSDialectSpecificHandlersFactory.findExpectedType((JSExpression)expr) == null) {
      return null;
    }
    return new ArrayList<Object>(Arrays.asList(((JSReferenceExpression)expr).getVariants()));
  }
}
