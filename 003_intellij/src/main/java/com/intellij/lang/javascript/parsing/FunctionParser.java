package com.intellij.lang.javascript.parsing;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.WhitespacesBinders;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.stubs.JSParameterStub;
import com.intellij.openapi.util.Key;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

/**
 * Parses functions: declarations, expressions, accessors of object literals, arrow functions, their parameter lists
 * and bodies, and the attributes (decorators) before them.
 */
public class FunctionParser<P extends JavaScriptParser> extends JavaScriptParserBase<P> {
  /**
   * Whether the functions being parsed may lack a body: "a" (always, in a {@code declare}d scope) or "p" (possibly,
   * for overloads); unset, a body is required.
   */
  public static final Key<String> methodsEmptinessKey = Key.create("js.methodsEmptiness");
  /** Set while the body of an async function is parsed. */
  protected static final Key<Boolean> ASYNC_METHOD_KEY = Key.create("js.asyncMethod");

  /** Where a function stands. */
  public enum Context {
    /** A function expression (or an arrow function). */
    EXPRESSION,
    /** A function declaration. */
    SOURCE_ELEMENT,
    /** An accessor or method of an object literal or a class, whose name is a property name. */
    PROPERTY
  }

  protected FunctionParser(P parser) {
    super(parser);
  }

  public void parseFunctionDeclaration() {
    PsiBuilder.Marker function = builder.mark();
    parseAttributesList();
    parseFunctionNoMarker(Context.SOURCE_ELEMENT, function);
  }

  public boolean parseFunctionExpression() {
    PsiBuilder.Marker function = builder.mark();
    parseFunctionExpressionAttributeList();
    return parseFunctionNoMarker(Context.EXPRESSION, function);
  }

  /** The modifiers before a function expression; plain JavaScript has none. */
  public void parseFunctionExpressionAttributeList() {
  }

  /**
   * Parses a function from its keyword (or, for a method, its name) on and closes the marker as the function.
   */
  public boolean parseFunctionNoMarker(final Context context, @NotNull final PsiBuilder.Marker functionMarker) {
    if (builder.getTokenType() == JSTokenTypes.FUNCTION_KEYWORD) {
      builder.advanceLexer();
    }
    if (builder.getTokenType() == JSTokenTypes.MULT) { // a generator
      builder.advanceLexer();
    }

    if (context == Context.PROPERTY) {
      if (!parseFunctionName(true, context)) builder.error(JSBundle.message("javascript.parser.message.expected.function.name"));
    }
    else if (builder.getTokenType() != JSTokenTypes.LPAR && builder.getTokenType() != JSTokenTypes.LT) {
      if (!parseFunctionName(false, context)) builder.error(JSBundle.message("javascript.parser.message.expected.function.name"));
    }
    else if (context == Context.SOURCE_ELEMENT) {
      builder.error(JSBundle.message("javascript.parser.message.expected.function.name"));
    }

    parseParameterList(false);
    myJavaScriptParser.getExpressionParser().tryParseType();
    parseFunctionBody();

    functionMarker.done(context == Context.SOURCE_ELEMENT ? getFunctionDeclarationElementType() : getFunctionExpressionElementType());
    functionMarker.setCustomEdgeTokenBinders(INCLUDE_DOC_COMMENT_AT_LEFT, WhitespacesBinders.DEFAULT_RIGHT_BINDER);
    return true;
  }

  /** The body in braces; a function of a declared scope or an overload may end with a semicolon instead. */
  protected void parseFunctionBody() {
    if (builder.getTokenType() == JSTokenTypes.LBRACE) {
      myJavaScriptParser.getStatementParser().parseFunctionBody();
    }
    else if (builder.getUserData(methodsEmptinessKey) != null) {
      myJavaScriptParser.getStatementParser().forceCheckForSemicolon();
    }
    else {
      builder.error(JSBundle.message("javascript.parser.message.expected.lbrace"));
    }
  }

