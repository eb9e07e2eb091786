package com.intellij.lang.javascript;

import com.intellij.lexer.DelegateLexer;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

/**
 * The lexer that the highlighting of JavaScript reads: the dialect's lexer, with strings in single quotes told apart
 * from those in double quotes.
 */
public class JavaScriptHighlightingLexer extends DelegateLexer {
  public JavaScriptHighlightingLexer(@NotNull DialectOptionHolder optionHolder) {
    super(new JSFlexAdapter(optionHolder));
  }

  @Override
  public IElementType getTokenType() {
    IElementType type = super.getTokenType();
    if (type == JSTokenTypes.STRING_LITERAL && getTokenEnd() > getTokenStart() &&
        getBufferSequence().charAt(getTokenStart()) == '\'') {
      return JSTokenTypes.SINGLE_QUOTE_STRING_LITERAL;
    }
    return type;
  }

  /** The type of the text inside the tags of XML literals. */
  public static IElementType getTagContentTokenType() {
    return JSTokenTypes.XML_TAG_CONTENT;
  }
}
