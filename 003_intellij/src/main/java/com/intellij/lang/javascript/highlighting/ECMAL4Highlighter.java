package com.intellij.lang.javascript.highlighting;

import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors;
import com.intellij.openapi.editor.colors.TextAttributesKey;

/** The syntax highlighter of ECMAScript 4 (ActionScript), with the key of its metadata attributes ({@code [Event]}). */
public class ECMAL4Highlighter extends JSHighlighter {
  public static final TextAttributesKey ECMAL4_METADATA = TextAttributesKey.createTextAttributesKey("ECMAL4.METADATA", DefaultLanguageHighlighterColors.METADATA);

  public ECMAL4Highlighter() {
    super(DialectOptionHolder.ECMA_4);
  }
}