  /**
   * The name of a function: an identifier, or, for a property, any property name.
   */
  public boolean parseFunctionName(boolean propertyName, Context context) {
    IElementType type = builder.getTokenType();
    if (isIdentifierToken(type) || propertyName && JSKeywordSets.PROPERTY_NAMES.contains(type)) {
      builder.advanceLexer();
      if (isECMAL4() && builder.getTokenType() == JSTokenTypes.DOT) { // a qualified name
        while (builder.getTokenType() == JSTokenTypes.DOT) {
          builder.advanceLexer();
          checkMatches(builder, JSTokenTypes.IDENTIFIER, "javascript.parser.message.expected.name");
        }
      }
      return true;
    }
    return false;
  }

  /** The name of a method: any identifier name. */
  public void parseFunctionIdentifier() {
    if (JSKeywordSets.IDENTIFIER_NAMES.contains(builder.getTokenType())) {
      builder.advanceLexer();
    }
    else {
      builder.error(JSBundle.message("javascript.parser.message.expected.function.name"));
    }
  }

  /**
   * The parameters in parentheses. In a function expression an error ends the list, so that an arrow function that
   * is not one can be rolled back.
   */
  @NotNull
  public JSParsingResult parseParameterList(final boolean funExpr) {
    if (builder.getTokenType() != JSTokenTypes.LPAR) {
      builder.error(JSBundle.message("javascript.parser.message.expected.lparen"));
      return JSParsingResult.HAS_ERRORS_NO_IMPRINT;
    }
    PsiBuilder.Marker parameterList = builder.mark();
    builder.advanceLexer();
    boolean hasErrors = false;
    boolean first = true;

    while (builder.getTokenType() != JSTokenTypes.RPAR && !builder.eof()) {
      if (!first) {
        if (builder.getTokenType() != JSTokenTypes.COMMA) {
          builder.error(JSBundle.message("javascript.parser.message.expected.comma.or.rparen"));
          hasErrors = true;
          break;
        }
        builder.advanceLexer();
      }
      first = false;
      if (!parseParameter()) {
        hasErrors = true;
        break;
      }
    }

    if (builder.getTokenType() == JSTokenTypes.RPAR) {
      builder.advanceLexer();
    }
    else {
      if (!hasErrors) builder.error(JSBundle.message("javascript.parser.message.expected.rparen"));
      hasErrors = true;
    }
    parameterList.done(JSStubElementTypes.PARAMETER_LIST);
    return hasErrors ? JSParsingResult.HAS_ERRORS : JSParsingResult.NO_ERRORS;
  }

  private boolean parseParameter() {
    PsiBuilder.Marker parameter = builder.mark();
    boolean propertyNameAllowed = parseParameterAttributeList();
    if (builder.getTokenType() == JSTokenTypes.DOT_DOT_DOT) { // a rest parameter
      builder.advanceLexer();
    }

    IElementType type = builder.getTokenType();
    if ((type == JSTokenTypes.LBRACE || type == JSTokenTypes.LBRACKET) && isECMA6()) {
      // a destructuring parameter: its names are the parameters
      parameter.drop();
      myJavaScriptParser.getExpressionParser().parseDestructuringElement(getParameterType());
      return true;
    }
    if (isIdentifierToken(type) || propertyNameAllowed && JSKeywordSets.IDENTIFIER_NAMES.contains(type)) {
      builder.advanceLexer();
    }
    else {
      builder.error(JSBundle.message("javascript.parser.message.expected.formal.parameter.name"));
      parameter.drop();
      return false;
    }

    parseParameterOptionalMark();
    myJavaScriptParser.getExpressionParser().tryParseType();
    if (builder.getTokenType() == JSTokenTypes.EQ && (hasParameterInitializers() || isECMA6())) {
      builder.advanceLexer();
      if (!myJavaScriptParser.getExpressionParser().parseAssignmentExpression(true, false)) {
        builder.error(JSBundle.message("javascript.parser.message.expected.expression"));
      }
    }
    parameter.done(getParameterType());
    return true;
  }

