// Stand-in for the host platform's CompletionResultSet: the items a completion offers, in the order they are added,
// each lookup string once; contributors after one that stopped are not asked. A set with a prefix matcher of its own
// (withPrefixMatcher) passes on the items that match it.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.util.Consumer;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CompletionResultSet implements Consumer<LookupElement> {
  private final Map<String, LookupElement> myItems = new LinkedHashMap<>();
  private boolean myStopped;
  private final CompletionResultSet myParent;
  private final PrefixMatcher myMatcher;

  public CompletionResultSet() {
    this(null, new PrefixMatcher(""));
  }

  private CompletionResultSet(CompletionResultSet parent, PrefixMatcher matcher) {
    myParent = parent;
    myMatcher = matcher;
  }

  public void addElement(@NotNull LookupElement element) {
    if (myParent != null) {
      if (myMatcher.prefixMatches(element)) myParent.addElement(element);
      return;
    }
    myItems.putIfAbsent(element.getLookupString(), element);
  }

  public @NotNull PrefixMatcher getPrefixMatcher() {
    return myMatcher;
  }

  /** A set that takes the items matching the prefix into this one. */
  public @NotNull CompletionResultSet withPrefixMatcher(@NotNull String prefix) {
    return withPrefixMatcher(new PrefixMatcher(prefix));
  }

  public @NotNull CompletionResultSet withPrefixMatcher(@NotNull PrefixMatcher matcher) {
    return new CompletionResultSet(myParent != null ? myParent : this, matcher);
  }

  public void addAllElements(@NotNull Iterable<? extends LookupElement> elements) {
    for (LookupElement element : elements) addElement(element);
  }

  @Override
  public void consume(LookupElement element) {
    addElement(element);
  }

  public void stopHere() {
    if (myParent != null) myParent.stopHere();
    myStopped = true;
  }

  public boolean isStopped() {
    return myParent != null ? myParent.isStopped() : myStopped;
  }

  public @NotNull List<LookupElement> getItems() {
    return new ArrayList<>(myItems.values());
  }
}
