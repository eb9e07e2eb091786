package com.jetbrains.php.blade.psi;

import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

/**
 * The tokens of Blade templates. The types of the known directives are in the directive table of
 * {@link BladeTokenSets}.
 */
public interface BladeTokenTypes {
  IElementType WHITESPACE = new BladeTokenType("WHITESPACE");
  IElementType BAD_CHARACTER = TokenType.BAD_CHARACTER;
  IElementType COMMENT = new BladeTokenType("COMMENT");

  /** Template text around the Blade constructs: HTML, and PHP between its open and close tags. */
  IElementType TEMPLATE_HTML_TEXT = new BladeTokenType("TEMPLATE_HTML_TEXT");
  IElementType TEMPLATE_PHP_TEXT = new BladeTokenType("TEMPLATE_PHP_TEXT");

  /** {{ ... }}: an echo whose output is escaped. */
  IElementType TEXT_BLOCK_START = new BladeTokenType("TEXT_BLOCK_START");
  IElementType TEXT_BLOCK_CONTENT = new BladeTokenType("TEXT_BLOCK_CONTENT");
  IElementType TEXT_BLOCK_END = new BladeTokenType("TEXT_BLOCK_END");

  /** {!! ... !!}: an echo whose output is not escaped. */
  IElementType RAW_TEXT_BLOCK_START = new BladeTokenType("RAW_TEXT_BLOCK_START");
  IElementType RAW_TEXT_BLOCK_CONTENT = new BladeTokenType("RAW_TEXT_BLOCK_CONTENT");
  IElementType RAW_TEXT_BLOCK_END = new BladeTokenType("RAW_TEXT_BLOCK_END");

  /** @{{ ... }}: braces left for a script of the page, not an echo. */
  IElementType ESCAPED_TEXT_BLOCK_START = new BladeTokenType("ESCAPED_TEXT_BLOCK_START");
  IElementType ESCAPED_TEXT_BLOCK_CONTENT = new BladeTokenType("ESCAPED_TEXT_BLOCK_CONTENT");
  IElementType ESCAPED_TEXT_BLOCK_END = new BladeTokenType("ESCAPED_TEXT_BLOCK_END");

  /** A directive that is not in the directive table. */
  IElementType CUSTOM_DIRECTIVE = new BladeTokenType("CUSTOM_DIRECTIVE");
  /** The outer parentheses of a directive's parameters, and what is between them. */
  IElementType DIRECTIVE_LBRACE = new BladeTokenType("DIRECTIVE_LBRACE");
  IElementType DIRECTIVE_PARAMETER_CONTENT = new BladeTokenType("DIRECTIVE_PARAMETER_CONTENT");
  IElementType DIRECTIVE_RBRACE = new BladeTokenType("DIRECTIVE_RBRACE");
}
