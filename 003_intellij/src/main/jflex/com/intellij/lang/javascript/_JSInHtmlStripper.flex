/* The outer lexer of JavaScript in HTML: the text of each script element is XML_JS_TEXT, which the JavaScript lexer lexes
   again; each start tag is an HTML_TAG (a node of the tag with its attributes); the rest of the HTML around the scripts
   (end tags, text, comments) is stripped. The parser sees tags and the stripped HTML as whitespace. */
package com.intellij.lang.javascript;

import com.intellij.lexer.FlexLexer;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.xml.XmlElementType;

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
START_TAG="<"[a-zA-Z][^>]*">"

%%

<YYINITIAL> {
  {SCRIPT_START}          { yybegin(SCRIPT); return XmlElementType.HTML_TAG; }
  {START_TAG}             { return XmlElementType.HTML_TAG; }
  "<!--" ~"-->"           { return TokenType.WHITE_SPACE; }
  [^<]+ | "<"             { return TokenType.WHITE_SPACE; }
}

<SCRIPT> {
  {SCRIPT_END}            { yybegin(YYINITIAL); return TokenType.WHITE_SPACE; }
  [^<]+ | "<"             { return JSTokenTypes.XML_JS_TEXT; }
}

<<EOF>>                   { return null; }
