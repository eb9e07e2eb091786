/*
 * Extends the JavaScript expression parser with ES6 syntax: computed, shorthand, method and spread
 * properties in object literals; rest elements in destructuring; spread in arrays and call
 * arguments; array comprehensions; async functions; class expressions; and a small type-annotation
 * grammar. Each override looks at the current token, and often one token ahead, through the shared
 * PsiBuilder. It then either handles the ES6 form itself or defers to the superclass. Several
 * branches consume a token on failure so the enclosing loops keep moving forward.
 */
package com.intellij.lang.ecmascript6.parsing;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.ecmascript6.ES6ElementTypes;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.parsing.ExpressionParser;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.tree.IElementType;

public class ES6ExpressionParser<T extends ES6Parser<?, ?, ?>> extends ExpressionParser<T> {
  protected ES6ExpressionParser(final T parser) {
    super(parser);
  }

  @Override
  protected void parseProperty() {
    IElementType firstToken = builder.getTokenType();
    final boolean isPropertyName = JSKeywordSets.PROPERTY_NAMES.contains(firstToken);
    IElementType secondToken = builder.lookAhead(1);

    // parsePropertyName consumes `[ expr ]`; a following parenthesis then makes a method such as
    // `[k]() {}`, with skipName true because the name is already parsed, and anything else a `[k]:
    // value` property.
    if (firstToken == JSTokenTypes.LBRACKET) {
      // [ Expression ] : AssignmentExpression
      // [ Expression ] (Parameters) { FunctionBody }
      PsiBuilder.Marker property = builder.mark();
      boolean lexerAdvanced = parsePropertyName();
      assert lexerAdvanced : "must be advanced after LBRACKET";
      if (builder.getTokenType() == JSTokenTypes.LPAR) {
        parseFunctionPropertyNoMarker(property, true);
      } else {
        parsePropertyInitializer();
        property.done(ES6ElementTypes.PROPERTY);
      }
    }
    // ( Parameters ) { FunctionBody }
    else if (isPropertyName && secondToken == JSTokenTypes.LPAR
             // * ( Parameters ) { FunctionBody }
             || (firstToken == JSTokenTypes.MULT || firstToken == JSTokenTypes.ASYNC_KEYWORD)
                && ES6StatementParser.isAttributeListPartOrMethodNameStart(secondToken)
            ) {
      // Reached for `name(...)`, `*name(...)` and `async name(...)`; the open marker is handed on
      // and closed as FUNCTION_PROPERTY by the parameter-list parser.
      PsiBuilder.Marker property = builder.mark();
      parseFunctionPropertyNoMarker(property, false);
    }
    // Constructor := { Name, Name, Name: PrimaryExpression }
    else if (isPropertyName && (secondToken == JSTokenTypes.COMMA || secondToken == JSTokenTypes.RBRACE)) {
      // Shorthand such as `{ a, b }`: a name followed by a comma or closing brace becomes a
      // PROPERTY wrapping a one-token REFERENCE_EXPRESSION.
      PsiBuilder.Marker property = builder.mark();
      PsiBuilder.Marker ref = builder.mark();
      builder.advanceLexer();
      ref.done(JSElementTypes.REFERENCE_EXPRESSION);
      property.done(ES6ElementTypes.PROPERTY);
    }
    // ...AssignmentExpression
    else if (firstToken == JSTokenTypes.DOT_DOT_DOT) {
      // For `{ ...rest }` the destructuring variable type is switched to REFERENCE_EXPRESSION for
      // this call only; the finally block restores the saved value even if parsing throws.
      IElementType saveType = builder.getUserData(DESTRUCTURING_VAR_TYPE);
      try {
        builder.putUserData(DESTRUCTURING_VAR_TYPE, JSElementTypes.REFERENCE_EXPRESSION);
        parseDestructuringProperty();
      }
      finally {
        builder.putUserData(DESTRUCTURING_VAR_TYPE, saveType);
      }
    }
    else {
      super.parseProperty();
    }
  }

  /**
   * Reads an optional async attribute list, an optional star and the name (unless skipName), then
   * the parameters and body; if no step advanced the lexer, one token is consumed anyway so
   * parsing always moves forward.
   */
  private void parseFunctionPropertyNoMarker(PsiBuilder.Marker property, boolean skipName) {
    boolean lexerAdvanced = false;

    if (!skipName) {
      if (builder.getTokenType() == JSTokenTypes.ASYNC_KEYWORD &&
          ES6StatementParser.isAttributeListPartOrMethodNameStart(builder.lookAhead(1))) {
        myJavaScriptParser.getFunctionParser().parseFunctionExpressionAttributeList();
      }

      if (builder.getTokenType() == JSTokenTypes.MULT) builder.advanceLexer();

      lexerAdvanced = parsePropertyName();
    }

    // The call sits left of || so it always runs, and lexerAdvanced stays true when only the name
    // step advanced.
    lexerAdvanced = myJavaScriptParser.getFunctionParser().parseParameterListAndBody(property, ES6ElementTypes.FUNCTION_PROPERTY) || lexerAdvanced;

    if (!lexerAdvanced) builder.advanceLexer();
  }

