package com.intellij.lang.javascript;

import com.intellij.lexer.FlexAdapter;

import org.jetbrains.annotations.NotNull;

/**
 * The lexer of JavaScript in a dialect: the JFlex lexer {@code _JavaScriptLexer} run with the dialect's options.
 */
public class JSFlexAdapter extends FlexAdapter {
  public JSFlexAdapter(@NotNull DialectOptionHolder optionHolder) {
    super(new _JavaScriptLexer(optionHolder));
  }
}
