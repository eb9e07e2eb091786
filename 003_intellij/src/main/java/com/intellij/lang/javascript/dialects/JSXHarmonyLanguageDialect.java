/*
 * Defines the JSX Harmony dialect on the JSX option holder, with one extra type string and the js
 * file extension.
 */
package com.intellij.lang.javascript.dialects;

import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSLanguageDialect;

public class JSXHarmonyLanguageDialect extends JSLanguageDialect {
  public static final DialectOptionHolder DIALECT_OPTION_HOLDER = DialectOptionHolder.JSX;

  public JSXHarmonyLanguageDialect() {
    super("JSX Harmony", DIALECT_OPTION_HOLDER, "text/jsx");
  }

  public String getFileExtension() {
    return "js";
  }
}
