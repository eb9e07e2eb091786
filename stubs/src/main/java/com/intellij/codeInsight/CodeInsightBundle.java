// Stand-in for the host platform's CodeInsightBundle: the texts of the host's code insight, by key.
package com.intellij.codeInsight;

import org.jetbrains.annotations.NotNull;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public final class CodeInsightBundle {
  private CodeInsightBundle() {
  }

  public static @NotNull String message(@NotNull String key, Object... params) {
    return MessageFormat.format(ResourceBundle.getBundle("messages.CodeInsightBundle").getString(key), params);
  }
}
