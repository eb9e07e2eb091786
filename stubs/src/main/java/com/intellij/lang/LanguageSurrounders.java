// Stand-in for the host platform's LanguageSurrounders: the surround descriptors registered for the languages.
package com.intellij.lang;

import com.intellij.lang.surroundWith.SurroundDescriptor;

public final class LanguageSurrounders extends LanguageExtension<SurroundDescriptor> {
  public static final LanguageSurrounders INSTANCE = new LanguageSurrounders();

  private LanguageSurrounders() {
    super("com.intellij.lang.surroundDescriptor");
  }
}
