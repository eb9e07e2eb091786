package com.intellij.lang.javascript.parsing;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.JSLanguageDialect;
import com.intellij.psi.tree.IElementType;

/**
 * The parser of a file or a fragment in a dialect of JavaScript: it holds the builder and the dialect's statement,
 * function and expression parsers, which call each other through it. A dialect's parser replaces the plain ones that
 * this constructor makes.
 */
public class JavaScriptParser<E extends ExpressionParser, S extends StatementParser, F extends FunctionParser> {
  protected final PsiBuilder builder;
  private final JSLanguageDialect myDialect;
  protected E myExpressionParser;
  protected S myStatementParser;
  protected F myFunctionParser;

  @SuppressWarnings("unchecked")
  public JavaScriptParser(JSLanguageDialect dialect, PsiBuilder builder) {
    this.builder = builder;
    myDialect = dialect;
    myExpressionParser = (E)new ExpressionParser<>(this);
    myStatementParser = (S)new StatementParser<>(this);
    myFunctionParser = (F)new FunctionParser<>(this);
  }

  public JSLanguageDialect getDialect() {
    return myDialect;
  }

  public E getExpressionParser() {
    return myExpressionParser;
  }

  public S getStatementParser() {
    return myStatementParser;
  }

  public F getFunctionParser() {
    return myFunctionParser;
  }

  /** The tokens that may name a variable, a function or a reference in the dialect. */
  protected boolean isIdentifierToken(IElementType type) {
    DialectOptionHolder holder = myDialect.getOptionHolder();
    if (holder.isECMA4) return JSKeywordSets.AS_IDENTIFIER_TOKENS_SET.contains(type);
    if (holder.isGwt) return JSKeywordSets.GWT_IDENTIFIER_TOKENS_SET.contains(type);
    return JSKeywordSets.JS_IDENTIFIER_TOKENS_SET.contains(type);
  }

  /** Parses the whole text as source elements into one node of the root type. */
  public void parseJS(IElementType root) {
    PsiBuilder.Marker rootMarker = builder.mark();
    while (!builder.eof()) {
      myStatementParser.parseSourceElement();
    }
    rootMarker.done(root);
  }
}
