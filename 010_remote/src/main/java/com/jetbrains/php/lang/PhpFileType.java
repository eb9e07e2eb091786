/*
 * Describes PHP source files to the platform as a language file type. A single shared instance,
 * tied to the PHP language singleton, supplies the name, description, default extension php and an
 * icon loaded relative to this class.
 */
package com.jetbrains.php.lang;

import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * The type of PHP source files.
 */
public class PhpFileType extends LanguageFileType {
  public static final PhpFileType INSTANCE = new PhpFileType();

  /**
   * Private, so INSTANCE stays the only instance.
   */
  private PhpFileType() {
    super(PhpLanguage.INSTANCE);
  }

  @NotNull
  @Override
  public String getName() {
    return "PHP";
  }

  @NotNull
  @Override
  public String getDescription() {
    return "PHP file";
  }

  @NotNull
  @Override
  public String getDefaultExtension() {
    return "php";
  }

  @Override
  public Icon getIcon() {
    return IconLoader.getIcon("/icons/php.png", PhpFileType.class);
  }
}
