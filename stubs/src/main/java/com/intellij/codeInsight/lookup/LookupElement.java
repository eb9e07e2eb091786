// Stand-in for the host platform's LookupElement: an item of a completion list: the text it inserts and the object it
// stands for.
package com.intellij.codeInsight.lookup;

import com.intellij.codeInsight.completion.InsertionContext;
import org.jetbrains.annotations.NotNull;

import java.util.Set;

public abstract class LookupElement {
  public static final LookupElement[] EMPTY_ARRAY = new LookupElement[0];

  public abstract @NotNull String getLookupString();

  public @NotNull Object getObject() {
    return this;
  }

  /** The texts the prefix is matched against. */
  public @NotNull Set<String> getAllLookupStrings() {
    return Set.of(getLookupString());
  }

  /** How the item shows in the list. */
  public void renderElement(@NotNull LookupElementPresentation presentation) {
    presentation.setItemText(getLookupString());
  }

  /** What more than its lookup string choosing the item puts in. */
  public void handleInsert(@NotNull InsertionContext context) {
  }

  @Override
  public String toString() {
    return getLookupString();
  }
}
