// Stand-in for the host platform's ConsoleViewUtil: helpers for console views.
package com.intellij.execution.impl;

import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import org.jetbrains.annotations.NotNull;

public class ConsoleViewUtil {
  private ConsoleViewUtil() {
  }

  /** Prints the text token by token as the highlighter's lexer splits it; the console keeps no colors, so as user input. */
  public static void printWithHighlighting(@NotNull ConsoleView console, @NotNull String text, @NotNull SyntaxHighlighter highlighter) {
    Lexer lexer = highlighter.getHighlightingLexer();
    lexer.start(text);
    for (; lexer.getTokenType() != null; lexer.advance()) {
      console.print(text.substring(lexer.getTokenStart(), lexer.getTokenEnd()), ConsoleViewContentType.USER_INPUT);
    }
  }
}
