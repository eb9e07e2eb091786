package com.intellij.database.extractors;

import com.intellij.lang.Language;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

/**
 * The tokens of lines of separated values (and of the rows of INSERT statements) as {@code _CsvLexer} reads them.
 */
public interface CsvTokens {
  /** A value: a quoted string (quotes doubled inside, lines may break in it) or a run of other characters. */
  IElementType VALUE = new IElementType("CSV_VALUE", Language.ANY);
  IElementType COMMA = new IElementType("CSV_COMMA", Language.ANY);
  IElementType TAB = new IElementType("CSV_TAB", Language.ANY);
  IElementType LPAREN = new IElementType("CSV_LPAREN", Language.ANY);
  IElementType RPAREN = new IElementType("CSV_RPAREN", Language.ANY);
  /** The end of a line. */
  IElementType EOL = new IElementType("CSV_EOL", Language.ANY);
  /** Blanks between values (not tabs: a tab separates). */
  IElementType SPACE = TokenType.WHITE_SPACE;
}
