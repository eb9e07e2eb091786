/*
 * Builds the ES6 dialect of the JavaScript parser by pairing it with ES6 statement, function and
 * expression sub-parsers, each constructed with a reference back to this parser.
 */
package com.intellij.lang.ecmascript6.parsing;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.javascript.JSLanguageDialect;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.parsing.JavaScriptParser;

public class ES6Parser<E extends ES6ExpressionParser, S extends ES6StatementParser, F extends ES6FunctionParser> extends JavaScriptParser<E, S, F> {

  public ES6Parser(final PsiBuilder builder) {
    super(JavaScriptSupportLoader.ECMA_SCRIPT_6, builder);
    myStatementParser = (S) new ES6StatementParser<>(this);
    myFunctionParser = (F) new ES6FunctionParser<ES6Parser>(this);
    myExpressionParser = (E) new ES6ExpressionParser<>(this);
  }

  /**
   * Leaves the three sub-parser fields for a subclass constructor to assign.
   */
  protected ES6Parser(JSLanguageDialect dialect, final PsiBuilder builder) {
    super(dialect, builder);
  }
}
