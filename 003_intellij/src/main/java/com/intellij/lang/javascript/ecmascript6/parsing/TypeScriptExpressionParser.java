/*
 * Parses TypeScript expressions and type annotations on top of the ES6 expression parser, building
 * PSI nodes through the shared PsiBuilder. Expression hooks add type assertions such as <T>x,
 * generic arrow functions, type argument lists after names and calls, and the merging of the
 * single '>' tokens that the lexer emits into comparison, shift and shift-assignment operators.
 * Type parsing runs from parseType, which splits '|' unions, through parseDistinctType, which
 * dispatches on the first token to function, object, tuple, keyword, typeof, named and string
 * literal types and then wraps any '[]' suffixes. Object types loop over members, which become
 * call signatures, method or property signatures or index signatures. Function types, call
 * signatures and index signatures reach into the function parser for parameter lists, type
 * parameters and attributes.
 */
package com.intellij.lang.javascript.ecmascript6.parsing;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.WhitespacesBinders;
import com.intellij.lang.ecmascript6.parsing.ES6ExpressionParser;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.typescript.TypeScriptElementTypes;
import com.intellij.psi.tree.IElementType;

public class TypeScriptExpressionParser extends ES6ExpressionParser<TypeScriptParser> {
  TypeScriptExpressionParser(TypeScriptParser parser) {
    super(parser);
  }

  @Override
  protected boolean parseUnaryExpression() {
    // A leading '<' is either a generic arrow function or a type assertion; the arrow function is
    // tried first and, when it fails, the same '<' is reparsed as an assertion.
    if (builder.getTokenType() == JSTokenTypes.LT) {
      if (myJavaScriptParser.getFunctionParser().parseArrowFunction()) {
        return true;
      }
      // must be type cast expression
      final PsiBuilder.Marker expr = builder.mark();

      builder.advanceLexer();
      parseType();
      if (builder.getTokenType() != JSTokenTypes.GT) {
        builder.error(JSBundle.message("javascript.parser.message.expected.gt"));
      } else {
        builder.advanceLexer();
      }

      // The operand is parsed recursively, so <A><B>x nests one TYPE_ASSERTION inside another;
      // once a '<' is seen the method returns true even after reporting errors.
      if (!parseUnaryExpression()) {
        builder.error(JSBundle.message("javascript.parser.message.expected.expression"));
      }
      expr.done(JSElementTypes.TYPE_ASSERTION);

      return true;
    }
    return super.parseUnaryExpression();
  }

  @Override
  public boolean parseType() {
    // Parts are separated by '|': for A | B the loop runs twice, typeCounter ends at 2 and both
    // parts are wrapped in UNION_TYPE; a single type gets no wrapper because its marker is
    // dropped. The loop stops at the first part that fails.
    int typeCounter = 0;
    PsiBuilder.Marker unionTypeMarker = builder.mark();
    boolean result;
    do {
      if (typeCounter > 0) {
        builder.advanceLexer();
      }
      typeCounter++;
      result = parseDistinctType();
    } while (result && builder.getTokenType() == JSTokenTypes.OR);

    if (typeCounter == 1) {
      unionTypeMarker.drop();
    } else {
      unionTypeMarker.done(TypeScriptElementTypes.UNION_TYPE);
    }
    return result;
  }

