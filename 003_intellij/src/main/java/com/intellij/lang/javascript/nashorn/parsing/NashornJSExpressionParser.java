/*
 * Adds Nashorn syntax to the JavaScript expression parser. An object literal written after a
 * call's parentheses becomes part of that call's argument list. Heredoc and backquoted exec-string
 * tokens are parsed as primary expressions. The inherited parser drives these overrides, and each
 * one marks a span of tokens on the shared builder and closes it with a Nashorn element type.
 */
package com.intellij.lang.javascript.nashorn.parsing;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.nashorn.NashornJSElementTypes;
import com.intellij.lang.javascript.parsing.ExpressionParser;
import com.intellij.psi.tree.IElementType;

public class NashornJSExpressionParser extends ExpressionParser<NashornJSParser> {
  protected NashornJSExpressionParser(NashornJSParser parser) {
    super(parser);
  }

  @Override
  public void parseArgumentList() {
    // Callers must leave the builder on the opening parenthesis, and the assertion reports any
    // other token.
    LOG.assertTrue(builder.getTokenType() == JSTokenTypes.LPAR);

    PsiBuilder.Marker arglist = builder.mark();
    parseArgumentListNoMarker();

    if (builder.getTokenType() == JSTokenTypes.LBRACE) {
      // trailing object literal added to end of call expression args
      // ex: call(){  } --> [ call() {  } ]
      parseObjectLiteralExpression(false);
    }

    arglist.done(NashornJSElementTypes.ARGUMENT_LIST);
  }

  @Override
  protected boolean parseDialectSpecificMemberExpressionPart() {
    // A brace straight after a member expression, as in call { }, gets its own argument-list node
    // holding the object literal.
    if (builder.getTokenType() == JSTokenTypes.LBRACE) {
      PsiBuilder.Marker arglist = builder.mark();
      parseObjectLiteralExpression(false);
      arglist.done(NashornJSElementTypes.ARGUMENT_LIST);
    }
    return false;
  }

  @Override
  public boolean parsePrimaryExpression() {
    final IElementType firstToken = builder.getTokenType();

    // Heredoc: an opening bound, an optional body (an empty heredoc has none), then a closing
    // bound that checkMatches checks with the closing-identifier message; the node is completed
    // either way.
    if (firstToken == JSTokenTypes.HEREDOC_BOUND) {
      final PsiBuilder.Marker marker = builder.mark();

      builder.advanceLexer();

      if (builder.getTokenType() == JSTokenTypes.HEREDOC_BODY) {
        builder.advanceLexer();
      }
      checkMatches(builder, JSTokenTypes.HEREDOC_BOUND, "javascript.parser.message.expected.heredoc.closing.identifier");
      marker.done(NashornJSElementTypes.HEREDOC);
      return true;
    }

    // Exec strings follow the same pattern, with backquote bounds instead.
    if (builder.getTokenType() == JSTokenTypes.EXEC_STRING_BOUND) {
      final PsiBuilder.Marker marker = builder.mark();
      builder.advanceLexer();
      if (builder.getTokenType() == JSTokenTypes.EXEC_BODY) {
        builder.advanceLexer();
      }

      checkMatches(builder, JSTokenTypes.EXEC_STRING_BOUND, "javascript.parser.message.missing.backquote");
      marker.done(NashornJSElementTypes.EXEC_STRING);
      return true;
    }

    // Any other token is parsed as a standard JavaScript primary expression.
    return super.parsePrimaryExpression();
  }
}
