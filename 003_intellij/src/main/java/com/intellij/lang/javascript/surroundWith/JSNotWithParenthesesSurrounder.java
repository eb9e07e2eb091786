/*
 * Reuses the parentheses surrounder with a negating template, so the selected text a > b becomes
 * !(a > b).
 */
package com.intellij.lang.javascript.surroundWith;

import com.intellij.lang.javascript.JSBundle;

/**
 * Surrounds an expression with {@code !(...)}.
 */
public class JSNotWithParenthesesSurrounder extends JSWithParenthesesSurrounder {
  @Override
  public String getTemplateDescription() {
    return JSBundle.message("javascript.surround.with.not.parenthesis");
  }

  @Override
  protected String getExpressionTemplate(String text) {
    return "!(" + text + ")";
  }
}