  private boolean parseDistinctType() {
    IElementType type = builder.getTokenType();
    // The marker opens before the type itself so that each '[]' suffix below can wrap the whole
    // preceding type.
    PsiBuilder.Marker typeMarker = builder.mark();
    boolean result;
    boolean expectClosePar = false;

    if (type == JSTokenTypes.LPAR) {
      boolean isFunctionType = isFunctionTypeExpected();
      if (isFunctionType) {
        result = parseFunctionType();
      } else {
        // A parenthesized type such as (A | B)[]; its closing ')' is consumed after the dispatch,
        // before any array suffix.
        expectClosePar = true;
        builder.advanceLexer();
        result = parseType();
      }

    } else if (type == JSTokenTypes.NEW_KEYWORD || type == JSTokenTypes.LT) {
      // Both 'new (...) => T' and the generic form '<T>(x: T) => T' start a function type.
      result = parseFunctionType();

    } else if (type == JSTokenTypes.LBRACE) {
      result = parseObjectType();

    } else if (type == JSTokenTypes.LBRACKET) {
      result = parseTupleType();
      
    } else if (type == JSTokenTypes.VOID_KEYWORD || type == JSTokenTypes.ANY_KEYWORD || type == JSTokenTypes.SYMBOL_KEYWORD) {
      PsiBuilder.Marker marker = builder.mark();
      builder.advanceLexer();
      marker.done(TypeScriptElementTypes.SINGLE_TYPE);
      result = true;

    } else if (type == JSTokenTypes.TYPEOF_KEYWORD) {
      PsiBuilder.Marker marker = builder.mark();
      builder.advanceLexer();
      if (!parseQualifiedTypeName()) {
        builder.error(JSBundle.message("javascript.parser.message.expected.expression"));
      }
      marker.done(JSElementTypes.TYPEOF_TYPE);
      result = true;

    } else if (isIdentifierToken(type)) {
      PsiBuilder.Marker marker = builder.mark();
      result = myJavaScriptParser.getExpressionParser().parseQualifiedTypeName();
      marker.done(TypeScriptElementTypes.SINGLE_TYPE);

    } else if (JSTokenTypes.STRING_LITERALS.contains(type)) {
      buildTokenElement(JSElementTypes.STRING_LITERAL_TYPE);
      result = true;

    } else {
      builder.error(JSBundle.message("javascript.parser.message.expected.typename"));
      result = false;
    }

    if (expectClosePar) {
      if (builder.getTokenType() == JSTokenTypes.RPAR) {
        builder.advanceLexer();
      } else {
        builder.error(JSBundle.message("javascript.parser.message.expected.rparen"));
        result = false;
      }
    }
    // Each '[' ']' pair closes the marker as ARRAY_TYPE and opens a new one in front of it, so
    // string[][] becomes ARRAY_TYPE(ARRAY_TYPE(SINGLE_TYPE)); the last unused marker is dropped.
    while (builder.getTokenType() == JSTokenTypes.LBRACKET) {
      builder.advanceLexer();
      if (builder.getTokenType() != JSTokenTypes.RBRACKET) {
        builder.error(JSBundle.message("javascript.parser.message.expected.rbracket"));
        result = false;
        break;
      } else {
        builder.advanceLexer();
      }
      typeMarker.done(JSElementTypes.ARRAY_TYPE);
      typeMarker = typeMarker.precede();
    }
    typeMarker.drop();
    return result;
  }

  /**
   * Looks ahead without consuming to decide whether '(' opens a function type's parameter list or
   * a parenthesized type. '()', '(...', '(x,', '(x:', '(x?' and '(x) =>' count as function types;
   * '(string)' without '=>' and '(A | B)' do not. A null lookahead means the input ends right
   * after '('.
   */
  private boolean isFunctionTypeExpected() {
    IElementType elementTypeAfterLPar = builder.lookAhead(1);
    if (elementTypeAfterLPar == null || elementTypeAfterLPar == JSTokenTypes.RPAR) {
      return true;
    }
    if (elementTypeAfterLPar == JSTokenTypes.DOT_DOT_DOT) {
      return true;
    }
    if (!isIdentifierToken(elementTypeAfterLPar)) {
      return false;
    }
    IElementType elementTypeAfterIdentifier = builder.lookAhead(2);
    if (elementTypeAfterIdentifier == JSTokenTypes.COMMA || elementTypeAfterIdentifier == JSTokenTypes.COLON ||
        elementTypeAfterIdentifier == JSTokenTypes.QUEST) {
      return true;
    }
    if (elementTypeAfterIdentifier == JSTokenTypes.RPAR) {
      IElementType elementTypeAfterRPar = builder.lookAhead(3);
      if (elementTypeAfterRPar == JSTokenTypes.EQGT) {
        return true;
      }
    }
    return false;
  }

  /**
   * Parses an optional 'new', a parameter list, whose type parameters the function parser handles,
   * the required '=>' and the return type, as in new <T>(x: T) => T; the node is closed even when
   * parts fail.
   */
  private boolean parseFunctionType() {
    PsiBuilder.Marker marker = builder.mark();
    if (builder.getTokenType() == JSTokenTypes.NEW_KEYWORD) {
      builder.advanceLexer();
    }
    boolean result = !myJavaScriptParser.getFunctionParser().parseParameterList(true).hasErrors();
    result &= checkMatches(builder, JSTokenTypes.EQGT, "javascript.parser.message.expected.eqgt");
    result &= myJavaScriptParser.getExpressionParser().parseType();
    marker.done(JSStubElementTypes.FUNCTION_TYPE);
    return result;
  }

