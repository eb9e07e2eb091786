/*
 * Defines the dialect for JavaScript in HTML on the JS 1.5 option holder. It is marked as a
 * DependentLanguage and reports the jshtml extension.
 */
package com.intellij.lang.javascript.dialects;

import com.intellij.lang.DependentLanguage;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSLanguageDialect;

public class JsInHtmlLanguageDialect extends JSLanguageDialect implements DependentLanguage {

  static final DialectOptionHolder holder = DialectOptionHolder.JS_1_5;

  public JsInHtmlLanguageDialect() {
    super("JS in HTML", holder);
  }

  public String getFileExtension() {
    return "jshtml";
  }
}