  @Override
  public boolean parsePropertyName() {
    // Returns true for a computed name whether or not checkMatches finds the closing bracket.
    if (builder.getTokenType() == JSTokenTypes.LBRACKET) { // ComputedPropertyName
      builder.advanceLexer();
      parseAssignmentExpression(false, false);
      checkMatches(builder, JSTokenTypes.RBRACKET, "javascript.parser.message.expected.rbracket");
      return true;
    } else {
      return super.parsePropertyName();
    }
  }

  @Override
  protected boolean isPropertyStart(final IElementType elementType) {
    return super.isPropertyStart(elementType) ||
      elementType == JSTokenTypes.LBRACKET ||
      elementType == JSTokenTypes.DOT_DOT_DOT ||
      elementType == JSTokenTypes.MULT;
  }

  @Override
  protected void parseDestructuringProperty() {
    if (tryParseDestructuringRestElement(JSStubElementTypes.DESTRUCTURING_PROPERTY)) return;
    super.parseDestructuringProperty();
  }

  /**
   * Handles `...name` in object and array patterns: the marker is closed with the given type even
   * when the identifier is missing and only an error is recorded; without `...` nothing is
   * consumed and false is returned.
   */
  private boolean tryParseDestructuringRestElement(IElementType type) {
    // ...Expression
    if (builder.getTokenType() == JSTokenTypes.DOT_DOT_DOT) {
      PsiBuilder.Marker property = builder.mark();
      builder.advanceLexer();

      if (isIdentifierToken(builder.getTokenType())) {
        parseDestructuringBindingIdentifier();
      } else {
        builder.error(JSBundle.message("javascript.parser.message.expected.identifier"));
      }
      property.done(type);
      return true;
    }
    return false;
  }

  @Override
  protected void parseDestructuringArrayElement() {
    if (tryParseDestructuringRestElement(JSStubElementTypes.DESTRUCTURING_ELEMENT)) {
      return;
    }
    super.parseDestructuringArrayElement();
  }

  @Override
  public boolean tryParseType() {
    // Without a colon nothing is consumed and false is returned, so annotations stay optional.
    if (builder.getTokenType() != JSTokenTypes.COLON) {
      return false;
    }

    builder.advanceLexer();

    return parseType();
  }

  @Override
  public boolean parseType() {
    boolean result;
    final IElementType type = builder.getTokenType();
    // Object type such as `{ a: T, b: U }`: commas are required between members; at end of file an
    // error is recorded, result becomes false and no brace is consumed, yet the OBJECT_TYPE marker
    // is still closed.
    if (type == JSTokenTypes.LBRACE) {
      // Parse object type
      PsiBuilder.Marker marker = builder.mark();

      builder.advanceLexer();

      result = true;

      boolean first = true;
      while (builder.getTokenType() != JSTokenTypes.RBRACE) {
        if (builder.eof()) {
          builder.error(JSBundle.message("javascript.parser.message.missing.rbrace"));
          result = false;
          break;
        }

        if (!first) {
          checkMatches(builder, JSTokenTypes.COMMA, "javascript.parser.message.expected.comma.or.rbrace");
        }
        parseTypeMember();
        first = false;
      }

      if (result) {
        builder.advanceLexer();
      }

      marker.done(ES6ElementTypes.OBJECT_TYPE);
    }
    else if (type == JSTokenTypes.VOID_KEYWORD || type == JSTokenTypes.ANY_KEYWORD || type == JSTokenTypes.SYMBOL_KEYWORD) {
      PsiBuilder.Marker marker = builder.mark();
      builder.advanceLexer();
      result = true;
      marker.done(ES6ElementTypes.SINGLE_TYPE);
    }
    else if (isIdentifierToken(type)) {
      PsiBuilder.Marker marker = builder.mark();
      result = myJavaScriptParser.getExpressionParser().parseQualifiedTypeName();
      marker.done(ES6ElementTypes.SINGLE_TYPE);
    }
    else {
      builder.error(JSBundle.message("javascript.parser.message.expected.typename"));
      result = false;
    }

    return result;
  }