  /**
   * Parses [A, B, C] into TUPLE_TYPE. Elements need a comma between them; leading or repeated
   * commas are reported once and skipped, and the empty tuple [] reports an error but still builds
   * the node.
   */
  private boolean parseTupleType() {
    boolean result = true;
    PsiBuilder.Marker marker = builder.mark();
    assert builder.getTokenType() == JSTokenTypes.LBRACKET;
    builder.advanceLexer();
    boolean commaExpected = false;
    if (builder.getTokenType() == JSTokenTypes.RBRACKET) {
      builder.error(JSBundle.message("javascript.parser.message.expected.tuple.type"));
      builder.advanceLexer();
      marker.done(TypeScriptElementTypes.TUPLE_TYPE);
      return true;
    }
    while (builder.getTokenType() != JSTokenTypes.RBRACKET) {
      if (builder.eof()) {
        builder.error(JSBundle.message("javascript.parser.message.expected.rbracket"));
        marker.done(TypeScriptElementTypes.TUPLE_TYPE);
        return false;
      } else if (commaExpected && !checkMatches(builder, JSTokenTypes.COMMA, "javascript.parser.message.expected.tuple.comma.or.rbracket")) {
        result = false;
        break;
      }
      if (builder.getTokenType() == JSTokenTypes.COMMA) {
        builder.error(JSBundle.message("javascript.parser.message.expected.typename"));
        while (builder.getTokenType() == JSTokenTypes.COMMA) {
          builder.advanceLexer();
        }
      }
      if (!parseType()) {
        result = false;
        break;
      }
      commaExpected = true;
    }
    if (!checkMatches(builder, JSTokenTypes.RBRACKET, "javascript.parser.message.expected.rbracket")) {
      result = false;
    }
    marker.done(TypeScriptElementTypes.TUPLE_TYPE);
    return result;
  }

  public boolean parseObjectType() {
    PsiBuilder.Marker marker = builder.mark();
    assert builder.getTokenType() == JSTokenTypes.LBRACE;
    builder.advanceLexer();

    // Only end of input ends the loop other than '}'; an unknown token is consumed by
    // parseTypeMember, so the loop always advances.
    while (builder.getTokenType() != JSTokenTypes.RBRACE) {
      if (builder.eof()) {
        builder.error(JSBundle.message("javascript.parser.message.missing.rbrace"));
        marker.done(TypeScriptElementTypes.OBJECT_TYPE);
        return false;
      }
      parseTypeMember();
    }
    builder.advanceLexer();
    marker.done(TypeScriptElementTypes.OBJECT_TYPE);
    return true;
  }

  private boolean parseTypeMember() {
    final PsiBuilder.Marker typeMember = builder.mark();
    IElementType firstToken = builder.getTokenType();
    boolean result;
    // Call and construct signatures: '(x) : T', '<T>(x)', 'new (x)' and 'new <T>(x)'; 'new'
    // followed by anything else is handled below as a plain property name.
    if (firstToken == JSTokenTypes.LPAR ||
        (firstToken == JSTokenTypes.NEW_KEYWORD && (builder.lookAhead(1) ==
            JSTokenTypes.LPAR || builder.lookAhead(1) == JSTokenTypes.LT)) ||
        firstToken == JSTokenTypes.LT) {
      result = parseFunctionHeaderNoMarker(typeMember, JSStubElementTypes.CALL_SIGNATURE);
    } else {
      // The name token is consumed here; what follows decides between a method and a property
      // signature.
      if (JSKeywordSets.PROPERTY_NAMES.contains(firstToken)) {
        builder.advanceLexer();
        result = parseInterfaceSimplePropertyOrFunction(typeMember);
      } else if (firstToken == JSTokenTypes.LBRACKET) {
        // '[key: string]: T' is an index signature, while other bracketed names such as a computed
        // '[Symbol.iterator]' are parsed as property names.
        if (isIndexSignatureProperty()) {
          result = parseIndexSignatureNoMarker(typeMember);
        } else {
          parsePropertyName();
          result = parseInterfaceSimplePropertyOrFunction(typeMember);
        }
      } else {
        builder.error(JSBundle.message("javascript.parser.message.expected.type.member"));
        // The bad token is skipped so that the member loop in parseObjectType cannot stall on it.
        builder.advanceLexer();
        typeMember.drop();
        result = false;
      }
    }
    // A member ends with ';' or ',', with a line break or before the closing '}'; a missing separator
    // is only an error when another token follows on the same line.
    forceCheckForSemicolonOrComma();
    return result;
  }

  private void forceCheckForSemicolonOrComma() {
    boolean checkForSemicolon = myJavaScriptParser.getStatementParser().checkForSemicolon();
    if (!checkForSemicolon) {
      boolean checkForComma = checkForComma();
      if (!checkForComma) {
        if (!hasSemanticLinefeedBefore(builder) && builder.getTokenType() != JSTokenTypes.RBRACE) {
          builder.error(JSBundle.message("javascript.parser.message.expected.newline.or.semicolon"));
        }
      }
    }
  }

