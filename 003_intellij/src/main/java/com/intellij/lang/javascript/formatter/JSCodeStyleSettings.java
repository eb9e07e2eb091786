package com.intellij.lang.javascript.formatter;

import com.intellij.application.options.CodeStyle;
import com.intellij.lang.Language;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsManager;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The JavaScript code style options (kept in a scheme under {@code <JSCodeStyleSettings>}): the spaces around a
 * property's colon and in object literal braces, the alignment of var statements and assignments and of object literal
 * properties (0: none, 1: the values, 2: the colons), whether statements end with a semicolon, and the prefixes that tell
 * a field ({@code _name}) from its property ({@code name}).
 */
public class JSCodeStyleSettings extends CustomCodeStyleSettings {
  public static final int DO_NOT_ALIGN = 0;
  public static final int ALIGN_ON_VALUE = 1;
  public static final int ALIGN_ON_COLON = 2;

  public boolean SPACE_BEFORE_PROPERTY_COLON = false;
  public boolean SPACE_AFTER_PROPERTY_COLON = true;
  public boolean SPACE_BEFORE_FUNCTION_LEFT_PARENTH = true;
  public boolean SPACES_WITHIN_OBJECT_LITERAL_BRACES = false;
  public int OBJECT_LITERAL_WRAP = 0;
  public int INDENT_PACKAGE_CHILDREN = 0;
  public boolean ALIGN_MULTILINE_VAR_DECLARATION = false;
  public boolean ALIGN_MULTIPLE_ASSIGNMENTS = false;
  public int ALIGN_OBJECT_PROPERTIES = DO_NOT_ALIGN;
  public boolean USE_SEMICOLON_AFTER_STATEMENT = true;
  public String FIELD_PREFIX = "_";
  public String PROPERTY_PREFIX = "";

  public JSCodeStyleSettings(@NotNull CodeStyleSettings container) {
    super("JSCodeStyleSettings", container);
  }

  /** The options of the default code style. */
  @NotNull
  public static JSCodeStyleSettings getSettings() {
    return CodeStyle.getDefaultSettings().getCustomSettings(JSCodeStyleSettings.class);
  }

  /** What ends a statement written in the file (as the code style of its project says). */
  @NotNull
  public static String getSemicolon(@Nullable PsiFile file) {
    JSCodeStyleSettings settings =
      file != null ? CodeStyleSettingsManager.getSettings(file.getProject()).getCustomSettings(JSCodeStyleSettings.class) : getSettings();
    return settings.USE_SEMICOLON_AFTER_STATEMENT ? ";" : "";
  }

  /** The class of the options of a dialect: all dialects share JavaScript's. */
  @NotNull
  public static Class<? extends JSCodeStyleSettings> getSettingsClass(@Nullable Language dialect) {
    return JSCodeStyleSettings.class;
  }
}
