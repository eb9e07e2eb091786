// Stand-in for the host platform's LookupElementBuilder: a completion item made of a string.
package com.intellij.codeInsight.lookup;

import org.jetbrains.annotations.NotNull;

public final class LookupElementBuilder extends LookupElement {
  private final String myLookupString;

  private LookupElementBuilder(@NotNull String lookupString) {
    myLookupString = lookupString;
  }

  public static @NotNull LookupElementBuilder create(@NotNull String lookupString) {
    return new LookupElementBuilder(lookupString);
  }

  @Override
  public @NotNull String getLookupString() {
    return myLookupString;
  }
}
