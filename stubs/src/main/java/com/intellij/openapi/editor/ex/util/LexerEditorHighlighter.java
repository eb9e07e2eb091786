// Stand-in for the host platform's LexerEditorHighlighter: highlights an editor's text by its lexer.
package com.intellij.openapi.editor.ex.util;

public class LexerEditorHighlighter implements com.intellij.openapi.editor.highlighter.EditorHighlighter {
}
