/* The lexer of JavaScript and its dialects, as JSFlexAdapter runs it; the dialect's options choose the words that are
   keywords, template strings (ES6) or exec strings (Nashorn) in back quotes, heredocs (Nashorn) and TypeScript's single '>'. */
package com.intellij.lang.javascript;

import com.intellij.lang.javascript.dialects.JSLanguageFeature;
import com.intellij.lexer.FlexLexer;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

%%

%public
%class _JavaScriptLexer
%implements FlexLexer
%unicode
%char
%function advance
%type IElementType

%{
  private static final Map<String, IElementType> KEYWORDS = new HashMap<>();
  static {
    for (IElementType keyword : JSTokenTypes.KEYWORDS.getTypes()) {
      String name = keyword.toString();
      KEYWORDS.put(name.substring(0, name.length() - "_KEYWORD".length()).toLowerCase(), keyword);
    }
  }
  /** Words that are keywords of ECMAScript 4 only. */
  private static final TokenSet ECMA4_WORDS = TokenSet.create(
    JSTokenTypes.IS_KEYWORD, JSTokenTypes.INTERNAL_KEYWORD, JSTokenTypes.NATIVE_KEYWORD, JSTokenTypes.INCLUDE_KEYWORD,
    JSTokenTypes.DYNAMIC_KEYWORD, JSTokenTypes.FINAL_KEYWORD, JSTokenTypes.OVERRIDE_KEYWORD, JSTokenTypes.VIRTUAL_KEYWORD,
    JSTokenTypes.INT_KEYWORD, JSTokenTypes.UINT_KEYWORD, JSTokenTypes.USE_KEYWORD);
  /** Words that are keywords from ECMAScript 6 (and TypeScript) on. */
  private static final TokenSet ECMA6_WORDS = TokenSet.create(JSTokenTypes.ASYNC_KEYWORD, JSTokenTypes.AWAIT_KEYWORD);
  /** After these a '/' divides; after the other tokens (and at the start) it opens a regular expression. */
  private static final TokenSet OPERAND_ENDS = TokenSet.orSet(JSKeywordSets.IDENTIFIER_NAMES, TokenSet.create(
    JSTokenTypes.NUMERIC_LITERAL, JSTokenTypes.STRING_LITERAL, JSTokenTypes.REGEXP_LITERAL, JSTokenTypes.RPAR,
    JSTokenTypes.RBRACKET, JSTokenTypes.PLUSPLUS, JSTokenTypes.MINUSMINUS, JSTokenTypes.BACKQUOTE,
    JSTokenTypes.HEREDOC_BOUND, JSTokenTypes.EXEC_STRING_BOUND));
  /** Keywords after which an expression starts. */
  private static final TokenSet EXPRESSION_KEYWORDS = TokenSet.create(
    JSTokenTypes.RETURN_KEYWORD, JSTokenTypes.TYPEOF_KEYWORD, JSTokenTypes.INSTANCEOF_KEYWORD, JSTokenTypes.IN_KEYWORD,
    JSTokenTypes.NEW_KEYWORD, JSTokenTypes.DELETE_KEYWORD, JSTokenTypes.VOID_KEYWORD, JSTokenTypes.THROW_KEYWORD,
    JSTokenTypes.CASE_KEYWORD, JSTokenTypes.DO_KEYWORD, JSTokenTypes.ELSE_KEYWORD, JSTokenTypes.YIELD_KEYWORD,
    JSTokenTypes.AWAIT_KEYWORD, JSTokenTypes.OF_KEYWORD);

  private DialectOptionHolder myDialect = JavascriptLanguage.DIALECT_OPTION_HOLDER;
  /** Offset in the buffer of the range being lexed; yychar counts from there. */
  private int myStart;
  /** The last token that is no whitespace or comment. */
  private IElementType myLastSignificant;
  /** One entry a ${...} of a template string open around the current code: the braces open inside it. */
  private final Deque<Integer> myTemplateBraces = new ArrayDeque<>();
  /** The word that ends the heredoc whose opening line is being lexed, then the one whose body is. */
  private String myHeredocEnd;
  /** True while lines of a heredoc's body have been read and not yet given as a token. */
  private boolean myHeredocBodyRead;

  public _JavaScriptLexer(DialectOptionHolder dialect) {
    this((java.io.Reader)null);
    myDialect = dialect;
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
    myLastSignificant = null;
    myTemplateBraces.clear();
    myHeredocEnd = null;
    myHeredocBodyRead = false;
    yyreset(new java.io.StringReader(buf.subSequence(start, end).toString()));
    yybegin(initialState);
  }

  private IElementType significant(IElementType type) {
    myLastSignificant = type;
    return type;
  }

  /** Whether an operand, not an operator, may come next: there a '/' opens a regular expression and '<<' a heredoc. */
  private boolean operandExpected() {
    return myLastSignificant == null || EXPRESSION_KEYWORDS.contains(myLastSignificant) || !OPERAND_ENDS.contains(myLastSignificant);
  }

  private IElementType word(String text) {
    IElementType keyword = KEYWORDS.get(text);
    if (keyword == null ||
        ECMA4_WORDS.contains(keyword) && !myDialect.isECMA4 ||
        ECMA6_WORDS.contains(keyword) && !myDialect.isECMA6) {
      return JSTokenTypes.IDENTIFIER;
    }
    return keyword;
  }

  /** In TypeScript each '>' of '>=', '>>', '>>>', '>>=' and '>>>=' is a token of its own, so that '>>' closes two type argument lists. */
  private IElementType greater(IElementType type) {
    if (myDialect.isTypeScript) {
      yypushback(yylength() - 1);
      return JSTokenTypes.GT;
    }
    return type;
  }
%}

