package com.intellij.lang.javascript.completion;

import com.intellij.psi.PsiElement;

/**
 * A dialect's part in keyword completion: it may offer keywords of its own at a place (returning false when they are
 * all the place takes), and adds its keywords to the general ones. JavaScript has none of its own.
 */
public class JSCompletionKeywordsContributor {
  /** False if the keywords given to the consumer are all that fit the place. */
  public boolean process(KeywordCompletionConsumer consumer, PsiElement context) {
    return true;
  }

  public void appendSpecificKeywords(KeywordCompletionConsumer consumer) {
  }
}
