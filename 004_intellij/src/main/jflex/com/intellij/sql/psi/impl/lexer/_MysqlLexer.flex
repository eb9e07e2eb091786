/* The base lexer of MySQL: MysqlLexer wraps it, turns identifiers into MySQL keywords and reads the DELIMITER command. */
package com.intellij.sql.psi.impl.lexer;

import com.intellij.lexer.FlexLexer;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.mysql.MysqlTypes;
import com.intellij.sql.psi.SqlTokens;

%%

%public
%class _MysqlLexer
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

  public _MysqlLexer() {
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

// Inside a block comment (an executable comment /*! ... */ included).
%state IN_COMMENT
// Right after a period: the name that follows is not a keyword ("t.key"). SqlLexer knows this state as 4.
%state AFTER_PERIOD

WHITE_SPACE=[ \t\f\r\n]+
IDENT=([:letter:]|_)([:letter:]|[:digit:]|[_$])*
// `name`, a backquote written twice inside
QUOTED_IDENT=`([^`]|``)*`?
// @name is a user variable, @@name (@@global.name) a system variable: names of their own in MySQL
VARIABLE=@@?([:letter:]|[:digit:]|[_$.])+
// a backslash escapes the next character; a quote written twice stands for itself
STRING=[nNbBxX]?'([^'\\]|\\[^]|'')*'?
DQ_STRING=\"([^\"\\]|\\[^]|\"\")*\"?
DIGITS=[0-9]+
EXPONENT=[eE][+-]?{DIGITS}
INTEGER={DIGITS}|0x[0-9a-fA-F]+|0b[01]+
FLOAT=({DIGITS}\.{DIGITS}?{EXPONENT}?)|(\.{DIGITS}{EXPONENT}?)|({DIGITS}{EXPONENT})
// "#" to the end of the line, and "--" followed by a space or the end of the line
LINE_COMMENT=("#"[^\r\n]*)|("--"[ \t\f][^\r\n]*)

%%

<IN_COMMENT> {
  "*/"                  { yybegin(YYINITIAL); return SqlTokens.MULTI_LINE_COMMENT_END; }
  [^*]+ | "*"           { return SqlTokens.MULTI_LINE_COMMENT_BODY; }
}

<AFTER_PERIOD> {
  {WHITE_SPACE}         { return SqlTokens.SQL_WHITE_SPACE; }
  {IDENT}               { yybegin(YYINITIAL); return SqlTokens.SQL_IDENT; }
  [^]                   { yypushback(1); yybegin(YYINITIAL); }
}

<YYINITIAL> {
  {WHITE_SPACE}         { return SqlTokens.SQL_WHITE_SPACE; }
  "/*"                  { yybegin(IN_COMMENT); return SqlTokens.MULTI_LINE_COMMENT_START; }
  {LINE_COMMENT}        { return SqlTokens.SQL_LINE_COMMENT; }
  "--" / [\r\n]         { return SqlTokens.SQL_LINE_COMMENT; }

  {STRING}              { return SqlTokens.SQL_STRING_TOKEN; }
  {DQ_STRING}           { return SqlTokens.SQL_STRING_TOKEN; }
  {IDENT}               { return SqlTokens.SQL_IDENT; }
  {VARIABLE}            { return SqlTokens.SQL_IDENT; }
  {QUOTED_IDENT}        { return SqlTokens.SQL_IDENT_DELIMITED; }
  {FLOAT}               { return SqlTokens.SQL_FLOAT_TOKEN; }
  {INTEGER}             { return SqlTokens.SQL_INTEGER_TOKEN; }

  "."                   { yybegin(AFTER_PERIOD); return SqlTokens.SQL_PERIOD; }
  ","                   { return SqlTokens.SQL_COMMA; }
  ";"                   { return SqlTokens.SQL_SEMICOLON; }
  "("                   { return SqlTokens.SQL_LEFT_PAREN; }
  ")"                   { return SqlTokens.SQL_RIGHT_PAREN; }
  "{"                   { return MysqlTypes.MYSQL_LEFT_BRACE; }
  "}"                   { return MysqlTypes.MYSQL_RIGHT_BRACE; }
  ":="                  { return SqlTokens.SQL_OP_ASSIGN; }
  ":"                   { return SqlTokens.SQL_COLON; }
  "@"                   { return SqlTokens.SQL_AT_SIGN; }
  "?"                   { return SqlTokens.SQL_QUESTION_MARK; }

  "+"                   { return SqlTokens.SQL_OP_PLUS; }
  "-"                   { return SqlTokens.SQL_OP_MINUS; }
  "*"                   { return SqlTokens.SQL_OP_MUL; }
  "/"                   { return SqlTokens.SQL_OP_DIV; }
  "%"                   { return SqlTokens.SQL_OP_MODULO; }
  "<=>"                 { return MysqlTypes.MYSQL_OP_NULLSAFE_EQ; }
  "="                   { return SqlTokens.SQL_OP_EQ; }
  "<>"                  { return SqlTokens.SQL_OP_NEQ; }
  "!="                  { return SqlTokens.SQL_OP_NEQ2; }
  "<="                  { return SqlTokens.SQL_OP_LE; }
  ">="                  { return SqlTokens.SQL_OP_GE; }
  "<<"                  { return SqlTokens.SQL_OP_LEFT_SHIFT; }
  ">>"                  { return SqlTokens.SQL_OP_RIGHT_SHIFT; }
  "<"                   { return SqlTokens.SQL_OP_LT; }
  ">"                   { return SqlTokens.SQL_OP_GT; }
  "!"                   { return SqlTokens.SQL_OP_NOT2; }
  "||"                  { return SqlTokens.SQL_OP_LOGICAL_OR; }
  "&&"                  { return SqlTokens.SQL_OP_LOGICAL_AND; }
  "|"                   { return SqlTokens.SQL_OP_BITWISE_OR; }
  "&"                   { return SqlTokens.SQL_OP_BITWISE_AND; }
  "^"                   { return SqlTokens.SQL_OP_BITWISE_XOR; }
  "~"                   { return SqlTokens.SQL_OP_INVERT; }

  [^]                   { return SqlTokens.BAD_CHARACTER; }
}