%state TEMPLATE
%state HEREDOC
%state EXEC

WHITE_SPACE=[ \t\f\r\n\u00a0\u2028\u2029\ufeff]+
NEW_LINE=\r\n|\r|\n
ID_START=[:letter:]|[$_]
ID_PART={ID_START}|[:digit:]
IDENTIFIER={ID_START}{ID_PART}*
DIGITS=[0-9]+
EXPONENT=[eE][+-]?{DIGITS}
NUMBER=0[xX][0-9a-fA-F]+|0[bB][01]+|0[oO][0-7]+|({DIGITS}("."{DIGITS}?)?|"."{DIGITS}){EXPONENT}?
DQ_STRING=\"([^\\\"\r\n]|\\[^\r\n]|\\{NEW_LINE})*\"?
SQ_STRING='([^\\'\r\n]|\\[^\r\n]|\\{NEW_LINE})*'?
REGEXP="/"([^/\\\[\r\n]|\\[^\r\n]|"["([^\]\\\r\n]|\\[^\r\n])*"]")+"/"[a-zA-Z]*
C_COMMENT="/*"([^*]|\*+[^*/])*(\*+"/")?
DOC_COMMENT="/**"([^*/]([^*]|\*+[^*/])*)?(\*+"/")?
LINE_COMMENT="//"[^\r\n]*

%%

