/*
 * Declares the token types PhpLexer emits, all bound to the PHP language; the lexer and parser
 * compare them by identity.
 */
package com.jetbrains.php.lang.lexer;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.jetbrains.php.lang.PhpLanguage;

/**
 * The tokens of PHP files: names, variables, literals, keywords and operators (told apart by their text), brackets, and
 * the inside of doc comments.
 */
public interface PhpTokenTypes {
  IElementType INLINE_HTML = new IElementType("INLINE_HTML", PhpLanguage.INSTANCE);
  IElementType PHP_OPENING_TAG = new IElementType("PHP_OPENING_TAG", PhpLanguage.INSTANCE);
  IElementType PHP_CLOSING_TAG = new IElementType("PHP_CLOSING_TAG", PhpLanguage.INSTANCE);
  /**
   * Named C_STYLE_COMMENT but used for block, // and # comments alike; doc comments get their own
   * tokens.
   */
  IElementType COMMENT = new IElementType("C_STYLE_COMMENT", PhpLanguage.INSTANCE);
  IElementType IDENTIFIER = new IElementType("IDENTIFIER", PhpLanguage.INSTANCE);
  IElementType VARIABLE = new IElementType("VARIABLE", PhpLanguage.INSTANCE);
  IElementType STRING = new IElementType("STRING", PhpLanguage.INSTANCE);
  IElementType NUMBER = new IElementType("NUMBER", PhpLanguage.INSTANCE);
  IElementType KEYWORD = new IElementType("KEYWORD", PhpLanguage.INSTANCE);
  /**
   * The namespace separator; qualified names are read as name tokens joined by it.
   */
  IElementType BACKSLASH = new IElementType("BACKSLASH", PhpLanguage.INSTANCE);
  IElementType LBRACE = new IElementType("LBRACE", PhpLanguage.INSTANCE);
  IElementType RBRACE = new IElementType("RBRACE", PhpLanguage.INSTANCE);
  IElementType LPAREN = new IElementType("LPAREN", PhpLanguage.INSTANCE);
  IElementType RPAREN = new IElementType("RPAREN", PhpLanguage.INSTANCE);
  IElementType SEMICOLON = new IElementType("SEMICOLON", PhpLanguage.INSTANCE);
  IElementType COMMA = new IElementType("COMMA", PhpLanguage.INSTANCE);
  IElementType LBRACKET = new IElementType("LBRACKET", PhpLanguage.INSTANCE);
  IElementType RBRACKET = new IElementType("RBRACKET", PhpLanguage.INSTANCE);
  /**
   * Every operator and any lone character without a type of its own, such as # or $; only the
   * token text tells them apart.
   */
  IElementType OPERATION = new IElementType("OPERATION", PhpLanguage.INSTANCE);

  /**
   * DOC_COMMENT_START switches the lexer into doc mode and DOC_COMMENT_END switches it back; the
   * types between them occur only in that mode.
   */
  IElementType DOC_COMMENT_START = new IElementType("DOC_COMMENT_START", PhpLanguage.INSTANCE);
  IElementType DOC_COMMENT_END = new IElementType("DOC_COMMENT_END", PhpLanguage.INSTANCE);
  IElementType DOC_LEADING_ASTERISK = new IElementType("DOC_LEADING_ASTERISK", PhpLanguage.INSTANCE);
  IElementType DOC_TAG_NAME = new IElementType("DOC_TAG_NAME", PhpLanguage.INSTANCE);
  IElementType DOC_TEXT = new IElementType("DOC_TEXT", PhpLanguage.INSTANCE);

  /**
   * COMMENTS holds only COMMENT, not the doc comment types.
   */
  TokenSet COMMENTS = TokenSet.create(COMMENT);
  TokenSet STRINGS = TokenSet.create(STRING);
}
