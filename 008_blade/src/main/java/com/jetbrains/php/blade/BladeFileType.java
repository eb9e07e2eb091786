/*
 * Defines the Blade file type as a single shared instance tied to BladeLanguage. It supplies the
 * name, description, default extension and an icon loaded from the plugin's resources.
 */
package com.jetbrains.php.blade;

import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * The type of Blade templates, the files named *.blade.php.
 */
public class BladeFileType extends LanguageFileType {
  public static final BladeFileType INSTANCE = new BladeFileType();

  /**
   * Private, so INSTANCE is the only object; the type is bound to BladeLanguage.
   */
  private BladeFileType() {
    super(BladeLanguage.INSTANCE);
  }

  @NotNull
  @Override
  public String getName() {
    return "Blade";
  }

  @NotNull
  @Override
  public String getDescription() {
    return "Blade template";
  }

  @NotNull
  @Override
  public String getDefaultExtension() {
    // Given without a leading dot and with two parts, so only files ending in .blade.php match it.
    return "blade.php";
  }

  @Override
  public Icon getIcon() {
    return IconLoader.getIcon("/icons/blade.png", BladeFileType.class);
  }
}
