/*
 * Defines the ECMAScript Level 4 dialect on the ECMA 4 option holder, with no extra type strings
 * and the js2 file extension.
 */
package com.intellij.lang.javascript.dialects;

import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSLanguageDialect;

public class ECMAL4LanguageDialect extends JSLanguageDialect {
  public static final DialectOptionHolder DIALECT_OPTION_HOLDER = DialectOptionHolder.ECMA_4;

  public ECMAL4LanguageDialect() {
    super("ECMA Script Level 4", DIALECT_OPTION_HOLDER);
  }

  public String getFileExtension() {
    return "js2";
  }
}
