/* The base lexer of Transact-SQL (SQL Server and Sybase ASE): TsqlLexer and AseLexer wrap it and turn identifiers into keywords. */
package com.intellij.sql.psi.impl.lexer;

import com.intellij.lexer.FlexLexer;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.util.SqlTokenRegistry;

%%

%public
%class _TsqlLexer
%implements FlexLexer
%unicode
%char
%function advance
%type IElementType
%eofval{
  return null;
%eofval}

%{
  private static final IElementType DOUBLE_COLON = SqlTokenRegistry.getType("::");
  private static final IElementType LEFT_BRACE = SqlTokenRegistry.getType("{");
  private static final IElementType RIGHT_BRACE = SqlTokenRegistry.getType("}");

  /** Offset in the buffer of the range being lexed; yychar counts from there. */
  private int myStart;
  /** How many block comments are open: T-SQL block comments nest. */
  private int myCommentDepth;

  public _TsqlLexer() {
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
    myCommentDepth = initialState == IN_COMMENT ? 1 : 0;
    yyreset(new java.io.StringReader(buf.subSequence(start, end).toString()));
    yybegin(initialState);
  }
%}

// Inside a block comment.
%state IN_COMMENT
// Right after a period: the name that follows is not a keyword ("t.order"). SqlLexer knows this state as 4.
%state AFTER_PERIOD

WHITE_SPACE=[ \t\f\r\n]+
// a name; @name is a variable or parameter, @@name a system function, #name and ##name temporary tables
IDENT=([:letter:]|[_@#])([:letter:]|[:digit:]|[_$@#])*
// $action, $identity, $rowguid, $partition
DOLLAR_IDENT=\$[:letter:]+
DELIMITED_IDENT=(\"([^\"]|\"\")*\")|(\[([^\]]|\]\])*\])
STRING=[nN]?'([^']|'')*'?
DIGITS=[0-9]+
EXPONENT=[eE][+-]?{DIGITS}
INTEGER={DIGITS}|0[xX][0-9a-fA-F]*
FLOAT=({DIGITS}\.{DIGITS}?{EXPONENT}?)|(\.{DIGITS}{EXPONENT}?)|({DIGITS}{EXPONENT})
LINE_COMMENT=--[^\r\n]*

%%

<IN_COMMENT> {
  "/*"                  { myCommentDepth++; return SqlTokens.MULTI_LINE_COMMENT_BODY; }
  "*/"                  { if (--myCommentDepth > 0) return SqlTokens.MULTI_LINE_COMMENT_BODY;
                          yybegin(YYINITIAL); return SqlTokens.MULTI_LINE_COMMENT_END; }
  [^*/]+ | "*" | "/"    { return SqlTokens.MULTI_LINE_COMMENT_BODY; }
}

<AFTER_PERIOD> {
  {WHITE_SPACE}         { return SqlTokens.SQL_WHITE_SPACE; }
  {IDENT}               { yybegin(YYINITIAL); return SqlTokens.SQL_IDENT; }
  [^]                   { yypushback(1); yybegin(YYINITIAL); }
}

<YYINITIAL> {
  {WHITE_SPACE}         { return SqlTokens.SQL_WHITE_SPACE; }
  "/*"                  { myCommentDepth = 1; yybegin(IN_COMMENT); return SqlTokens.MULTI_LINE_COMMENT_START; }
  {LINE_COMMENT}        { return SqlTokens.SQL_LINE_COMMENT; }

  {STRING}              { return SqlTokens.SQL_STRING_TOKEN; }
  {IDENT}               { return SqlTokens.SQL_IDENT; }
  {DOLLAR_IDENT}        { return SqlTokens.SQL_IDENT; }
  {DELIMITED_IDENT}     { return SqlTokens.SQL_IDENT_DELIMITED; }
  {FLOAT}               { return SqlTokens.SQL_FLOAT_TOKEN; }
  {INTEGER}             { return SqlTokens.SQL_INTEGER_TOKEN; }

  "."                   { yybegin(AFTER_PERIOD); return SqlTokens.SQL_PERIOD; }
  ","                   { return SqlTokens.SQL_COMMA; }
  ";"                   { return SqlTokens.SQL_SEMICOLON; }
  "("                   { return SqlTokens.SQL_LEFT_PAREN; }
  ")"                   { return SqlTokens.SQL_RIGHT_PAREN; }
  "{"                   { return LEFT_BRACE; }
  "}"                   { return RIGHT_BRACE; }
  "::"                  { return DOUBLE_COLON; }
  ":"                   { return SqlTokens.SQL_COLON; }
  "$"                   { return SqlTokens.SQL_DOLLAR; }
  "?"                   { return SqlTokens.SQL_QUESTION_MARK; }

  "+="                  { return SqlTokens.SQL_OP_PLUS_EQ; }
  "-="                  { return SqlTokens.SQL_OP_MINUS_EQ; }
  "*="                  { return SqlTokens.SQL_OP_MUL_EQ; }
  "/="                  { return SqlTokens.SQL_OP_DIV_EQ; }
  "%="                  { return SqlTokens.SQL_OP_MODULO_EQ; }
  "&="                  { return SqlTokens.SQL_OP_BITWISE_AND_EQ; }
  "|="                  { return SqlTokens.SQL_OP_BITWISE_OR_EQ; }
  "^="                  { return SqlTokens.SQL_OP_BITWISE_XOR_EQ; }
  "+"                   { return SqlTokens.SQL_OP_PLUS; }
  "-"                   { return SqlTokens.SQL_OP_MINUS; }
  "*"                   { return SqlTokens.SQL_OP_MUL; }
  "/"                   { return SqlTokens.SQL_OP_DIV; }
  "%"                   { return SqlTokens.SQL_OP_MODULO; }
  "="                   { return SqlTokens.SQL_OP_EQ; }
  "<>"                  { return SqlTokens.SQL_OP_NEQ; }
  "!="                  { return SqlTokens.SQL_OP_NEQ2; }
  "<="                  { return SqlTokens.SQL_OP_LE; }
  ">="                  { return SqlTokens.SQL_OP_GE; }
  "!<"                  { return SqlTokens.SQL_OP_NOT_LT; }
  "!>"                  { return SqlTokens.SQL_OP_NOT_GT; }
  "<"                   { return SqlTokens.SQL_OP_LT; }
  ">"                   { return SqlTokens.SQL_OP_GT; }
  "||"                  { return SqlTokens.SQL_OP_CONCAT; }
  "|"                   { return SqlTokens.SQL_OP_BITWISE_OR; }
  "&"                   { return SqlTokens.SQL_OP_BITWISE_AND; }
  "^"                   { return SqlTokens.SQL_OP_BITWISE_XOR; }
  "~"                   { return SqlTokens.SQL_OP_INVERT; }

  [^]                   { return SqlTokens.BAD_CHARACTER; }
}
