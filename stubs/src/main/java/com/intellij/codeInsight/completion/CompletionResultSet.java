// Stand-in for the host platform's CompletionResultSet: the items a completion offers, in the order they are added,
// each lookup string once; contributors after one that stopped are not asked.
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

  public void addElement(@NotNull LookupElement element) {
    myItems.putIfAbsent(element.getLookupString(), element);
  }

  public void addAllElements(@NotNull Iterable<? extends LookupElement> elements) {
    for (LookupElement element : elements) addElement(element);
  }

  @Override
  public void consume(LookupElement element) {
    addElement(element);
  }

  public void stopHere() {
    myStopped = true;
  }

  public boolean isStopped() {
    return myStopped;
  }

  public @NotNull List<LookupElement> getItems() {
    return new ArrayList<>(myItems.values());
  }
}
