// Stand-in for the host platform's LanguageUtil: the dialects of a language.
package com.intellij.lang;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class LanguageUtil {
  private LanguageUtil() {
  }

  /** The registered languages whose base language is the given one. */
  public static @NotNull List<Language> getLanguageDialects(@NotNull Language base) {
    List<Language> result = new ArrayList<>();
    for (Language language : Language.getRegisteredLanguages()) {
      if (language.getBaseLanguage() == base) result.add(language);
    }
    return result;
  }
}