  private boolean checkForComma() {
    final IElementType tokenType = builder.getTokenType();
    if (tokenType == JSTokenTypes.COMMA) {
      builder.advanceLexer();
      return true;
    }
    return false;
  }

  private boolean parseInterfaceSimplePropertyOrFunction(final PsiBuilder.Marker typeMember) {
    // An optional '?' after the name, as in 'name?: T'.
    if (builder.getTokenType() == JSTokenTypes.QUEST) builder.advanceLexer();
    boolean result;
    if (builder.getTokenType() == JSTokenTypes.LPAR || builder.getTokenType() == JSTokenTypes.LT) {
      result = parseFunctionHeaderNoMarker(typeMember, JSStubElementTypes.FUNCTION_SIGNATURE);
    } else {
      result = tryParseType();
      typeMember.done(TypeScriptElementTypes.PROPERTY_SIGNATURE);
      // The binders let a doc comment in front of the property belong to its PROPERTY_SIGNATURE
      // node.
      typeMember.setCustomEdgeTokenBinders(INCLUDE_DOC_COMMENT_AT_LEFT, WhitespacesBinders.DEFAULT_RIGHT_BINDER);
    }
    return result;
  }

  /**
   * True only for '[' identifier ':', so '[key: string]' matches and '[Symbol.iterator]' does not,
   * since its third token is '.'. No tokens are consumed.
   */
  public boolean isIndexSignatureProperty() {
    IElementType firstToken = builder.getTokenType();
    if (firstToken != JSTokenTypes.LBRACKET) {
      return false;
    }

    IElementType secondToken = builder.lookAhead(1);
    if (!isIdentifierToken(secondToken)) {
      return false;
    }

    IElementType thirdToken = builder.lookAhead(2);
    return thirdToken == JSTokenTypes.COLON;
  }

  /**
   * Closes the caller's marker, which already spans any name, as the given signature type; the
   * return type comes from tryParseType after the parameter list.
   */
  private boolean parseFunctionHeaderNoMarker(final PsiBuilder.Marker marker, final IElementType elementType) {
    if (builder.getTokenType() == JSTokenTypes.NEW_KEYWORD) {
      builder.advanceLexer();
    }
    boolean result = !myJavaScriptParser.getFunctionParser().parseParameterList(false).hasErrors();
    result &= tryParseType();
    marker.done(elementType);
    return result;
  }

  /**
   * Parses '[' modifiers name type ']' type, as in [key: string]: number. When the name or ']' is
   * missing the caller's marker is dropped and false returned, leaving the consumed tokens without
   * an INDEX_SIGNATURE node.
   */
  boolean parseIndexSignatureNoMarker(final PsiBuilder.Marker marker) {
    assert builder.getTokenType() == JSTokenTypes.LBRACKET;
    builder.advanceLexer();

    myJavaScriptParser.getFunctionParser().parseAttributesList();

    if (!isIdentifierToken(builder.getTokenType())) {
      builder.error(JSBundle.message("javascript.parser.message.expected.name"));
      marker.drop();
      return false;
    }
    builder.advanceLexer();
    boolean result = tryParseType();

    if (builder.getTokenType() != JSTokenTypes.RBRACKET) {
      builder.error(JSBundle.message("javascript.parser.message.expected.rbracket"));
      marker.drop();
      return false;
    }
    builder.advanceLexer();
    result &= tryParseType();

    marker.done(TypeScriptElementTypes.INDEX_SIGNATURE);

    return result;
  }

  @Override
  public boolean parsePrimaryExpression() {
    // After a parenthesized expression a '<' is tried as a type argument list.
    if (builder.getTokenType() == JSTokenTypes.LPAR) {
      parseParenthesizedExpression();
      if (builder.getTokenType() == JSTokenTypes.LT) {
        tryParseTypeArgumentList(true, TypeScriptElementTypes.TYPE_ARGUMENT_LIST);
      }
      return true;
    }
    return parsePrimaryExpressionDefault();
  }

  @Override
  protected boolean parseQualifiedTypeNameTail(PsiBuilder.Marker expr) {
    // The expression marker is not kept; a following '<' is parsed as type arguments, as in Map<K,
    // V>.
    expr.drop();
    if (builder.getTokenType() == JSTokenTypes.LT) {
      return tryParseTypeArgumentList(false, TypeScriptElementTypes.TYPE_ARGUMENT_LIST);
    }
    return true;
  }

