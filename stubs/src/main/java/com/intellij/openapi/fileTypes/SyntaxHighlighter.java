// Stand-in for the host platform's SyntaxHighlighter: the lexer that splits a text for highlighting, and the kinds of
// text of its tokens.
package com.intellij.openapi.fileTypes;

import com.intellij.lexer.Lexer;
import org.jetbrains.annotations.NotNull;

public interface SyntaxHighlighter {
  @NotNull Lexer getHighlightingLexer();
}
