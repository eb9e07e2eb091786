// Stand-in for the host platform's RangeHighlighter: a highlighted range of a document.
package com.intellij.openapi.editor.markup;

public interface RangeHighlighter {
}
