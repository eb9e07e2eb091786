/*
 * Defines the ECMAScript 6 dialect on the ECMA 6 option holder. It passes three extra type strings
 * to the superclass and reports the js extension.
 */
package com.intellij.lang.javascript.dialects;

import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSLanguageDialect;

public class ECMA6LanguageDialect extends JSLanguageDialect {
  public static final DialectOptionHolder DIALECT_OPTION_HOLDER = DialectOptionHolder.ECMA_6;

  public ECMA6LanguageDialect() {
    super("ECMAScript 6", DIALECT_OPTION_HOLDER, "text/ecmascript-6", "text/babel", "module");
  }

  public String getFileExtension() {
    return "js";
  }
}