<YYINITIAL> {
  {WHITE_SPACE}     { if (myHeredocEnd != null) {
                        // the heredoc's body starts on the line after its opening
                        String text = yytext().toString();
                        int newLine = text.indexOf('\n');
                        if (newLine < 0) newLine = text.indexOf('\r');
                        if (newLine >= 0) {
                          yypushback(yylength() - newLine - 1);
                          yybegin(HEREDOC);
                        }
                      }
                      return JSTokenTypes.WHITE_SPACE; }
  {DOC_COMMENT}     { return JSTokenTypes.DOC_COMMENT; }
  {C_COMMENT}       { return JSTokenTypes.C_STYLE_COMMENT; }
  {LINE_COMMENT}    { return JSTokenTypes.END_OF_LINE_COMMENT; }
  "<!--" | "-->"    { return JSTokenTypes.XML_STYLE_COMMENT; }

  {DQ_STRING} | {SQ_STRING} { return significant(JSTokenTypes.STRING_LITERAL); }
  {NUMBER}          { return significant(JSTokenTypes.NUMERIC_LITERAL); }
  {IDENTIFIER}      { return significant(word(yytext().toString())); }

  {REGEXP}          { if (operandExpected()) return significant(JSTokenTypes.REGEXP_LITERAL);
                      if (yycharat(1) == '=') {
                        yypushback(yylength() - 2);
                        return significant(JSTokenTypes.DIVEQ);
                      }
                      yypushback(yylength() - 1);
                      return significant(JSTokenTypes.DIV); }
  "<<" {IDENTIFIER} { if (myDialect.isNashorn && operandExpected()) {
                        myHeredocEnd = yytext().toString().substring(2);
                        return significant(JSTokenTypes.HEREDOC_BOUND);
                      }
                      yypushback(yylength() - 2);
                      return significant(JSTokenTypes.LTLT); }
  "`"               { if (myDialect.isNashorn) {
                        yybegin(EXEC);
                        return significant(JSTokenTypes.EXEC_STRING_BOUND);
                      }
                      yybegin(TEMPLATE);
                      return significant(JSTokenTypes.BACKQUOTE); }

  "{"               { if (!myTemplateBraces.isEmpty()) myTemplateBraces.push(myTemplateBraces.pop() + 1);
                      return significant(JSTokenTypes.LBRACE); }
  "}"               { if (!myTemplateBraces.isEmpty()) {
                        int open = myTemplateBraces.pop();
                        if (open <= 0) {
                          yybegin(TEMPLATE);
                          return significant(JSTokenTypes.RBRACE);
                        }
                        myTemplateBraces.push(open - 1);
                      }
                      return significant(JSTokenTypes.RBRACE); }
  "("               { return significant(JSTokenTypes.LPAR); }
  ")"               { return significant(JSTokenTypes.RPAR); }
  "["               { return significant(JSTokenTypes.LBRACKET); }
  "]"               { return significant(JSTokenTypes.RBRACKET); }
  ".<"              { if (myDialect.isECMA4) return significant(JSTokenTypes.GENERIC_SIGNATURE_START);
                      yypushback(1);
                      return significant(JSTokenTypes.DOT); }
  "..."             { return significant(JSTokenTypes.DOT_DOT_DOT); }
  ".."              { if (myDialect.hasFeature(JSLanguageFeature.E4X)) return significant(JSTokenTypes.DOT_DOT);
                      yypushback(1);
                      return significant(JSTokenTypes.DOT); }
  "."               { return significant(JSTokenTypes.DOT); }
  ";"               { return significant(JSTokenTypes.SEMICOLON); }
  ","               { return significant(JSTokenTypes.COMMA); }
  "<="              { return significant(JSTokenTypes.LE); }
  ">="              { return significant(greater(JSTokenTypes.GE)); }
  "<<="             { return significant(JSTokenTypes.LTLTEQ); }
  ">>="             { return significant(greater(JSTokenTypes.GTGTEQ)); }
  ">>>="            { return significant(greater(JSTokenTypes.GTGTGTEQ)); }
  "<<"              { return significant(JSTokenTypes.LTLT); }
  ">>"              { return significant(greater(JSTokenTypes.GTGT)); }
  ">>>"             { return significant(greater(JSTokenTypes.GTGTGT)); }
  "<"               { return significant(JSTokenTypes.LT); }
  ">"               { return significant(JSTokenTypes.GT); }
  "==="             { return significant(JSTokenTypes.EQEQEQ); }
  "!=="             { return significant(JSTokenTypes.NEQEQ); }
  "=="              { return significant(JSTokenTypes.EQEQ); }
  "!="              { return significant(JSTokenTypes.NE); }
  "=>"              { return significant(JSTokenTypes.EQGT); }
  "="               { return significant(JSTokenTypes.EQ); }
  "++"              { return significant(JSTokenTypes.PLUSPLUS); }
  "--"              { return significant(JSTokenTypes.MINUSMINUS); }
  "+="              { return significant(JSTokenTypes.PLUSEQ); }
  "-="              { return significant(JSTokenTypes.MINUSEQ); }
  "*="              { return significant(JSTokenTypes.MULTEQ); }
  "%="              { return significant(JSTokenTypes.PERCEQ); }
  "&="              { return significant(JSTokenTypes.ANDEQ); }
  "|="              { return significant(JSTokenTypes.OREQ); }
  "^="              { return significant(JSTokenTypes.XOREQ); }
  "&&="             { return significant(JSTokenTypes.ANDANDEQ); }
  "||="             { return significant(JSTokenTypes.OROREQ); }
  "/="              { return significant(JSTokenTypes.DIVEQ); }
  "+"               { return significant(JSTokenTypes.PLUS); }
  "-"               { return significant(JSTokenTypes.MINUS); }
  "*"               { return significant(JSTokenTypes.MULT); }
  "/"               { return significant(JSTokenTypes.DIV); }
  "%"               { return significant(JSTokenTypes.PERC); }
  "&&"              { return significant(JSTokenTypes.ANDAND); }
  "||"              { return significant(JSTokenTypes.OROR); }
  "&"               { return significant(JSTokenTypes.AND); }
  "|"               { return significant(JSTokenTypes.OR); }
  "^"               { return significant(JSTokenTypes.XOR); }
  "!"               { return significant(JSTokenTypes.EXCL); }
  "~"               { return significant(JSTokenTypes.TILDE); }
  "?"               { return significant(JSTokenTypes.QUEST); }
  "::"              { return significant(JSTokenTypes.COLON_COLON); }
  ":"               { return significant(JSTokenTypes.COLON); }
  "@"               { return significant(JSTokenTypes.AT); }
}

