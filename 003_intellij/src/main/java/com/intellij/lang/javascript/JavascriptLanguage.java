package com.intellij.lang.javascript;

import com.intellij.lang.Language;

/**
 * The JavaScript language; its dialects ({@link JSLanguageDialect}) have it as their base language.
 */
public class JavascriptLanguage extends Language {
  /** The options of plain JavaScript (ECMAScript 5). */
  public static final DialectOptionHolder DIALECT_OPTION_HOLDER = DialectOptionHolder.JS_1_5;
  public static final JavascriptLanguage INSTANCE = new JavascriptLanguage();

  private JavascriptLanguage() {
    super("JavaScript", "text/javascript", "application/javascript");
  }
}
