package com.intellij.lang.javascript.refactoring.util;

import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;

/**
 * The names of a field and of its accessors, by the code style's prefixes: {@code _name} and {@code name}.
 */
public class JSRefactoringUtil {
  private JSRefactoringUtil() {
  }

  /** The name of the field behind the accessor NAME. */
  @NotNull
  public static String transformAccessorNameToPropertyName(@NotNull String name, Project project) {
    JSCodeStyleSettings settings = JSCodeStyleSettings.getSettings();
    return settings.FIELD_PREFIX + StringUtil.trimStart(name, settings.PROPERTY_PREFIX);
  }

  /** The name of the accessors of the field NAME. */
  @NotNull
  public static String transformVarNameToAccessorName(@NotNull String name, Project project) {
    JSCodeStyleSettings settings = JSCodeStyleSettings.getSettings();
    return settings.PROPERTY_PREFIX + StringUtil.trimStart(name, settings.FIELD_PREFIX);
  }
}