  /**
   * Parses `name` or `name: Type`; any other token gets an error and is skipped with the marker
   * dropped, so the object-type loop keeps progressing.
   */
  private boolean parseTypeMember() {
    PsiBuilder.Marker typeMember = builder.mark();
    boolean result;

    final IElementType type = builder.getTokenType();
    if (JSKeywordSets.PROPERTY_NAMES.contains(type)) {
      builder.advanceLexer();
      result = tryParseType();
      typeMember.done(ES6ElementTypes.PROPERTY_SIGNATURE);
    }
    else {
      builder.error(JSBundle.message("javascript.parser.message.expected.type.member"));
      builder.advanceLexer();
      typeMember.drop();

      result = false;
    }

    return result;
  }

  @Override
  protected boolean parseQualifiedTypeNameTail(PsiBuilder.Marker expr) {
    expr.drop(); // Base expression is already parsed outside

    if (builder.getTokenType() == JSTokenTypes.LT) {
      return tryParseTypeArgumentList(false, ES6ElementTypes.TYPE_ARGUMENT_LIST);
    }
    return true;
  }

  @Override
  protected boolean parseArrayElement(boolean first, Ref<IElementType> elementTypeRef) {
    boolean parseMoreElements = true;

    // A leading `for` makes an array comprehension, e.g. `[for (x of xs) if (x > 0) x * 2]`: after
    // the first for header any mix of if and for headers is read, then the result expression
    // below, and false is returned so no more elements follow.
    if (first && builder.getTokenType() == JSTokenTypes.FOR_KEYWORD) {
      elementTypeRef.set(JSElementTypes.ARRAY_COMPREHENSION);
      myJavaScriptParser.getStatementParser().parseForLoopHeader();

      while (true) {
        if (builder.getTokenType() == JSTokenTypes.IF_KEYWORD) {
          myJavaScriptParser.getStatementParser().parseIfStatementHeader();
        } else if (builder.getTokenType() == JSTokenTypes.FOR_KEYWORD) {
          myJavaScriptParser.getStatementParser().parseForLoopHeader();
        } else {
          parseMoreElements = false;
          break;
        }
      }
    }

    if (!parseSpreadExpression()) {
      builder.error(JSBundle.message("javascript.parser.message.expected.expression"));
      parseMoreElements = false;
    }

    return parseMoreElements;
  }

  /**
   * Parses `...expr` as a SPREAD_EXPRESSION, or a plain assignment expression without dots; on
   * failure an error is recorded, the spread marker is dropped and false is returned.
   */
  private boolean parseSpreadExpression() {
    if (builder.getTokenType() == JSTokenTypes.DOT_DOT_DOT) {
      PsiBuilder.Marker marker = builder.mark();
      builder.advanceLexer();

      if (!parseAssignmentExpression(true, false)) {
        builder.error(JSBundle.message("javascript.parser.message.expected.expression"));
        marker.drop();
        return false;
      }
      marker.done(JSElementTypes.SPREAD_EXPRESSION);
    } else if (!parseAssignmentExpression(true, false)) {
      builder.error(JSBundle.message("javascript.parser.message.expected.expression"));
      return false;
    }
    return true;
  }

  @Override
  protected boolean parseArgument() {
    if (builder.getTokenType() == JSTokenTypes.DOT_DOT_DOT) {
      return parseSpreadExpression();
    }
    return super.parseArgument();
  }

  @Override
  protected boolean parseUnaryExpression() {
    final IElementType type = builder.getTokenType();

    // Outside an async function, `await` skips the superclass's unary handling and is parsed as a
    // postfix expression.
    if (type == JSTokenTypes.AWAIT_KEYWORD && !myJavaScriptParser.getFunctionParser().isAsyncContext()) {
      return parsePostfixExpression();
    }
    return super.parseUnaryExpression();
  }

  @Override
  public boolean parsePrimaryExpression() {
    if (builder.getTokenType() == JSTokenTypes.ASYNC_KEYWORD) {
      PsiBuilder.Marker asyncStart = builder.mark();
      // After `async`, `function` selects a function expression and anything else an arrow
      // function; on failure the builder rolls back to before `async` and the superclass parses it
      // instead.
      if (builder.lookAhead(1) == JSTokenTypes.FUNCTION_KEYWORD ?
          myJavaScriptParser.getFunctionParser().parseFunctionExpression() :
          myJavaScriptParser.getFunctionParser().parseArrowFunction()) {
        asyncStart.drop();
        return true;
      } else {
        asyncStart.rollbackTo();
      }
    }
    else if (builder.getTokenType() == JSTokenTypes.CLASS_KEYWORD) {
      myJavaScriptParser.getStatementParser().parseClassNoMarker(builder.mark(), true);
      return true;
    }

    return super.parsePrimaryExpression();
  }
}
