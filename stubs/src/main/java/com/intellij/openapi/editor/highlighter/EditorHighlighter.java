// Stand-in for the host platform's EditorHighlighter: the syntax highlighting of an editor.
package com.intellij.openapi.editor.highlighter;

public interface EditorHighlighter {
}