  @Override
  protected boolean parseDialectSpecificMemberExpressionPart() {
    // Lets a member expression continue with type arguments, as in f<T>(x).
    return builder.getTokenType() == JSTokenTypes.LT && tryParseTypeArgumentList(true, TypeScriptElementTypes.TYPE_ARGUMENT_LIST);
  }

  @Override
  public boolean parseAssignmentExpression(boolean allowIn, boolean withinPropertyInitializer) {
    // A '(' or identifier may start an arrow function such as (x: T) => x or x => x, so that is
    // tried before a normal assignment expression.
    if ((builder.getTokenType() == JSTokenTypes.LPAR || isIdentifierToken(builder.getTokenType()))
        && myJavaScriptParser.getFunctionParser().parseArrowFunction()
    ) return true;

    return super.parseAssignmentExpression(allowIn, withinPropertyInitializer);
  }

  @Override
  protected IElementType getNewExpressionElementType() {
    return JSElementTypes.TYPESCRIPT_NEW_EXPRESSION;
  }

  /** The number of adjacent '>' tokens of a '>>=' or '>>>=' that starts at the current token; 0 if none does. */
  private int getShiftAssignmentGreaterSigns() {
    // Example: '>' '>' '=' makes count 2, and rawLookup(2) is EQ, so 2 is returned; '>' '=' stops
    // at count 1 and gives 0; '>' '>' '>' '=' gives 3.
    if (builder.getTokenType() != JSTokenTypes.GT) return 0;
    int count = 1;
    while (count < 3 && builder.rawLookup(count) == JSTokenTypes.GT) count++;
    return count >= 2 && builder.rawLookup(count) == JSTokenTypes.EQ ? count : 0;
  }

  @Override
  protected boolean isAssignmentSign() {
    return super.isAssignmentSign() || getShiftAssignmentGreaterSigns() > 0;
  }

  @Override
  protected void advanceAssignmentSign() {
    // The lexer splits '>>=' and '>>>=' into single '>' tokens and '='; they are merged here.
    int greaterSigns = getShiftAssignmentGreaterSigns();
    if (greaterSigns == 0) {
      super.advanceAssignmentSign();
      return;
    }
    PsiBuilder.Marker marker = builder.mark();
    // Advances greaterSigns + 1 tokens, the '>' signs plus the '=', and collapses them into one
    // token, GTGTEQ for 2 and GTGTGTEQ for 3.
    for (int i = 0; i <= greaterSigns; i++) builder.advanceLexer();
    marker.collapse(greaterSigns == 2 ? JSTokenTypes.GTGTEQ : JSTokenTypes.GTGTGTEQ);
  }

  @Override
  protected int getCurrentBinarySignPriority(boolean allowIn, boolean advance) {
    // The lexer emits single '>' tokens so that nested generics like A<B<C>> close correctly. Here
    // adjacent '>' '=' tokens are merged into GE, priority 6. rawLookup is used so that any
    // whitespace between the tokens blocks the merge. '>' '>' '=' and '>' '>' '>' '=' are
    // assignments, no binary operators.
    if (getShiftAssignmentGreaterSigns() > 0) {
      // -1 tells the binary expression parser that no binary operator starts here, leaving the
      // shift assignment to the assignment parser.
      return -1;
    } else if (builder.getTokenType() == JSTokenTypes.GT && builder.rawLookup(1) == JSTokenTypes.EQ) {
      if (advance) {
        PsiBuilder.Marker marker = builder.mark();
        builder.advanceLexer();
        builder.advanceLexer();
        marker.collapse(JSTokenTypes.GE);
      }
      return 6;
    } else if (builder.getTokenType() == JSTokenTypes.GT && builder.rawLookup(1) == JSTokenTypes.GT) {
      if (advance) {
        PsiBuilder.Marker marker = builder.mark();
        builder.advanceLexer();
        builder.advanceLexer();
        if (builder.getTokenType() == JSTokenTypes.GT) {
          builder.advanceLexer();
          marker.collapse(JSTokenTypes.GTGTGT);
        }
        else {
          marker.collapse(JSTokenTypes.GTGT);
        }
      }
      return 7;
    } else {
      return super.getCurrentBinarySignPriority(allowIn, advance);
    }
  }

  @Override
  protected void parseProperty() {
    // Object literal method shorthand such as { foo(x) { } } is parsed as a function expression
    // wrapped in a PROPERTY node.
    if (isIdentifierToken(builder.getTokenType()) && builder.lookAhead(1) == JSTokenTypes.LPAR) {
      PsiBuilder.Marker property = builder.mark();
      myJavaScriptParser.getFunctionParser().parseFunctionExpression();
      property.done(JSElementTypes.PROPERTY);
    } else {
      super.parseProperty();
    }
  }
}
