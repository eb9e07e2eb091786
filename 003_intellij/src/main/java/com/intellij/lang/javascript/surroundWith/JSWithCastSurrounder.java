package com.intellij.lang.javascript.surroundWith;

import com.intellij.lang.javascript.JSBundle;
import com.intellij.openapi.util.TextRange;

/**
 * Surrounds an ActionScript expression with a cast to a type, {@code Type(...)}; the type's name is selected.
 */
public class JSWithCastSurrounder extends JSWithParenthesesSurrounder {
  private static final String TYPE = "Object";

  @Override
  public String getTemplateDescription() {
    return JSBundle.message("javascript.surround.with.cast");
  }

  @Override
  protected String getExpressionTemplate(String text) {
    return TYPE + "(" + text + ")";
  }

  @Override
  protected TextRange getSelection(TextRange expression) {
    return TextRange.from(expression.getStartOffset(), TYPE.length());
  }
}
