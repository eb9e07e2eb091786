// Stand-in for the host platform's CodeInsightSettings: the editing options of the IDE, at their defaults.
package com.intellij.codeInsight;

import com.intellij.openapi.application.ApplicationManager;
import org.jetbrains.annotations.NotNull;

public class CodeInsightSettings {
  /** Typing an opening bracket or quote inserts the closing one too. */
  public boolean AUTOINSERT_PAIR_BRACKET = true;

  public static final int INDENT_EACH_LINE = 3;
  public static final int REFORMAT_BLOCK = 4;

  public int REFORMAT_ON_PASTE = INDENT_EACH_LINE;

  public static @NotNull CodeInsightSettings getInstance() {
    return ApplicationManager.getApplication().getService(CodeInsightSettings.class);
  }
}