<TEMPLATE> {
  "`"               { yybegin(YYINITIAL); return significant(JSTokenTypes.BACKQUOTE); }
  "$" / "{"         { myTemplateBraces.push(-1); yybegin(YYINITIAL); return significant(JSTokenTypes.DOLLAR); }
  ([^`$\\]|\\[^])+ | "$" { return significant(JSTokenTypes.STRING_TEMPLATE_PART); }
}

<HEREDOC> {
  [^\r\n]+{NEW_LINE}? | {NEW_LINE} { String line = yytext().toString().trim();
                      if (!line.equals(myHeredocEnd)) {
                        // one more line of the body, given as one token with the others
                        myHeredocBodyRead = true;
                      }
                      else if (myHeredocBodyRead) {
                        yypushback(yylength());
                        myHeredocBodyRead = false;
                        return significant(JSTokenTypes.HEREDOC_BODY);
                      }
                      else {
                        String text = yytext().toString();
                        yypushback(text.length() - text.replaceAll("[\r\n]+$", "").length());
                        myHeredocEnd = null;
                        yybegin(YYINITIAL);
                        return significant(JSTokenTypes.HEREDOC_BOUND);
                      } }
  <<EOF>>           { if (myHeredocBodyRead) {
                        myHeredocBodyRead = false;
                        return significant(JSTokenTypes.HEREDOC_BODY);
                      }
                      return null; }
}

<EXEC> {
  "`"               { yybegin(YYINITIAL); return significant(JSTokenTypes.EXEC_STRING_BOUND); }
  [^`]+             { return significant(JSTokenTypes.EXEC_BODY); }
}

<<EOF>>             { return null; }
[^]                 { return significant(JSTokenTypes.BAD_CHARACTER); }
