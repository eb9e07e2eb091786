/*
 * Describes the JavaScript file type to the platform: one shared instance tied to the base
 * JavaScript language, with its name, description, default extension "js" and an icon loaded from
 * the class's resources.
 */
package com.intellij.lang.javascript;

import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * The type of the *.js files.
 */
public class JavaScriptFileType extends LanguageFileType {
  public static final JavaScriptFileType INSTANCE = new JavaScriptFileType();

  /**
   * Private, so INSTANCE stays the only object of this type and can be compared by identity.
   */
  private JavaScriptFileType() {
    super(JavascriptLanguage.INSTANCE);
  }

  @NotNull
  @Override
  public String getName() {
    return "JavaScript";
  }

  @NotNull
  @Override
  public String getDescription() {
    return "JavaScript files";
  }

  @NotNull
  @Override
  public String getDefaultExtension() {
    return "js";
  }

  @Override
  public Icon getIcon() {
    return IconLoader.getIcon("/icons/js.png", JavaScriptFileType.class);
  }
}
