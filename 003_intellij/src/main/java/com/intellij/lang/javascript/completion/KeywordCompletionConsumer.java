/*
 * Receives batches of keywords, each with a priority and a keywords-only flag; the constants are
 * the priorities used.
 */
package com.intellij.lang.javascript.completion;

public interface KeywordCompletionConsumer {
  int KEYWORDS_PRIORITY = 6;
  int NON_CONTEXT_KEYWORDS_PRIORITY = 3;
  int SMART_KEYWORDS_PRIORITY = 101;

  void consume(int priority, boolean keywordsOnly, String... keywords);
}
