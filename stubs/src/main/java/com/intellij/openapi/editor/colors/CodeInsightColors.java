// Stand-in for the host platform's CodeInsightColors: text attributes of code insight.
package com.intellij.openapi.editor.colors;

public interface CodeInsightColors {
  TextAttributesKey DEPRECATED_ATTRIBUTES = TextAttributesKey.createTextAttributesKey("DEPRECATED_ATTRIBUTES");
  TextAttributesKey NOT_USED_ELEMENT_ATTRIBUTES = TextAttributesKey.createTextAttributesKey("NOT_USED_ELEMENT_ATTRIBUTES");
}
