/*
 * Describes the TypeScript file type: one shared instance whose language is the TypeScript dialect
 * from JavaScriptSupportLoader, not the base JavaScript language, with extension "ts" and its own
 * icon.
 */
package com.intellij.lang.javascript;

import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * The type of the *.ts files.
 */
public class TypeScriptFileType extends LanguageFileType {
  public static final TypeScriptFileType INSTANCE = new TypeScriptFileType();

  /**
   * Private, so INSTANCE stays the only object of this type and can be compared by identity.
   */
  private TypeScriptFileType() {
    super(JavaScriptSupportLoader.TYPESCRIPT);
  }

  @NotNull
  @Override
  public String getName() {
    return "TypeScript";
  }

  @NotNull
  @Override
  public String getDescription() {
    return "TypeScript files";
  }

  @NotNull
  @Override
  public String getDefaultExtension() {
    return "ts";
  }

  @Override
  public Icon getIcon() {
    return IconLoader.getIcon("/icons/ts.png", TypeScriptFileType.class);
  }
}
