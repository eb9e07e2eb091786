/* The lexer of PostgreSQL: PostgresqlLexer wraps it, reads dollar-quoted strings and turns identifiers into keywords. */
package com.intellij.sql.psi.impl.lexer;

import com.intellij.lexer.FlexLexer;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.postgresql.PgTypes;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.util.SqlTokenRegistry;

%%

%public
%class _PostgresqlLexer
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

  public _PostgresqlLexer() {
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

  /**
   * An operator: its longest part that PostgreSQL reads as one. A comment start ends it, and it does
   * not end in + or - unless it holds one of ~ ! @ # % ^ & | ` ?. The known operators are their own
   * tokens; any other is a custom operator.
   */
  private IElementType operator() {
    String text = yytext().toString();
    int end = text.length();
    int comment = Math.min(text.indexOf("--") < 0 ? end : text.indexOf("--"), text.indexOf("/*") < 0 ? end : text.indexOf("/*"));
    if (comment == 0) {
      // "/*" longer than an operator match: the comment starts here ("--" matches as a line comment first)
      yypushback(end - 2);
      yybegin(IN_COMMENT);
      return SqlTokens.MULTI_LINE_COMMENT_START;
    }
    end = comment;
    if (end > 1 && !text.substring(0, end).matches(".*[~!@#%^&|`?].*")) {
      while (end > 1 && (text.charAt(end - 1) == '+' || text.charAt(end - 1) == '-')) end--;
    }
    yypushback(text.length() - end);
    String op = text.substring(0, end);
    return KNOWN_OPERATORS.contains(op) ? SqlTokenRegistry.getType(op) : PgTypes.PG_OP_CUSTOM;
  }

  private static final java.util.Set<String> KNOWN_OPERATORS = new java.util.HashSet<>(java.util.Arrays.asList(
    "+", "-", "*", "/", "%", "^", "=", "<>", "!=", "<", "<=", ">", ">=", "||", "|/", "||/", "!", "!!", "@", "&", "|",
    "#", "~", "~*", "<<", ">>", "&&", "@>", "<@", "?"));
%}

// Inside a block comment.
%state IN_COMMENT
// Right after a period: the name that follows is not a keyword ("t.order"). SqlLexer knows this state as 4.
%state AFTER_PERIOD

WHITE_SPACE=[ \t\f\r\n]+
IDENT=([:letter:]|_)([:letter:]|[:digit:]|[_$])*
DELIMITED_IDENT=\"([^\"]|\"\")*\"
STRING=[nNxXbB]?'([^']|'')*'?
ESCAPE_STRING=[eE]'([^'\\]|\\[^]|'')*'?
DOLLAR_QUOTE=\$(([:letter:]|_)([:letter:]|[:digit:]|_)*)?\$
DIGITS=[0-9]+
EXPONENT=[eE][+-]?{DIGITS}
INTEGER={DIGITS}|0[xX][0-9a-fA-F]+
FLOAT=({DIGITS}\.{DIGITS}?{EXPONENT}?)|(\.{DIGITS}{EXPONENT}?)|({DIGITS}{EXPONENT})
LINE_COMMENT=--[^\r\n]*
OPERATOR=[+\-*/<>=~!@#%\^&|`?]+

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

  {ESCAPE_STRING}       { return SqlTokens.SQL_STRING_TOKEN; }
  {STRING}              { return SqlTokens.SQL_STRING_TOKEN; }
  {DOLLAR_QUOTE}        { return SqlTokens.SQL_CUSTOM_LQUOTE; }
  {IDENT}               { return SqlTokens.SQL_IDENT; }
  {DELIMITED_IDENT}     { return SqlTokens.SQL_IDENT_DELIMITED; }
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
  "{"                   { return SqlTokenRegistry.getType("{"); }
  "}"                   { return SqlTokenRegistry.getType("}"); }
  "::"                  { return SqlTokenRegistry.getType("::"); }
  ":="                  { return SqlTokens.SQL_OP_ASSIGN; }
  ":"                   { return SqlTokens.SQL_COLON; }
  "$"                   { return SqlTokens.SQL_DOLLAR; }
  {OPERATOR}            { return operator(); }

  [^]                   { return SqlTokens.BAD_CHARACTER; }
}
