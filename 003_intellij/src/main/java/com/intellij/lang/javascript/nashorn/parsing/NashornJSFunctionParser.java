package com.intellij.lang.javascript.nashorn.parsing;

import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.parsing.FunctionParser;

/**
 * Nashorn's functions: besides a body in braces, a function may have an expression as its body (an expression
 * closure, {@code function(x) x * x}).
 */
public class NashornJSFunctionParser extends FunctionParser<NashornJSParser> {
  protected NashornJSFunctionParser(NashornJSParser parser) {
    super(parser);
  }

  @Override
  protected void parseFunctionBody() {
    if (builder.getTokenType() == JSTokenTypes.LBRACE) {
      super.parseFunctionBody();
    }
    else if (!myJavaScriptParser.getExpressionParser().parseAssignmentExpression(true, false)) {
      builder.error(JSBundle.message("javascript.parser.message.expected.lbrace"));
    }
  }
}
