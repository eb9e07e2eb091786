package com.intellij.lang.javascript.completion;

import com.intellij.codeInsight.completion.CompletionContext;
import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.completion.PrefixMatcher;
import com.intellij.lang.LanguageExtension;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The completion of JavaScript and its dialects: the keywords that fit the place (JavaScriptCompletionData with the
 * dialect's keywords contributor) and the names a reference expression may become (its variants); smart completion
 * offers what fits the type expected at the place. While it runs it keeps what the variant processors ask of it: the
 * kind of completion and the prefix typed.
 */
public class JSCompletionContributor extends CompletionContributor {
  private static final JavaScriptCompletionData ourCompletionData = new JavaScriptCompletionData();

  private boolean mySmart;
  private PrefixMatcher myPrefixMatcher;

  public static JSCompletionContributor getInstance() {
    return ContainerUtil.findInstance(new LanguageExtension<CompletionContributor>("com.intellij.completion.contributor")
                                        .allForLanguage(JavascriptLanguage.INSTANCE), JSCompletionContributor.class);
  }

  @Override
  public void fillCompletionVariants(@NotNull CompletionParameters parameters, @NotNull CompletionResultSet result) {
    PsiElement position = parameters.getPosition();
    CompletionResultSet set = result.withPrefixMatcher(ourCompletionData.findPrefix(position, parameters.getOffset()));
    mySmart = parameters.getCompletionType() == CompletionType.SMART;
    myPrefixMatcher = set.getPrefixMatcher();
    try {
      if (mySmart) {
        Collection<?> variants = JSSmartCompletionVariantsHandler.getSmartVariants(position.getParent());
        if (variants != null) set.addAllElements(ourCompletionData.completeReference(position, variants.toArray()));
        return;
      }
      set.addAllElements(ourCompletionData.completeKeywords(position, new CompletionContext(position.getContainingFile(), parameters.getOffset())));
      PsiReference reference = position.getContainingFile().findReferenceAt(parameters.getOffset());
      if (reference instanceof JSReferenceExpression) set.addAllElements(ourCompletionData.completeReference(position, reference.getVariants()));
    }
    finally {
      mySmart = false;
      myPrefixMatcher = null;
    }
  }

  public boolean isDoingSmartCodeCompleteAction() {
    return mySmart;
  }

  /** The prefix of the completion running, null outside one. */
  @Nullable
  public PrefixMatcher getPrefixMatcher() {
    return myPrefixMatcher;
  }

  /** The names smart completion offered already; this completion offers no class names before the others. */
  @Nullable
  public Set<String> getAlreadyUsedClassesSet() {
    return null;
  }
}