  /** The modifiers of a parameter; true when they make a property name a valid parameter name. */
  protected boolean parseParameterAttributeList() {
    return false;
  }

  /** The mark of an optional parameter ({@code x?}); plain JavaScript has none. */
  protected void parseParameterOptionalMark() {
  }

  protected JSStubElementType<JSParameterStub, JSParameter> getParameterType() {
    return JSStubElementTypes.FORMAL_PARAMETER;
  }

  /** Whether parameters may have default values. */
  protected boolean hasParameterInitializers() {
    return isECMAL4();
  }

  /** The type parameters ({@code <T>}) of a function or a class; plain JavaScript has none. */
  public boolean tryParseTypeParameterList() {
    return true;
  }

  protected IElementType getFunctionExpressionElementType() {
    return JSStubElementTypes.FUNCTION_EXPRESSION;
  }

  public IElementType getFunctionDeclarationElementType() {
    return JSStubElementTypes.FUNCTION_DECLARATION;
  }

  /** The attribute list before a declaration; plain JavaScript has none, so nothing is parsed. */
  public boolean parseAttributesList() {
    return false;
  }

  /** Whether the dialect has annotations (decorators): {@code @name} or {@code @name(arguments)}. */
  public boolean hasSupportAnnotation() {
    return false;
  }

  /** The decorators before a declaration, each an ATTRIBUTE; true when there was one. */
  public boolean tryParseAttributesWithoutBrackets() {
    if (!hasSupportAnnotation()) return false;
    boolean hadAttributes = false;
    while (builder.getTokenType() == JSTokenTypes.AT) {
      PsiBuilder.Marker attribute = builder.mark();
      builder.advanceLexer();
      if (!myJavaScriptParser.getExpressionParser().parseQualifiedTypeName()) {
        builder.error(JSBundle.message("javascript.parser.message.expected.name"));
      }
      if (builder.getTokenType() == JSTokenTypes.LPAR) {
        myJavaScriptParser.getExpressionParser().parseArgumentList();
      }
      attribute.done(JSStubElementTypes.ATTRIBUTE);
      hadAttributes = true;
    }
    return hadAttributes;
  }

  /** Whether the body of an async function is being parsed. */
  public boolean isAsyncContext() {
    return Boolean.TRUE.equals(builder.getUserData(ASYNC_METHOD_KEY));
  }

  /** An arrow function here, or nothing (the builder rolled back) when there is none. */
  public boolean parseArrowFunction() {
    PsiBuilder.Marker function = builder.mark();
    if (parseArrowFunctionNoMarker(function)) return true;
    function.rollbackTo();
    return false;
  }

  /** Parses an arrow function into the marker, or tells that there is none (the caller rolls back). */
  public boolean parseArrowFunctionNoMarker(PsiBuilder.Marker function) {
    IElementType type = builder.getTokenType();
    if (isIdentifierToken(type) && builder.lookAhead(1) == JSTokenTypes.EQGT) {
      PsiBuilder.Marker parameterList = builder.mark();
      PsiBuilder.Marker parameter = builder.mark();
      builder.advanceLexer();
      parameter.done(getParameterType());
      parameterList.done(JSStubElementTypes.PARAMETER_LIST);
    }
    else if (type == JSTokenTypes.LPAR || type == JSTokenTypes.LT) {
      if (parseParameterList(true).hasErrors()) return false;
      myJavaScriptParser.getExpressionParser().tryParseType();
    }
    else {
      return false;
    }
    if (builder.getTokenType() != JSTokenTypes.EQGT) return false;
    builder.advanceLexer();

    if (builder.getTokenType() == JSTokenTypes.LBRACE) {
      myJavaScriptParser.getStatementParser().parseFunctionBody();
    }
    else if (!myJavaScriptParser.getExpressionParser().parseAssignmentExpression(true, false)) {
      builder.error(JSBundle.message("javascript.parser.message.expected.expression"));
    }
    function.done(getFunctionExpressionElementType());
    return true;
  }
}
