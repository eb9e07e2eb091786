/*
 * Name checks used by JavaScript refactorings. The validator is set up with the JavaScript dialect
 * option holder, and the static helpers pass property-name checks to JSSymbolUtil.
 */
package com.intellij.lang.javascript.refactoring;

import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.lang.javascript.index.JSSymbolUtil;

public class BasicJavascriptNamesValidator extends JSNamesValidator{

  public BasicJavascriptNamesValidator() {
    super(JavascriptLanguage.DIALECT_OPTION_HOLDER);
  }

  public static boolean isProperty(String str){
    return JSSymbolUtil.isValidPropertyName(str);
  }

  /**
   * Also accepts the single wildcard "*", which is not a valid property name.
   */
  public static boolean isUnqualifiedType(String str){
    return "*".equals(str) || isProperty(str);
  }
}
