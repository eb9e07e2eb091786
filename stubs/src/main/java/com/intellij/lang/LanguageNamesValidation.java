// Stand-in for the host platform's LanguageNamesValidation: the names validators registered for the languages.
package com.intellij.lang;

import com.intellij.lang.refactoring.NamesValidator;

public final class LanguageNamesValidation extends LanguageExtension<NamesValidator> {
  public static final LanguageNamesValidation INSTANCE = new LanguageNamesValidation();

  private LanguageNamesValidation() {
    super("com.intellij.lang.namesValidator");
  }
}
