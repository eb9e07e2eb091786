/* The base lexer of Oracle SQL, PL/SQL and SQL*Plus: OracleLexer wraps it, joins block comments, turns identifiers into keywords and reads q-quoted strings. */
package com.intellij.sql.psi.impl.lexer;

import com.intellij.lexer.FlexLexer;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.util.SqlTokenRegistry;

%%

%public
%class _OracleLexer
%implements FlexLexer
%unicode
%char
%function advance
%type IElementType
%eofval{
  return null;
%eofval}

%{
  /** "**", the power operator of PL/SQL. */
  private static final IElementType POWER = SqlTokenRegistry.getType("**");
  /** "(+)", the outer join mark of a column in a join condition. */
  private static final IElementType JOIN_OPERATOR = SqlTokenRegistry.getType("(+)");
  /** "< >", "! =" and "^ =": Oracle reads "not equal" with blanks between its two marks too. */
  private static final IElementType NOT_EQUAL_WS = SqlTokenRegistry.getType("< >");
  private static final IElementType NOT_EQUAL2_WS = SqlTokenRegistry.getType("! =");
  private static final IElementType NOT_EQUAL3_WS = SqlTokenRegistry.getType("^ =");

  /** Offset in the buffer of the range being lexed; yychar counts from there. */
  private int myStart;

  public _OracleLexer() {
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

// Inside a block comment.
%state IN_COMMENT
// Right after a period: the name that follows is not a keyword ("t.level"). SqlLexer knows this state as 4.
%state AFTER_PERIOD

WHITE_SPACE=[ \t\f\r\n]+
BLANKS=[ \t]+
IDENT=[:letter:]([:letter:]|[:digit:]|[_$#])*
DELIMITED_IDENT=\"([^\"\r\n])*\"?
// N'...' (national), Q'x...x' (its own quotes: OracleLexer reads the body) and NQ'...'; a string may span lines
STRING=([nN]|[qQ]|[nN][qQ])?'([^']|'')*'?
DIGITS=[0-9]+
EXPONENT=[eE][+-]?{DIGITS}
// f and d make BINARY_FLOAT and BINARY_DOUBLE literals
SUFFIX=[fFdD]
INTEGER={DIGITS}{SUFFIX}?
FLOAT=(({DIGITS}\.{DIGITS}?{EXPONENT}?)|(\.{DIGITS}{EXPONENT}?)|({DIGITS}{EXPONENT})){SUFFIX}?
LINE_COMMENT=--[^\r\n]*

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

  {STRING}              { return SqlTokens.SQL_STRING_TOKEN; }
  {IDENT}               { return SqlTokens.SQL_IDENT; }
  {DELIMITED_IDENT}     { return SqlTokens.SQL_IDENT_DELIMITED; }
  // the bounds of a range ("1..10") are integers
  {DIGITS} / ".."       { return SqlTokens.SQL_INTEGER_TOKEN; }
  {FLOAT}               { return SqlTokens.SQL_FLOAT_TOKEN; }
  {INTEGER}             { return SqlTokens.SQL_INTEGER_TOKEN; }

  "."                   { yybegin(AFTER_PERIOD); return SqlTokens.SQL_PERIOD; }
  ".."                  { return SqlTokens.SQL_OP_RANGE; }
  ","                   { return SqlTokens.SQL_COMMA; }
  ";"                   { return SqlTokens.SQL_SEMICOLON; }
  "("                   { return SqlTokens.SQL_LEFT_PAREN; }
  ")"                   { return SqlTokens.SQL_RIGHT_PAREN; }
  "["                   { return SqlTokens.SQL_LEFT_BRACKET; }
  "]"                   { return SqlTokens.SQL_RIGHT_BRACKET; }
  ":="                  { return SqlTokens.SQL_OP_ASSIGN; }
  ":"                   { return SqlTokens.SQL_COLON; }
  "@"                   { return SqlTokens.SQL_AT_SIGN; }
  "$"                   { return SqlTokens.SQL_DOLLAR; }
  "?"                   { return SqlTokens.SQL_QUESTION_MARK; }

  "=>"                  { return SqlTokens.ORA_OP_NAMED_PARAM_BINDING; }
  "**"                  { return POWER; }
  "+"                   { return SqlTokens.SQL_OP_PLUS; }
  "-"                   { return SqlTokens.SQL_OP_MINUS; }
  "*"                   { return SqlTokens.SQL_OP_MUL; }
  "/"                   { return SqlTokens.SQL_OP_DIV; }
  "%"                   { return SqlTokens.SQL_OP_MODULO; }
  "="                   { return SqlTokens.SQL_OP_EQ; }
  "<>"                  { return SqlTokens.SQL_OP_NEQ; }
  "!="                  { return SqlTokens.SQL_OP_NEQ2; }
  "^="                  { return SqlTokens.SQL_OP_BITWISE_XOR_EQ; }
  "~="                  { return SqlTokens.SQL_OP_BITWISE_XOR_EQ; }
  "<" {BLANKS} ">"      { return NOT_EQUAL_WS; }
  "!" {BLANKS} "="      { return NOT_EQUAL2_WS; }
  "^" {BLANKS} "="      { return NOT_EQUAL3_WS; }
  "(" {BLANKS}? "+" {BLANKS}? ")" { return JOIN_OPERATOR; }
  "<="                  { return SqlTokens.SQL_OP_LE; }
  ">="                  { return SqlTokens.SQL_OP_GE; }
  // PL/SQL labels: <<name>>
  "<<"                  { return SqlTokens.SQL_OP_LEFT_SHIFT; }
  ">>"                  { return SqlTokens.SQL_OP_RIGHT_SHIFT; }
  "<"                   { return SqlTokens.SQL_OP_LT; }
  ">"                   { return SqlTokens.SQL_OP_GT; }
  "!"                   { return SqlTokens.SQL_OP_NOT2; }
  "||"                  { return SqlTokens.SQL_OP_CONCAT; }
  // SQL*Plus substitution variables: &name and &&name
  "&&"                  { return SqlTokens.SQL_OP_LOGICAL_AND; }
  "&"                   { return SqlTokens.SQL_OP_BITWISE_AND; }
  "|"                   { return SqlTokens.SQL_OP_BITWISE_OR; }
  "^"                   { return SqlTokens.SQL_OP_BITWISE_XOR; }

  [^]                   { return SqlTokens.BAD_CHARACTER; }
}
