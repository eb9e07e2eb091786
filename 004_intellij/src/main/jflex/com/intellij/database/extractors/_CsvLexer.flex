/* The lexer of separated values (CSV, TSV) and of the rows of INSERT statements that CsvTableFileEditor reads. */
package com.intellij.database.extractors;

import com.intellij.lexer.FlexLexer;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

%%

%public
%class _CsvLexer
%implements FlexLexer
%unicode
%char
%function advance
%type IElementType
%eofval{
  return null;
%eofval}

%{
  /** Offset in the buffer of the range being lexed; yychar counts from there. */
  private int myStart;

  public _CsvLexer() {
    this((java.io.Reader)null);
  }

  @Override
  public int getTokenStart() {
    return myStart + (int)yychar;
  }

  @Override
  public int getTokenEnd() {
    return getTokenStart() + yylength();
  }

  @Override
  public void reset(CharSequence buf, int start, int end, int initialState) {
    myStart = start;
    yyreset(new java.io.StringReader(buf.subSequence(start, end).toString()));
    yybegin(initialState);
  }
%}

// a quoted value: the quote doubled inside stands for itself; a line may break inside
QUOTED=(\"([^\"]|\"\")*\")|('([^']|'')*')
// a plain value: a quote inside it (O'Brien) is a character of it
PLAIN=[^,\t()\r\n \f\"'][^,\t()\r\n \f]*

%%

<YYINITIAL> {
  \r?\n|\r        { return CsvTokens.EOL; }
  ","             { return CsvTokens.COMMA; }
  \t              { return CsvTokens.TAB; }
  "("             { return CsvTokens.LPAREN; }
  ")"             { return CsvTokens.RPAREN; }
  [ \f]+          { return CsvTokens.SPACE; }
  {QUOTED}        { return CsvTokens.VALUE; }
  {PLAIN}         { return CsvTokens.VALUE; }
  [^]             { return TokenType.BAD_CHARACTER; }
}
