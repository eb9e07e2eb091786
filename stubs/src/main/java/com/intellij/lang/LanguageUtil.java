// Stand-in for the host platform's LanguageUtil: the dialects of a language, and the order languages are listed in.
package com.intellij.lang;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class LanguageUtil {
  /** Orders languages by their display names. */
  public static final Comparator<Language> LANGUAGE_COMPARATOR = Comparator.comparing(Language::getDisplayName, String.CASE_INSENSITIVE_ORDER);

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
