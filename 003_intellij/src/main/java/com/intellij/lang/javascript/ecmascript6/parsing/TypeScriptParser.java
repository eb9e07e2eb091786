/*
 * Builds the TypeScript parser on the ES6 parser by installing TypeScript expression, statement
 * and function sub-parsers, each constructed with this parser, and by changing which tokens count
 * as identifiers.
 */
package com.intellij.lang.javascript.ecmascript6.parsing;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.ecmascript6.parsing.ES6Parser;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.psi.tree.IElementType;

public class TypeScriptParser extends ES6Parser<TypeScriptExpressionParser, TypeScriptStatementParser, TypeScriptFunctionParser> {
  public TypeScriptParser(final PsiBuilder builder) {
    super(JavaScriptSupportLoader.TYPESCRIPT, builder);
    myExpressionParser = new TypeScriptExpressionParser(this);
    myStatementParser = new TypeScriptStatementParser(this);
    myFunctionParser = new TypeScriptFunctionParser(this);
  }

  @Override
  protected boolean isIdentifierToken(IElementType type) {
    return JSKeywordSets.TS_IDENTIFIERS_TOKENS_SET.contains(type);
  }
}
