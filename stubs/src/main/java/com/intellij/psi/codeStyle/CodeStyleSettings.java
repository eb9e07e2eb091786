// Stand-in for the host platform's CodeStyleSettings: the indent options of each language (4 spaces unless set).
package com.intellij.psi.codeStyle;

import com.intellij.lang.Language;
import org.jetbrains.annotations.NotNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CodeStyleSettings {
  private final Map<String, CommonCodeStyleSettings.IndentOptions> myIndentOptions = new ConcurrentHashMap<>();

  public @NotNull CommonCodeStyleSettings.IndentOptions getLanguageIndentOptions(@NotNull Language language) {
    return myIndentOptions.computeIfAbsent(language.getID(), id -> new CommonCodeStyleSettings.IndentOptions());
  }
}
