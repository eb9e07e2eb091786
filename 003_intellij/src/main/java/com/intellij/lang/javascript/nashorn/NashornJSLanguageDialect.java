/*
 * Defines the Nashorn JavaScript dialect: its display name is "Nashorn JS", it uses the Nashorn
 * option holder, and its files use the "js" extension.
 */
package com.intellij.lang.javascript.nashorn;

import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSLanguageDialect;

public class NashornJSLanguageDialect extends JSLanguageDialect {
  public static final DialectOptionHolder DIALECT_OPTION_HOLDER = DialectOptionHolder.NASHORN;

  public NashornJSLanguageDialect() {
    super("Nashorn JS", DIALECT_OPTION_HOLDER);
  }

  @Override
  public String getFileExtension() {
    return "js";
  }
}
