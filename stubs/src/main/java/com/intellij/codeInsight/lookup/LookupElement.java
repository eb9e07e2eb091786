// Stand-in for the host platform's LookupElement: an item of a completion list: the text it inserts, the other texts
// the typed prefix may match it by, the object it stands for, and what happens after it went in.
package com.intellij.codeInsight.lookup;

import com.intellij.codeInsight.completion.InsertionContext;
import org.jetbrains.annotations.NotNull;

import java.util.Collections;
import java.util.Set;

public abstract class LookupElement {
  public static final LookupElement[] EMPTY_ARRAY = new LookupElement[0];

  public abstract @NotNull String getLookupString();

  public @NotNull Set<String> getAllLookupStrings() {
    return Collections.singleton(getLookupString());
  }

  public @NotNull Object getObject() {
    return this;
  }

  /** How the item shows in the list. */
  public void renderElement(@NotNull LookupElementPresentation presentation) {
    presentation.setItemText(getLookupString());
  }

  /** Called once the lookup string went in at the caret. */
  public void handleInsert(@NotNull InsertionContext context) {
  }

  @Override
  public String toString() {
    return getLookupString();
  }
}
