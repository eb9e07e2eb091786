/*
 * Defines the PHP language singleton, with ID PHP and two MIME types.
 */
package com.jetbrains.php.lang;

import com.intellij.lang.Language;

/**
 * The PHP language.
 */
public class PhpLanguage extends Language {
  public static final PhpLanguage INSTANCE = new PhpLanguage();

  private PhpLanguage() {
    super("PHP", "text/php", "application/x-php");
  }
}
