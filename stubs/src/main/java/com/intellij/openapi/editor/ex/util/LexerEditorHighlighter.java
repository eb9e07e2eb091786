// Stand-in for the host platform's LexerEditorHighlighter: highlights an editor's text by the lexer of a syntax
// highlighter.
package com.intellij.openapi.editor.ex.util;

import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import org.jetbrains.annotations.NotNull;

public class LexerEditorHighlighter implements com.intellij.openapi.editor.highlighter.EditorHighlighter {
  private final SyntaxHighlighter myHighlighter;

  public LexerEditorHighlighter(@NotNull SyntaxHighlighter highlighter) {
    myHighlighter = highlighter;
  }

  public @NotNull SyntaxHighlighter getSyntaxHighlighter() {
    return myHighlighter;
  }
}
