// Stand-in for the host platform's CompletionResultSet: takes the variants a contributor computes, those its prefix
// matcher lets through, for the list; a contributor may stop the ones after it.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.util.Consumer;
import org.jetbrains.annotations.NotNull;

public class CompletionResultSet {
  private final PrefixMatcher myMatcher;
  private final Consumer<LookupElement> myConsumer;
  private final boolean[] myStopped;

  public CompletionResultSet(@NotNull PrefixMatcher matcher, @NotNull Consumer<LookupElement> consumer) {
    this(matcher, consumer, new boolean[1]);
  }

  private CompletionResultSet(PrefixMatcher matcher, Consumer<LookupElement> consumer, boolean[] stopped) {
    myMatcher = matcher;
    myConsumer = consumer;
    myStopped = stopped;
  }

  public void addElement(@NotNull LookupElement element) {
    if (myMatcher.prefixMatches(element)) myConsumer.consume(element);
  }

  public void addAllElements(@NotNull Iterable<? extends LookupElement> elements) {
    for (LookupElement element : elements) addElement(element);
  }

  public @NotNull PrefixMatcher getPrefixMatcher() {
    return myMatcher;
  }

  public @NotNull CompletionResultSet withPrefixMatcher(@NotNull String prefix) {
    return withPrefixMatcher(new PrefixMatcher(prefix));
  }

  public @NotNull CompletionResultSet withPrefixMatcher(@NotNull PrefixMatcher matcher) {
    return new CompletionResultSet(matcher, myConsumer, myStopped);
  }

  /** No contributor after this one adds variants. */
  public void stopHere() {
    myStopped[0] = true;
  }

  public boolean isStopped() {
    return myStopped[0];
  }
}
