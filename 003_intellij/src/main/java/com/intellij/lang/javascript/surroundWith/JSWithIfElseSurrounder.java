/*
 * Swaps in if/else statement templates for the ones JSWithIfSurrounder provides. One template is
 * for wrapping the selection as the body and one for using it as the condition, and the class has
 * its own description key.
 */
package com.intellij.lang.javascript.surroundWith;

import com.intellij.lang.javascript.JSBundle;

/**
 * Surrounds with {@code if (...) { ... } else { }}.
 */
public class JSWithIfElseSurrounder extends JSWithIfSurrounder {
  @Override
  public String getTemplateDescription() {
    return JSBundle.message("javascript.surround.with.if.else");
  }

  @Override
  protected String getStatementTemplateWhenWrappingBody() {
    return "if(a) { } else { }";
  }

  @Override
  protected String getStatementTemplateWhenWrappingCondition() {
    return "if() { a } else { }";
  }
}
