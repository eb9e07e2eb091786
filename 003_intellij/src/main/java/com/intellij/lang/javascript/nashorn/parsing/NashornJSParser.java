/*
 * Builds a parser for the Nashorn JS language on the shared JavaScript parser. It replaces the
 * expression and function parsers with Nashorn ones and keeps the standard statement parser.
 */
package com.intellij.lang.javascript.nashorn.parsing;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.parsing.JavaScriptParser;
import com.intellij.lang.javascript.parsing.StatementParser;

public class NashornJSParser extends JavaScriptParser<NashornJSExpressionParser, StatementParser, NashornJSFunctionParser> {
  public NashornJSParser(PsiBuilder builder) {
    super(JavaScriptSupportLoader.NASHORN_JS, builder);

    myExpressionParser = new NashornJSExpressionParser(this);
    myFunctionParser = new NashornJSFunctionParser(this);
  }
}
