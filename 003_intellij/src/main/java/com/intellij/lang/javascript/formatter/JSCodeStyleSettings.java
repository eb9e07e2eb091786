package com.intellij.lang.javascript.formatter;

import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

/**
 * The JavaScript code style options: whether statements end with a semicolon, and the prefixes that tell a field
 * ({@code _name}) from its property ({@code name}).
 */
public class JSCodeStyleSettings {
  private static final JSCodeStyleSettings DEFAULT = new JSCodeStyleSettings();

  public boolean USE_SEMICOLON_AFTER_STATEMENT = true;
  public String FIELD_PREFIX = "_";
  public String PROPERTY_PREFIX = "";

  @NotNull
  public static JSCodeStyleSettings getSettings() {
    return DEFAULT;
  }

  /** What ends a statement written in the file. */
  @NotNull
  public static String getSemicolon(PsiFile file) {
    return getSettings().USE_SEMICOLON_AFTER_STATEMENT ? ";" : "";
  }
}
