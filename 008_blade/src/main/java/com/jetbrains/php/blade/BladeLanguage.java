/*
 * The Blade language, a single instance with id "Blade".
 */
package com.jetbrains.php.blade;

import com.intellij.lang.Language;

/**
 * The Blade template language.
 */
public class BladeLanguage extends Language {
  public static final BladeLanguage INSTANCE = new BladeLanguage();

  private BladeLanguage() {
    super("Blade");
  }
}
