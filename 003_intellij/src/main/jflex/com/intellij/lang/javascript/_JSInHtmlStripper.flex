/* The outer lexer of JavaScript in HTML: the text of each script element is XML_JS_TEXT, which the JavaScript lexer lexes
   again; the HTML around the scripts (tags, text, comments) is stripped: the parser sees it as whitespace. */
package com.intellij.lang.javascript;

import com.intellij.lexer.FlexLexer;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

%%

%public
%class _JSInHtmlStripper
%implements FlexLexer
%unicode
%ignorecase
%char
%function advance
%type IElementType

%{
  private int myStart;

  public _JSInHtmlStripper() {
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

%state SCRIPT

SCRIPT_START="<script"([ \t\r\n][^>]*)?">"
SCRIPT_END="</script"

%%

<YYINITIAL> {
  {SCRIPT_START}          { yybegin(SCRIPT); return TokenType.WHITE_SPACE; }
  "<!--" ~"-->"           { return TokenType.WHITE_SPACE; }
  [^<]+ | "<"             { return TokenType.WHITE_SPACE; }
}

<SCRIPT> {
  {SCRIPT_END}            { yybegin(YYINITIAL); return TokenType.WHITE_SPACE; }
  [^<]+ | "<"             { return JSTokenTypes.XML_JS_TEXT; }
}

<<EOF>>                   { return null; }
