/*
 * Recursive-descent parser for JavaScript expressions and several dialect extensions: XML
 * literals, '::' namespace references, generic type signatures and an '@'-prefixed reference form.
 * It builds the tree through the shared PsiBuilder by opening markers and then completing,
 * dropping or rolling them back. Control descends from parseExpressionOptional through the
 * assignment, conditional, binary, unary/postfix and member levels to parsePrimaryExpression, and
 * nested constructs such as parentheses, literals and templates re-enter that chain.
 * Left-recursive forms are built by completing a marker and calling precede(), so the finished
 * node becomes the first child of the next one. Statement and function syntax goes to the parsers
 * reached through myJavaScriptParser, and the node type for destructured names travels in builder
 * user data.
 */
package com.intellij.lang.javascript.parsing;

import com.intellij.codeInsight.daemon.XmlErrorMessages;
import com.intellij.lang.LighterASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.WhitespacesBinders;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSExtendedLanguagesTokenSetProvider;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.xml.XmlElementType;
import com.intellij.psi.xml.XmlTokenType;

import java.util.ArrayDeque;
import java.util.Deque;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ExpressionParser<T extends JavaScriptParser> extends JavaScriptParserBase<T> {
  /**
   * Used for LOG.assertTrue checks that a parse method starts at the token its caller already
   * tested for, such as an opening bracket or keyword.
   */
  protected static final Logger LOG = Logger.getInstance("#com.intellij.lang.javascript.parsing.ExpressionParsing");
  /**
   * Key under which the node type for destructured names is kept in the builder's user data;
   * parseDestructuringElement(IElementType) sets and restores it, and
   * parseDestructuringBindingIdentifier reads it.
   */
  protected static final Key<IElementType> DESTRUCTURING_VAR_TYPE = Key.create("within.destructuring.expression");

  protected ExpressionParser(T parser) {
    super(parser);
  }

  /**
   * Public entry point for a single primary operand; subclasses can override it to add dialect
   * primaries and fall back to parsePrimaryExpressionDefault. A false result lets the member,
   * unary and higher levels decide how to report the missing operand.
   */
  public boolean parsePrimaryExpression() {
    return parsePrimaryExpressionDefault();
  }

  /**
   * Dispatches on the current token, and every branch that recognises its token consumes one
   * complete primary. Apart from the '::' access-modifier case and the template case, which return
   * early, a recognised branch falls through to return true, and only the final else and the
   * access-modifier branch without '::' return false.
   */
  protected boolean parsePrimaryExpressionDefault() {
    // The let and yield branches have empty bodies: on success the chain stops, and on failure
    // their parser has already rolled back, so the keyword is still tested against the later
    // branches, including the identifier check.
    final IElementType firstToken = builder.getTokenType();
    if (firstToken == JSTokenTypes.THIS_KEYWORD) {
      buildTokenElement(JSElementTypes.THIS_EXPRESSION);
    }
    else if (firstToken == JSTokenTypes.SUPER_KEYWORD) {
      buildTokenElement(JSElementTypes.SUPER_EXPRESSION);
    }
    else if (firstToken == JSTokenTypes.LET_KEYWORD && parseLetExpression()) {
    }
    else if (firstToken == JSTokenTypes.YIELD_KEYWORD && parseYieldExpression()) {
    }
    else if (isIdentifierToken(firstToken) || firstToken == JSTokenTypes.ANY_IDENTIFIER) { // reference expression
      // The name is first wrapped as REFERENCE_EXPRESSION; if '::' follows, start becomes the
      // namespace node around it and the marker preceding start wraps namespace and member, e.g.
      // ns::x becomes REFERENCE(NAMESPACE(REFERENCE ns, ::), x).
      final PsiBuilder.Marker start = builder.mark();
      buildTokenElement(JSElementTypes.REFERENCE_EXPRESSION);
      if (proceedWithNamespaceReference(start, true)) {
        start.precede().done(JSElementTypes.REFERENCE_EXPRESSION);
      }
    }
    else if (firstToken == JSTokenTypes.NUMERIC_LITERAL
             || firstToken == JSTokenTypes.STRING_LITERAL
             || firstToken == JSTokenTypes.REGEXP_LITERAL
             || firstToken == JSTokenTypes.NULL_KEYWORD
             || firstToken == JSTokenTypes.UNDEFINED_KEYWORD
             || firstToken == JSTokenTypes.FALSE_KEYWORD
             || firstToken == JSTokenTypes.TRUE_KEYWORD) {
      // The text must be checked before buildTokenElement advances past the literal, and the error
      // is reported afterwards so it follows the literal node.
      final String errorMessage = validateLiteral();
      buildTokenElement(JSStubElementTypes.LITERAL_EXPRESSION);
      if (errorMessage != null) builder.error(errorMessage);
    }
    else if (firstToken == JSTokenTypes.LPAR) {
      parseParenthesizedExpression();
    }
    else if (firstToken == JSTokenTypes.LBRACKET) {
      parseArrayLiteralExpression(true, false);
    }
    else if (firstToken == JSTokenTypes.LBRACE) {
      parseObjectLiteralExpression(false);
    }
    else if (firstToken == JSTokenTypes.FUNCTION_KEYWORD) {
      myJavaScriptParser.getFunctionParser().parseFunctionExpression();
    }
    else if (JSTokenTypes.ACCESS_MODIFIERS.contains(firstToken)) {
      // An access-modifier keyword followed by '::' and optionally an identifier becomes one
      // REFERENCE_EXPRESSION, so the modifier acts as a namespace qualifier.
      final PsiBuilder.Marker marker = builder.mark();

      builder.advanceLexer();

      if (JSTokenTypes.COLON_COLON == builder.getTokenType()) {
        builder.advanceLexer();
        if (isIdentifierToken(builder.getTokenType())) builder.advanceLexer();

        marker.done(JSElementTypes.REFERENCE_EXPRESSION);
        return true;
      }
      else {
        marker.drop();
        return false;
      }
    }
    else if ((firstToken == JSTokenTypes.XML_START_TAG_START || firstToken == JSTokenTypes.XML_START_TAG_LIST)) {
      // A start tag or tag-list opener begins an XML literal, parsed by parseTag into one
      // XML_LITERAL_EXPRESSION.
      parseTag();
    }
    else if (firstToken == JSTokenTypes.AT) {
      // The '@' form becomes one REFERENCE_EXPRESSION whose content is a name, a
      // namespace-qualified name such as @ns::x, or a bracketed expression such as @[e].
      PsiBuilder.Marker reference = builder.mark();
      builder.advanceLexer();
      // Opened after '@' so that, if the name is followed by '::', it can become the namespace
      // node; it is set to null once handed to proceedWithNamespaceReference so it is not dropped
      // a second time.
      PsiBuilder.Marker possibleNamespaceMark = builder.mark();

      if (!builder.eof()) {
        IElementType tt = builder.getTokenType();

        if (tt == JSTokenTypes.ANY_IDENTIFIER || isIdentifierToken(tt)) {
          builder.advanceLexer();
          // For @ns::x the name is completed as REFERENCE_EXPRESSION and the marker preceding it
          // is completed as the namespace node, since '::' is the current token.
          if (builder.getTokenType() == JSTokenTypes.COLON_COLON) {
            possibleNamespaceMark.done(JSElementTypes.REFERENCE_EXPRESSION);
            possibleNamespaceMark = possibleNamespaceMark.precede();
            proceedWithNamespaceReference(possibleNamespaceMark, true);
            possibleNamespaceMark = null;
          }
        }
        else if (tt == JSTokenTypes.LBRACKET) {
          builder.advanceLexer();
          parseExpression();
          checkMatches(builder, JSTokenTypes.RBRACKET, "javascript.parser.message.expected.rbracket");
        }
        else {
          // Any other token after '@' is reported but not consumed, so it stays for the caller.
          builder.error(JSBundle.message("javascript.parser.message.expected.identifier"));
        }
      }

      if (possibleNamespaceMark != null) possibleNamespaceMark.drop();
      reference.done(JSElementTypes.REFERENCE_EXPRESSION);
    }
    else if (firstToken == JSTokenTypes.INT_KEYWORD || firstToken == JSTokenTypes.UINT_KEYWORD) {
      // int and uint are treated as references
      final PsiBuilder.Marker marker = builder.mark();

      builder.advanceLexer();

      marker.done(JSElementTypes.REFERENCE_EXPRESSION);
    }
    else if (firstToken == JSTokenTypes.BACKQUOTE) {
      // The template marker is opened here and completed inside parseStringTemplate; its result is
      // returned directly, so an unterminated template reports false although a node was built.
      return parseStringTemplate(builder.mark());
    }
    else return false;

    return true;
  }

  /**
   * Parses yield with an operand into a YIELD_EXPRESSION. A yield without an operand is rolled
   * back to before the keyword and reported as false, so parsePrimaryExpressionDefault can try its
   * other branches.
   */
  private boolean parseYieldExpression() {
    LOG.assertTrue(builder.getTokenType() == JSTokenTypes.YIELD_KEYWORD);

    final PsiBuilder.Marker yieldExprMarker = builder.mark();

    builder.advanceLexer();

    // Only in ECMAScript 6 mode is a '*' after yield consumed as part of it; otherwise the operand
    // parse starts at '*', fails, and the whole attempt is rolled back.
    if (builder.getTokenType() == JSTokenTypes.MULT && isECMA6()) {
      // yield*
      builder.advanceLexer();
    }

    if (!parseAssignmentExpression(true, true)) {
      yieldExprMarker.rollbackTo();
      return false;
    }
    yieldExprMarker.done(JSElementTypes.YIELD_EXPRESSION);
    return true;
  }

  /**
   * Parses a backquoted template into the marker the caller supplies: a fresh one for a plain
   * template, or the member chain's marker for a tagged template, so the tag becomes the first
   * child. Text parts are consumed as tokens and each '${' opens an assignment expression that
   * must end with '}'. Returns false only when input ends before the closing backquote, after
   * still completing the node and reporting the error.
   */
  private boolean parseStringTemplate(PsiBuilder.Marker marker) {
    LOG.assertTrue(builder.getTokenType() == JSTokenTypes.BACKQUOTE);
    builder.advanceLexer();

    while (builder.getTokenType() != JSTokenTypes.BACKQUOTE) {
      if (builder.eof()) {
        builder.error(JSBundle.message("javascript.parser.message.missing.backquote"));

        if (marker != null) {
          marker.done(JSStubElementTypes.STRING_TEMPLATE_EXPRESSION);
        }
        return false;
      }

      if (builder.getTokenType() == JSTokenTypes.STRING_TEMPLATE_PART) {
        builder.advanceLexer();
      }
      else if (builder.getTokenType() == JSTokenTypes.DOLLAR) {
        // A '$' not followed by '{' is consumed without a node, so it reads as part of the text.
        builder.advanceLexer();
        if (builder.getTokenType() == JSTokenTypes.LBRACE) {
          builder.advanceLexer();
          if (!parseAssignmentExpression(true, false)) {
            builder.error(JSBundle.message("javascript.parser.message.expected.expression"));
          }
          checkMatches(builder, JSTokenTypes.RBRACE, "javascript.parser.message.expected.rbrace");
        }
      }
      else {
        // Any other token is reported and skipped, which keeps the loop moving until a backquote
        // or the end of input.
        builder.error(JSBundle.message("javascript.parser.message.missing.backquote"));
        builder.advanceLexer();
      }
    }
    // The loop exits only at a backquote, so this check consumes it.
    checkMatches(builder, JSTokenTypes.BACKQUOTE, "javascript.parser.message.missing.backquote");
    marker.done(JSStubElementTypes.STRING_TEMPLATE_EXPRESSION);
    return true;
  }

  /**
   * Parses let, its declarations (delegated to the statement parser) and a body expression into
   * one LET_EXPRESSION. If the statement parser rejects the declarations, rollback restores the
   * input to the let keyword and false lets the caller treat let another way.
   */
  private boolean parseLetExpression() {
    LOG.assertTrue(builder.getTokenType() == JSTokenTypes.LET_KEYWORD);

    PsiBuilder.Marker letMarker = builder.mark();
    builder.advanceLexer(); // let

    if (!myJavaScriptParser.getStatementParser().parseLetDeclarations()) {
      letMarker.rollbackTo();
      return false;
    }

    parseExpression();
    letMarker.done(JSElementTypes.LET_EXPRESSION);

    return true;
  }

  /**
   * Parses one XML element or tag list, recursing for nested start tags. Names start attributes,
   * text becomes XML_TEXT, and any non-XML token is wrapped in its own error node and skipped. The
   * element ends at an empty-tag end, a list end, or a '>' after an end-tag start; the finally
   * block completes the marker also when the loop stops at end of input (null token) or an
   * exception escapes.
   */
  private void parseTag() {
    final IElementType tt = builder.getTokenType();

    assert JSTokenTypes.XML_START_TAG_START == tt || JSTokenTypes.XML_START_TAG_LIST == tt;
    PsiBuilder.Marker xmlLiteralMarker = builder.mark();

    builder.advanceLexer();
    try {
      // Separates the '>' that closes the opening tag, which is just consumed, from the '>' of the
      // closing tag, which ends the element: in <a>x</a> the first '>' is skipped and the second
      // ends the loop.
      boolean atEndTagStart = false;

      for (IElementType currentTokenType = builder.getTokenType(); currentTokenType != null; currentTokenType = builder.getTokenType()) {
        // Each non-XML token is consumed inside an error marker, so the loop always advances.
        if (!JSTokenTypes.XML_TOKENS.contains(currentTokenType)) {
          PsiBuilder.Marker errorAdvanceMarker = builder.mark();
          builder.advanceLexer();
          errorAdvanceMarker.error(JSBundle.message("javascript.parser.message.expected.xml.element"));
          continue;
        }
        else if (currentTokenType == JSTokenTypes.XML_START_TAG_START) {
          parseTag();
          continue;
        }
        else if (currentTokenType == JSTokenTypes.XML_EMPTY_TAG_END ||
                 currentTokenType == JSTokenTypes.XML_END_TAG_LIST ||
                 (currentTokenType == JSTokenTypes.XML_TAG_END && atEndTagStart)) {
          builder.advanceLexer();
          break;
        }

        if (currentTokenType == JSTokenTypes.XML_END_TAG_START) {
          atEndTagStart = true;
        }
        else if (currentTokenType == JSTokenTypes.XML_NAME) {
          parseAttribute();
          continue;
        }
        else if (currentTokenType == JSTokenTypes.XML_TAG_CONTENT) {
          buildTokenElement(JSElementTypes.XML_TEXT);
          continue;
        }

        // Remaining XML tokens, such as the opening tag's '>' or end-tag names, are consumed
        // without nodes.
        builder.advanceLexer();
        // An '=' directly after a token other than a name or embedded script means the attribute
        // name is missing; the '=' itself is consumed on a later pass.
        if (currentTokenType != JSTokenTypes.XML_NAME &&
            currentTokenType != JSTokenTypes.XML_JS_SCRIPT &&
            builder.getTokenType() == JSTokenTypes.XML_ATTR_EQUAL) {
          builder.error(JSBundle.message("javascript.parser.message.missing.attribute.name"));
        }
      }
    }
    finally {
      xmlLiteralMarker.done(JSElementTypes.XML_LITERAL_EXPRESSION);
    }
  }

  /**
   * Builds one XML_ATTRIBUTE from a name and, if '=' follows, its value; a name without '=' still
   * yields an attribute node with no value.
   */
  private void parseAttribute() {
    assert builder.getTokenType() == XmlTokenType.XML_NAME;
    PsiBuilder.Marker att = builder.mark();
    builder.advanceLexer();

    if (builder.getTokenType() == XmlTokenType.XML_EQ) {
      builder.advanceLexer();
      parseAttributeValue();
      att.done(XmlElementType.XML_ATTRIBUTE);
    }
    else {
      att.done(XmlElementType.XML_ATTRIBUTE);
    }
  }

  /**
   * Builds an XML_ATTRIBUTE_VALUE. A quoted value is scanned to its closing delimiter but stops
   * early at a tag boundary, where it is reported as unclosed; an unquoted value takes exactly one
   * token unless the tag ends at once, leaving the value node empty.
   */
  private void parseAttributeValue() {
    PsiBuilder.Marker attValue = builder.mark();

    if (builder.getTokenType() == XmlTokenType.XML_ATTRIBUTE_VALUE_START_DELIMITER) {

      while (true) {
        final IElementType tt = builder.getTokenType();
        if (tt == null ||
            tt == XmlTokenType.XML_ATTRIBUTE_VALUE_END_DELIMITER ||
            tt == XmlTokenType.XML_END_TAG_START ||
            tt == XmlTokenType.XML_EMPTY_ELEMENT_END ||
            tt == XmlTokenType.XML_START_TAG_START) {
          // stop at tag boundaries so an unclosed value does not swallow the tag
          break;
        }
        builder.advanceLexer();
      }

      if (builder.getTokenType() == XmlTokenType.XML_ATTRIBUTE_VALUE_END_DELIMITER) {
        builder.advanceLexer();
      }
      else {
        builder.error(XmlErrorMessages.message("xml.parsing.unclosed.attribute.value"));
      }
    }
    else if (builder.getTokenType() != XmlTokenType.XML_TAG_END && builder.getTokenType() != XmlTokenType.XML_EMPTY_ELEMENT_END) {
      builder.advanceLexer();
    }

    attValue.done(XmlElementType.XML_ATTRIBUTE_VALUE);
  }

  /**
   * Returns an unclosed-string message for a STRING_LITERAL token and null for every other literal
   * kind; it reads the current token but does not consume it.
   */
  @Nullable
  private String validateLiteral() {
    final IElementType ttype = builder.getTokenType();
    if (ttype == JSTokenTypes.STRING_LITERAL) {
      final String ttext = builder.getTokenText();
      assert ttext != null;

      return validateLiteralText(ttext);
    }
    return null;
  }

  /**
   * Text counts as unclosed when its last character is escaped or when an opening quote is not
   * matched by the same quote at the end. A lone quote is unclosed too, since it both starts and
   * ends with the quote but has length 1. 'abc' passes; 'abc and 'abc\' fail.
   */
  protected static String validateLiteralText(String ttext) {
    if (lastSymbolEscaped(ttext) ||
        ttext.startsWith("\"") && (!ttext.endsWith("\"") || ttext.length() == 1) ||
        ttext.startsWith("'") && (!ttext.endsWith("'") || ttext.length() == 1)) {
      return JSBundle.message("javascript.parser.message.unclosed.string.literal");
    }
    return null;
  }

  /**
   * Each backslash that is not itself escaped sets escapes, and the next character clears it and
   * sets escaped, so the result is true when the text ends inside an escape or its final character
   * was escaped. Trace 'a\': at the backslash escapes becomes true, at the closing quote escaped
   * becomes true, result true. Trace 'a\\': the second backslash is escaped, the quote then resets
   * escaped to false, result false.
   */
  private static boolean lastSymbolEscaped(String ttext) {
    // detect whether string is closed properly
    boolean escapes = false;
    boolean escaped = true;

    for (int i = 0; i < ttext.length(); i++) {
      char c = ttext.charAt(i);

      if (escapes) {
        escapes = false;
        escaped = true;
      }
      else {
        if (c == '\\') escapes = true;
        escaped = false;
      }
    }
    return escapes || escaped;
  }

  /**
   * Parses one entry of an object pattern into a DESTRUCTURING_PROPERTY. An identifier not
   * followed by ':' is shorthand, as in {a} or {a = 1}, parsed as one element; otherwise a
   * property name, ':' and a nested pattern or identifier are expected, as in {a: [x, y]}.
   */
  protected void parseDestructuringProperty() {
    final IElementType nameToken = builder.getTokenType();
    final PsiBuilder.Marker property = builder.mark();

    if (isIdentifierToken(nameToken) && builder.lookAhead(1) != JSTokenTypes.COLON) {
      parseDestructuringElement();
      property.done(JSStubElementTypes.DESTRUCTURING_PROPERTY);
      return;
    }

    // When the name check fails it has already reported the error; one token is then skipped so
    // the enclosing object loop cannot stall on it.
    if (!parsePropertyName()) {
      // tolerate parser when name is missed
      builder.advanceLexer();
      property.done(JSStubElementTypes.DESTRUCTURING_PROPERTY);
      return;
    }

    checkMatches(builder, JSTokenTypes.COLON, "javascript.parser.message.expected.colon");

    final IElementType valueFirstToken = builder.getTokenType();

    if (valueFirstToken == JSTokenTypes.LBRACE || valueFirstToken == JSTokenTypes.LBRACKET || isIdentifierToken(valueFirstToken)) {
      parseDestructuringElement();
    }
    else {
      // The unexpected value token is reported but left in place for the enclosing loop.
      builder.error(JSBundle.message("javascript.parser.message.expected.identifier.lbrace.or.lbracket"));
    }
    property.done(JSStubElementTypes.DESTRUCTURING_PROPERTY);
  }

  /**
   * Sets the node type for names bound in this pattern and restores the previous type in finally,
   * so a nested call with another type does not leak into the outer parse, even when parsing
   * throws.
   */
  protected void parseDestructuringElement(@NotNull final IElementType varType) {
    IElementType savedDestructuringVarType = builder.getUserData(DESTRUCTURING_VAR_TYPE);
    try {
      builder.putUserData(DESTRUCTURING_VAR_TYPE, varType);
      parseDestructuringElement();
    }
    finally {
      builder.putUserData(DESTRUCTURING_VAR_TYPE, savedDestructuringVarType);
    }
  }

  /**
   * Hook for array-pattern elements; subclasses can override it to accept further element forms.
   */
  protected void parseDestructuringArrayElement() {
    parseDestructuringElement();
  }

  /**
   * Parses one destructuring target with an optional default: a nested object or array pattern,
   * any member expression when the target type is REFERENCE_EXPRESSION (as in [a.b, c[0]] = v), or
   * a single identifier binding. Only when '=' follows is the target wrapped with its default in
   * DESTRUCTURING_ELEMENT; otherwise the marker is dropped so plain targets get no extra node.
   */
  private void parseDestructuringElement() {
    final PsiBuilder.Marker marker = builder.mark();
    final IElementType firstToken = builder.getTokenType();

    if (JSTokenTypes.LBRACE == firstToken) {
      parseObjectLiteralExpression(true);
    }
    else if (JSTokenTypes.LBRACKET == firstToken) {
      parseArrayLiteralExpression(true, true);
    }
    else if (builder.getUserData(DESTRUCTURING_VAR_TYPE) == JSElementTypes.REFERENCE_EXPRESSION) {
      // If no member expression starts here, one token is skipped without an error so the caller's
      // loop advances.
      if (!parseMemberExpression(false)) builder.advanceLexer();
    }
    else if (isIdentifierToken(firstToken)) {
      parseDestructuringBindingIdentifier();
    }
    else {
      // The unexpected token is skipped so the pattern loop advances, and the error is reported at
      // the position after it.
      builder.advanceLexer();
      builder.error(JSBundle.message("javascript.parser.message.expected.identifier"));
    }

    if (builder.getTokenType() == JSTokenTypes.EQ) {
      builder.advanceLexer();
      parseAssignmentExpression(true, false);
      marker.done(JSStubElementTypes.DESTRUCTURING_ELEMENT);
    }
    else marker.drop();
  }

  /**
   * Turns the current token into a one-token node typed by DESTRUCTURING_VAR_TYPE; the key must
   * already be set, as parseDestructuringElement(IElementType) ensures for its nested calls, or
   * the assert fails.
   */
  protected void parseDestructuringBindingIdentifier() {
    final PsiBuilder.Marker var = builder.mark();
    builder.advanceLexer();
    IElementType varType = builder.getUserData(DESTRUCTURING_VAR_TYPE);
    assert varType != null;
    var.done(varType);
  }

  /**
   * Parses a braced object literal, or an object pattern when isDestructuring is true, into
   * OBJECT_LITERAL_EXPRESSION or DESTRUCTURING_OBJECT. A trailing comma before '}' is accepted, as
   * in {a: 1, b: 2,}. When the next token cannot start a property the loop stops and checkMatches
   * reports the missing '}'.
   */
  protected void parseObjectLiteralExpression(boolean isDestructuring) {
    LOG.assertTrue(builder.getTokenType() == JSTokenTypes.LBRACE);
    PsiBuilder.Marker expr = builder.mark();
    builder.advanceLexer();

    IElementType elementType = builder.getTokenType();
    while (elementType != JSTokenTypes.RBRACE && elementType != null) {
      // In ECMAScript 4 mode a property may begin with '(' as a property signature, which
      // parseProperty parses as a parenthesized expression.
      if (elementType == JSTokenTypes.LPAR && isECMAL4()) {
        parseProperty();
      }
      else if (!isPropertyStart(elementType)) {
        builder.error(JSBundle.message("javascript.parser.message.expected.identifier.string.literal.or.numeric.literal"));
        break;
      }
      else {
        if (isDestructuring) parseDestructuringProperty();
        else parseProperty();
      }

      boolean wasCommaBefore = false;
      elementType = builder.getTokenType();
      if (elementType == JSTokenTypes.RBRACE) break;

      // A missing comma is reported, but parsing goes on when the next token starts a property, so
      // {a: 1 b: 2} still yields both properties.
      if (elementType == JSTokenTypes.COMMA) {
        builder.advanceLexer();
        wasCommaBefore = true;
      }
      else {
        builder.error(JSBundle.message("javascript.parser.message.expected.comma"));
      }

      elementType = builder.getTokenType();

      if (elementType == JSTokenTypes.RBRACE) {
        if (!wasCommaBefore) builder.error(JSBundle.message("javascript.parser.property.expected"));
        else break;
      }
      else if (!isPropertyStart(elementType)) {
        break;
      }
    }

    checkMatches(builder, JSTokenTypes.RBRACE, "javascript.parser.message.expected.rbrace");
    expr.done(isDestructuring ? JSStubElementTypes.DESTRUCTURING_OBJECT : JSStubElementTypes.OBJECT_LITERAL_EXPRESSION);
  }

  /**
   * Tokens that may begin a property: names in IDENTIFIER_NAMES (which parsePropertyName also
   * accepts), string literals and numeric literals.
   */
  protected boolean isPropertyStart(IElementType elementType) {
    return JSKeywordSets.IDENTIFIER_NAMES.contains(elementType) ||
           elementType == JSTokenTypes.STRING_LITERAL ||
           elementType == JSTokenTypes.NUMERIC_LITERAL;
  }

  /**
   * Consumes one property-name token, or reports an error and consumes nothing.
   */
  public boolean parsePropertyName() {
    final IElementType tokenType = builder.getTokenType();
    if (!(JSKeywordSets.IDENTIFIER_NAMES.contains(tokenType) ||
          tokenType == JSTokenTypes.STRING_LITERAL ||
          tokenType == JSTokenTypes.NUMERIC_LITERAL)) {
      builder.error(JSBundle.message("javascript.parser.message.expected.property.name"));
      return false;
    }
    builder.advanceLexer();
    return true;
  }

  /**
   * Parses one object-literal property into a PROPERTY node. get or set followed by a
   * property-name token starts an accessor, handed to the function parser with a marker opened at
   * the keyword; otherwise the name token is taken without a further check, as callers test
   * isPropertyStart first, and parsePropertyInitializer reads the value.
   */
  protected void parseProperty() {
    final IElementType nameToken = builder.getTokenType();
    final PsiBuilder.Marker property = builder.mark();

    // The lookahead keeps {get: 1} an ordinary property, because the token after get there is ':'
    // and not a property name.
    if ((nameToken == JSTokenTypes.SET_KEYWORD || nameToken == JSTokenTypes.GET_KEYWORD) && isPropertyStart(builder.lookAhead(1))) {
      final PsiBuilder.Marker propertyStartMark = builder.mark();
      builder.advanceLexer();
      myJavaScriptParser.getFunctionParser().parseFunctionNoMarker(FunctionParser.Context.PROPERTY, propertyStartMark);
    }
    else {
      if (nameToken == JSTokenTypes.LPAR) { // property signature
        parseParenthesizedExpression();
      }
      else {
        String errorMessage = validateLiteral();
        builder.advanceLexer();

        if (errorMessage != null) {
          builder.error(errorMessage);
        }
      }
      parsePropertyInitializer();
    }

    property.done(JSStubElementTypes.PROPERTY);
    // The binders are set on the completed marker: INCLUDE_DOC_COMMENT_AT_LEFT on the left and the
    // platform default on the right, controlling how adjacent comments and whitespace attach to
    // the PROPERTY node.
    property.setCustomEdgeTokenBinders(INCLUDE_DOC_COMMENT_AT_LEFT, WhitespacesBinders.DEFAULT_RIGHT_BINDER);
  }

  /**
   * Expects ':' and a value; without the colon an error is reported but a value is still parsed,
   * so {a 1} yields one property whose value is 1. Passing true for withinPropertyInitializer
   * keeps parseAssignmentExpression from its leading-operator recovery here.
   */
  protected void parsePropertyInitializer() {
    if (builder.getTokenType() == JSTokenTypes.COLON) {
      builder.advanceLexer();
      if (!parseAssignmentExpression(true, true)) builder.error(JSBundle.message("javascript.parser.message.expected.expression"));
    }
    else {
      builder.error(JSBundle.message("javascript.parser.message.expected.colon"));
      if (!parseAssignmentExpression(true, true)) builder.error(JSBundle.message("javascript.parser.message.expected.expression"));
    }
  }

  /**
   * Parses a bracketed array literal, array pattern or comprehension; the node type sits in a Ref
   * so parseArrayElement can switch it to ARRAY_COMPREHENSION. After each element commaExpected
   * makes the next pass check the separator, and any further commas in a row are holes, as in
   * [a,,b] or [,a]. With allowSkippingLeadingElements false each run of such commas is reported as
   * a missing expression.
   */
  private void parseArrayLiteralExpression(boolean allowSkippingLeadingElements, boolean isDestructuring) {
    LOG.assertTrue(builder.getTokenType() == JSTokenTypes.LBRACKET);
    PsiBuilder.Marker marker = builder.mark();
    builder.advanceLexer();
    boolean commaExpected = false;
    boolean first = true;
    Ref<IElementType> elementTypeRef = Ref.create(
      isDestructuring ? JSStubElementTypes.DESTRUCTURING_ARRAY : JSElementTypes.ARRAY_LITERAL_EXPRESSION);

    // The loop ends at ']', at end of input, or when parseArrayElement returns false.
    while (builder.getTokenType() != JSTokenTypes.RBRACKET && !builder.eof()) {
      if (commaExpected) checkMatches(builder, JSTokenTypes.COMMA, "javascript.parser.message.expected.comma");
      if (builder.getTokenType() == JSTokenTypes.COMMA) {
        if (!allowSkippingLeadingElements) {
          builder.error(JSBundle.message("javascript.parser.message.expected.expression"));
        }
        while (builder.getTokenType() == JSTokenTypes.COMMA) {
          builder.advanceLexer();
        }
      }
      commaExpected = false;

      if (builder.getTokenType() != JSTokenTypes.RBRACKET) {
        if (isDestructuring) {
          parseDestructuringArrayElement();
        }
        else {
          if (!parseArrayElement(first, elementTypeRef)) {
            break;
          }
          first = false;
        }
        commaExpected = true;
      }
    }
    checkMatches(builder, JSTokenTypes.RBRACKET, "javascript.parser.message.expected.rbracket");
    marker.done(elementTypeRef.get());
  }

  /**
   * Returns false to end the caller's loop either when no expression starts here or when the first
   * element is followed by for, which makes the literal a comprehension such as [x for (x in y) if
   * (x)], whose headers the statement parser reads.
   */
  protected boolean parseArrayElement(boolean first, Ref<IElementType> elementTypeRef) {
    if (!parseAssignmentExpression(true, false)) {
      builder.error(JSBundle.message("javascript.parser.message.expected.expression"));
      return false;
    }
    if (first && builder.getTokenType() == JSTokenTypes.FOR_KEYWORD) { // array comprehension
      elementTypeRef.set(JSElementTypes.ARRAY_COMPREHENSION);
      myJavaScriptParser.getStatementParser().parseForLoopHeader();
      if (builder.getTokenType() == JSTokenTypes.IF_KEYWORD) {
        myJavaScriptParser.getStatementParser().parseIfStatementHeader();
      }
      return false;
    }
    return true;
  }

  /**
   * allowGenerator is true, so (x for (x in y)) is accepted; empty parentheses get an
   * expected-expression error before ')' is checked.
   */
  protected void parseParenthesizedExpression() {
    LOG.assertTrue(builder.getTokenType() == JSTokenTypes.LPAR);
    PsiBuilder.Marker expr = builder.mark();

    builder.advanceLexer();

    if (!parseExpressionOptional(true, true)) builder.error(JSBundle.message("javascript.parser.message.expected.expression"));
    checkMatches(builder, JSTokenTypes.RPAR, "javascript.parser.message.expected.rparen");

    expr.done(JSElementTypes.PARENTHESIZED_EXPRESSION);
  }

  /**
   * Parses a primary, a new expression or an '@' reference, then a chain of suffixes: '.', '::' or
   * '..' access, '[...]' indexing, argument lists, tagged templates and dialect parts. After each
   * suffix the marker is completed and preceded, so a.b(c)[d] becomes INDEXED(CALL(REFERENCE(a.b),
   * (c)), d). With inNewExpression true no argument list is taken, so in new a.b(c) the arguments
   * belong to the new. Returns false only when nothing could be parsed at the start.
   */
  private boolean parseMemberExpression(boolean inNewExpression) {
    PsiBuilder.Marker expr = builder.mark();
    IElementType type = builder.getTokenType();

    boolean isNew;
    if (type == JSTokenTypes.NEW_KEYWORD) {
      isNew = true;

      // Only new function... comes back true and is complete at once; otherwise isNew stays set so
      // the first argument list, or the end of the chain, completes the new expression.
      final boolean isfunction = parseNewExpression();
      if (isfunction) {
        expr.done(getNewExpressionElementType());
        expr = expr.precede();
        isNew = false;
      }
    }
    else {
      isNew = false;

      if (type == JSTokenTypes.AT && isGwt()) {
        parseGwtReferenceExpression();
        expr.done(JSElementTypes.REFERENCE_EXPRESSION);
        expr = expr.precede();
      }
      else if (!parsePrimaryExpression()) {
        expr.drop();
        return false;
      }
    }

    // Set by a '.(' suffix so the argument list parsed on the next pass becomes an
    // E4X_FILTER_QUERY_ARGUMENT_LIST instead of a plain ARGUMENT_LIST; cleared once used.
    IElementType requestedArgumentListType = null;

    while (true) {
      type = builder.getTokenType();

      boolean parsedSuccessfully = true;
      if (type == JSTokenTypes.DOT || type == JSTokenTypes.COLON_COLON || type == JSTokenTypes.DOT_DOT) {
        builder.advanceLexer();
        // After '.@' a '[' is parsed on the next pass as indexing; after a plain '.' a '[' is not
        // a name and gets an expected-name error.
        boolean hasAt = false;

        if (builder.getTokenType() == JSTokenTypes.AT) {
          hasAt = true;
          if (isGwt()) {
            parseGwtReferenceExpression();
            expr.done(JSElementTypes.REFERENCE_EXPRESSION);
            expr = expr.precede();
            continue;
          }
          builder.advanceLexer();
        }

        type = builder.getTokenType();
        // For x.(cond) and x.@[e] the dot and '@' are consumed and the loop continues without
        // completing a node, so the next pass parses the parentheses or brackets against the same
        // marker.
        if (type == JSTokenTypes.LBRACKET && hasAt || type == JSTokenTypes.LPAR) {
          if (type == JSTokenTypes.LPAR) requestedArgumentListType = JSElementTypes.E4X_FILTER_QUERY_ARGUMENT_LIST;
          continue; // e4x
        }
        if (type == JSTokenTypes.ANY_IDENTIFIER || JSKeywordSets.IDENTIFIER_NAMES.contains(type)) {
          PsiBuilder.Marker identifier = builder.mark();
          builder.advanceLexer();

          // A name followed by '::' inside a chain, as in a.ns::b, becomes a namespace reference
          // wrapped by the marker preceding it.
          if (builder.getTokenType() == JSTokenTypes.COLON_COLON) {
            identifier.done(JSElementTypes.REFERENCE_EXPRESSION);
            proceedWithNamespaceReference(identifier.precede(), true);
          }
          else {
            identifier.drop();
          }
        }
        else {
          builder.error(JSBundle.message("javascript.parser.message.expected.name"));
        }
        expr.done(JSElementTypes.REFERENCE_EXPRESSION);
        expr = expr.precede();
      }
      else if (type == JSTokenTypes.LBRACKET) {
        builder.advanceLexer();
        parseExpression();
        checkMatches(builder, JSTokenTypes.RBRACKET, "javascript.parser.message.expected.rbracket");
        expr.done(JSElementTypes.INDEXED_PROPERTY_ACCESS_EXPRESSION);
        expr = expr.precede();
      }
      else if (!inNewExpression && type == JSTokenTypes.LPAR) {
        // The first argument list after new completes NEW_EXPRESSION (or the subclass type) and
        // clears isNew; any later list wraps a CALL_EXPRESSION, so new F()() becomes CALL(NEW(F,
        // ()), ()).
        if (requestedArgumentListType == null) {
          parseArgumentList();
        }
        else {
          PsiBuilder.Marker requestedArgumentListMarker = builder.mark();
          parseArgumentListNoMarker();
          requestedArgumentListMarker.done(requestedArgumentListType);
          requestedArgumentListType = null;
        }

        expr.done(isNew ? getNewExpressionElementType() : JSStubElementTypes.CALL_EXPRESSION);
        expr = expr.precede();
        isNew = false;
      }
      else if (type == JSTokenTypes.BACKQUOTE) {
        // The chain's marker is passed in, so the template node encloses the tag; the result is
        // not needed here.
        parseStringTemplate(expr);
        expr = expr.precede();
      }
      else {
        // Subclass hook; its false result is the only way this loop ends.
        parsedSuccessfully = parseDialectSpecificMemberExpressionPart();
      }

      if (!parsedSuccessfully) break;
    }

    if (isNew) {
      // type still holds the token that ended the chain; in ECMAScript 4 mode a '<' right after a
      // bare new expression is reported as a missing '.'.
      if (type == JSTokenTypes.LT && isECMAL4()) {
        builder.error(JSBundle.message("javascript.parser.message.expected.dot"));
      }

      expr.done(getNewExpressionElementType());
    }
    else {
      expr.drop();
    }

    // Once a start was parsed the method succeeds, even if suffixes produced errors.
    return true;
  }

  /**
   * Parses the '@' form used when isGwt() is true: dotted names, then optionally '::' and a
   * GWT_FIELD_OR_METHOD token, all in one GWT_REFERENCE_EXPRESSION. A missing name is reported
   * without consuming, and the loop continues only while a '.' follows and is consumed, so it
   * always ends.
   */
  private void parseGwtReferenceExpression() {
    PsiBuilder.Marker gwtExpr = builder.mark();
    LOG.assertTrue(builder.getTokenType() == JSTokenTypes.AT);
    builder.advanceLexer();

    while (true) {
      if (isIdentifierToken(builder.getTokenType())) {
        builder.advanceLexer();
      }
      else {
        builder.error(JSBundle.message("javascript.parser.message.expected.name"));
      }

      if (builder.getTokenType() != JSTokenTypes.DOT) break;
      builder.advanceLexer();
    }

    if (builder.getTokenType() == JSTokenTypes.COLON_COLON) {
      builder.advanceLexer();
      if (builder.getTokenType() == JSTokenTypes.GWT_FIELD_OR_METHOD) builder.advanceLexer();
    }
    gwtExpr.done(JSElementTypes.GWT_REFERENCE_EXPRESSION);
  }

  /**
   * Hook for the new-expression node type, used for new function... and for new with or without
   * arguments.
   */
  protected IElementType getNewExpressionElementType() {
    return JSElementTypes.NEW_EXPRESSION;
  }

  protected boolean parseDialectSpecificMemberExpressionPart() {
    return false;
  }

  /**
   * Completes the given marker, which must start before an already parsed qualifier, as
   * E4X_NAMESPACE_REFERENCE when '::' follows, and consumes the name after it; otherwise drops it.
   * Callers use the marker afterwards only through precede() after a true result. In expression
   * context a '[' after '::' is left unreported for the member loop, which parses ns::[e] as
   * indexing.
   */
  public boolean proceedWithNamespaceReference(final PsiBuilder.Marker identifier, final boolean expressionContext) {
    if (builder.getTokenType() == JSTokenTypes.COLON_COLON) {
      builder.advanceLexer();
      identifier.done(JSElementTypes.E4X_NAMESPACE_REFERENCE);

      IElementType tokenType = builder.getTokenType();
      if (tokenType == JSTokenTypes.ANY_IDENTIFIER || isIdentifierToken(tokenType)) {
        builder.advanceLexer();
      }
      else {
        if (!expressionContext || tokenType != JSTokenTypes.LBRACKET) {
          builder.error(JSBundle.message("javascript.parser.message.expected.name"));
        }
      }
      return true;
    }

    identifier.drop();
    return false;
  }

  /**
   * Same as parseQualifiedTypeName(false), which takes no ANY_IDENTIFIER segment after a dot.
   */
  public boolean parseQualifiedTypeName() {
    return parseQualifiedTypeName(false);
  }

  /**
   * Parses a dotted name such as a.b.C into nested REFERENCE_EXPRESSION nodes, the outermost
   * covering the whole name. With allowStar an ANY_IDENTIFIER segment ends the name. A keyword
   * from IDENTIFIER_NAMES is accepted as a segment; IDENTIFIER and any other token go to
   * checkMatches, which reports an expected name for non-identifiers. Returns false, consuming
   * nothing, only when the first token is not an identifier.
   */
  public boolean parseQualifiedTypeName(final boolean allowStar) {
    if (!isIdentifierToken(builder.getTokenType())) return false;

    PsiBuilder.Marker expr = builder.mark();
    buildTokenElement(JSElementTypes.REFERENCE_EXPRESSION);

    while (builder.getTokenType() == JSTokenTypes.DOT) {
      builder.advanceLexer();

      final IElementType tokenType = builder.getTokenType();
      boolean stop = false;

      if (tokenType == JSTokenTypes.ANY_IDENTIFIER && allowStar) {
        builder.advanceLexer();
        stop = true;
      }
      else if (tokenType == JSTokenTypes.IDENTIFIER || !JSKeywordSets.IDENTIFIER_NAMES.contains(tokenType)) {
        checkMatches(builder, JSTokenTypes.IDENTIFIER, "javascript.parser.message.expected.name");
      }
      else {
        builder.advanceLexer();
      }
      expr.done(JSElementTypes.REFERENCE_EXPRESSION);
      expr = expr.precede();
      if (stop) break;
    }

    return parseQualifiedTypeNameTail(expr);
  }

  /**
   * Parses an optional '<' list of types into a node of the given type, as in <A, B>. With revert
   * true any failure rolls back to before '<' so the caller can read it another way, such as a
   * less-than; with revert false a missing comma drops the marker but keeps the consumed tokens.
   * Without '<' nothing is consumed and true is returned.
   */
  protected boolean tryParseTypeArgumentList(boolean revert, final IElementType elementType) {
    boolean result = true;

    if (builder.getTokenType() == JSTokenTypes.LT) {
      PsiBuilder.Marker typeArgumentList = builder.mark();
      builder.advanceLexer();

      boolean first = true;
      while (builder.getTokenType() != JSTokenTypes.GT && !builder.eof()) {
        if (!first && !checkMatches(builder, JSTokenTypes.COMMA, "javascript.parser.message.expected.comma")) {
          if (revert) {
            typeArgumentList.rollbackTo();
          }
          else {
            typeArgumentList.drop();
          }
          return false;
        }

        // Once a type fails, result stays false; with revert false parsing goes on and the list
        // node is still completed, but false is returned.
        result &= myJavaScriptParser.getExpressionParser().parseType();

        if (!result) {
          if (revert) {
            typeArgumentList.rollbackTo();
            return false;
          }
        }
        first = false;
      }
      // Consumes the '>' that ended the loop, or nothing at end of input.
      builder.advanceLexer();
      typeArgumentList.done(elementType);
    }

    return result;
  }

  /**
   * In ECMAScript 4 mode a '<' right after the name is reported as a missing '.', yet the generic
   * signature is still parsed and taken into the name's reference node; otherwise the marker is
   * dropped. Returns true in both cases.
   */
  protected boolean parseQualifiedTypeNameTail(PsiBuilder.Marker expr) {
    if (isECMAL4() && builder.getTokenType() == JSTokenTypes.LT) {
      builder.error(JSBundle.message("javascript.parser.message.expected.dot"));
      parseECMA4GenericSignature();
      expr.done(JSElementTypes.REFERENCE_EXPRESSION);
    }
    else {
      expr.drop();
    }
    return true;
  }

  /**
   * Parses a signature opened by '<' or GENERIC_SIGNATURE_START, one type and '>' into a
   * GENERIC_SIGNATURE node.
   */
  private void parseECMA4GenericSignature() {
    assert builder.getTokenType() == JSTokenTypes.LT || builder.getTokenType() == JSTokenTypes.GENERIC_SIGNATURE_START;
    PsiBuilder.Marker genericTypeSignature = builder.mark();
    builder.advanceLexer();
    parseType();
    checkMatches(builder, JSTokenTypes.GT, "javascript.parser.message.expected.gt");
    genericTypeSignature.done(JSElementTypes.GENERIC_SIGNATURE);
  }

  /**
   * Parses what follows new, leaving the enclosing marker to parseMemberExpression. Returns true
   * only for new function..., which the caller completes at once; for a typed array such as new
   * <T>[a, b] and for ordinary constructors it returns false, and the caller completes the node
   * later.
   */
  private boolean parseNewExpression() {
    LOG.assertTrue(builder.getTokenType() == JSTokenTypes.NEW_KEYWORD);
    builder.advanceLexer();

    IElementType tokenType = builder.getTokenType();

    if (tokenType == JSTokenTypes.FUNCTION_KEYWORD) {
      myJavaScriptParser.getFunctionParser().parseFunctionExpression();
      return true;
    }
    if (tokenType == JSTokenTypes.LT && isECMAL4()) { // typed array literal: new <Type>[...]
      parseECMA4GenericSignature();

      if (builder.getTokenType() == JSTokenTypes.LBRACKET) {
        // allowSkippingLeadingElements is false here, so holes such as new <T>[,a] are reported.
        parseArrayLiteralExpression(false, false);
      }
      else {
        builder.error(JSBundle.message("javascript.parser.message.expected.lbracket"));
      }
      return false;
    }
    // inNewExpression is true so argument parentheses after the constructor stay for the outer
    // member loop.
    if (!parseMemberExpression(true)) {
      builder.error(JSBundle.message("javascript.parser.message.expected.expression"));
    }
    // Each '[' must be followed at once by ']'; the first non-empty pair ends the loop with an
    // error and its contents are left to the caller.
    while (builder.getTokenType() == JSTokenTypes.LBRACKET) {
      // only empty bracket pairs are allowed after the type
      builder.advanceLexer();
      if (builder.getTokenType() != JSTokenTypes.RBRACKET) {
        builder.error(JSBundle.message("javascript.parser.message.expected.rbracket"));
        break;
      }
      builder.advanceLexer();
    }

    return false;
  }

  /**
   * Wraps parseArgumentListNoMarker in an ARGUMENT_LIST; the caller must be at '('.
   */
  public void parseArgumentList() {
    LOG.assertTrue(builder.getTokenType() == JSTokenTypes.LPAR);
    PsiBuilder.Marker arglist = builder.mark();
    parseArgumentListNoMarker();
    arglist.done(JSElementTypes.ARGUMENT_LIST);
  }

  /**
   * Consumes '(' and comma-separated arguments up to ')', each through the overridable
   * parseArgument. At end of input the token is null, so the loop ends at the comma check after at
   * most two errors, and checkMatches then reports the missing ')'.
   */
  protected void parseArgumentListNoMarker() {
    builder.advanceLexer();

    boolean first = true;
    while (builder.getTokenType() != JSTokenTypes.RPAR) {
      if (first) {
        first = false;
      }
      else {
        if (builder.getTokenType() != JSTokenTypes.COMMA) {
          builder.error(JSBundle.message("javascript.parser.message.expected.comma.or.rparen"));
          break;
        }
        builder.advanceLexer();
      }
      if (!parseArgument()) builder.error(JSBundle.message("javascript.parser.message.expected.expression"));
    }
    checkMatches(builder, JSTokenTypes.RPAR, "javascript.parser.message.expected.rparen");
  }

  /**
   * Default argument form, so f(x for (x in y)) is accepted.
   */
  protected boolean parseArgument() {
    return parseGeneratorExpression();
  }

  /**
   * Nothing is consumed when no expression starts here; only the error is added.
   */
  public void parseExpression() {
    if (!parseExpressionOptional()) builder.error(JSBundle.message("javascript.parser.message.expected.expression"));
  }

  /**
   * Parses an assignment expression and, when for follows, the for and optional if headers, all
   * wrapped in GENERATOR_EXPRESSION; without for the marker is dropped. Returns false only when no
   * assignment expression starts here.
   */
  public boolean parseGeneratorExpression() {
    PsiBuilder.Marker expr = builder.mark();

    if (!parseAssignmentExpression(true, false)) {
      expr.drop();
      return false;
    }
    if (builder.getTokenType() == JSTokenTypes.FOR_KEYWORD) {
      myJavaScriptParser.getStatementParser().parseForLoopHeader();
      if (builder.getTokenType() == JSTokenTypes.IF_KEYWORD) {
        myJavaScriptParser.getStatementParser().parseIfStatementHeader();
      }
      expr.done(JSElementTypes.GENERATOR_EXPRESSION);
    }
    else {
      expr.drop();
    }

    return true;
  }

  /**
   * In ECMAScript 6 mode an arrow function is tried first at '(' or an identifier. Otherwise a
   * conditional expression is parsed inside two markers: definitionExpr for the left side and expr
   * for the whole assignment. When an assignment operator follows, the left side becomes
   * DEFINITION_EXPRESSION and the right side is parsed recursively, so a = b = c gives
   * ASSIGNMENT(a, ASSIGNMENT(b, c)); an array or object literal on the left is reparsed as a
   * destructuring pattern instead.
   */
  public boolean parseAssignmentExpression(boolean allowIn, boolean withinPropertyInitializer) {
    if ((builder.getTokenType() == JSTokenTypes.LPAR ||
         isIdentifierToken(builder.getTokenType())) && isECMA6() && myJavaScriptParser.getFunctionParser().parseArrowFunction()) {
      return true;
    }

    PsiBuilder.Marker expr = builder.mark();

    // Recovery for input that begins with an assignment operator, such as = 1: the error is
    // reported, the operator skipped and the rest built into an ASSIGNMENT_EXPRESSION with no left
    // side; property initializers skip this.
    if (JSExtendedLanguagesTokenSetProvider.ASSIGNMENT_OPERATIONS.contains(builder.getTokenType()) && !withinPropertyInitializer) {
      builder.error(JSBundle.message("javascript.parser.message.expected.expression"));
      builder.advanceLexer();

      if (!parseAssignmentExpression(allowIn, false)) {
        builder.error(JSBundle.message("javascript.parser.message.expected.expression"));
      }
      expr.done(JSStubElementTypes.ASSIGNMENT_EXPRESSION);
      return true;
    }

    PsiBuilder.Marker definitionExpr = builder.mark();
    if (!parseConditionalExpression(allowIn)) {
      definitionExpr.drop();
      expr.drop();
      return false;
    }

    if (isAssignmentSign()) {
      // Inner markers that wrapped nothing were dropped, so the latest completed node is the left
      // operand itself; for [a, b] = pair it is ARRAY_LITERAL_EXPRESSION.
      final LighterASTNode lhs = builder.getLatestDoneMarker();

      if (lhs != null &&
          (lhs.getTokenType() == JSElementTypes.ARRAY_LITERAL_EXPRESSION || lhs.getTokenType() == JSStubElementTypes.OBJECT_LITERAL_EXPRESSION)) {
        // destructuring assignment: reparse the left side as a destructuring pattern
        definitionExpr.rollbackTo();
        // With REFERENCE_EXPRESSION as the target type each target may be any member expression;
        // the following '=' and value are consumed by parseDestructuringElement's own default
        // step, which yields a DESTRUCTURING_ELEMENT, so expr is dropped.
        parseDestructuringElement(JSElementTypes.REFERENCE_EXPRESSION);
        expr.drop();
      }
      else {
        definitionExpr.done(JSStubElementTypes.DEFINITION_EXPRESSION);

        // isAssignmentSign and advanceAssignmentSign are overridable as a pair, so a dialect can
        // recognise and consume an operator of its own consistently.
        advanceAssignmentSign();
        if (!parseAssignmentExpression(allowIn, withinPropertyInitializer)) {
          builder.error(JSBundle.message("javascript.parser.message.expected.expression"));
        }

        expr.done(JSStubElementTypes.ASSIGNMENT_EXPRESSION);
      }
    }
    else {
      definitionExpr.drop();
      expr.drop();
    }
    return true;
  }

  /** Whether an assignment operator starts at the current token. */
  protected boolean isAssignmentSign() {
    return JSExtendedLanguagesTokenSetProvider.ASSIGNMENT_OPERATIONS.contains(builder.getTokenType());
  }

  /** Consumes the assignment operator that starts at the current token. */
  protected void advanceAssignmentSign() {
    builder.advanceLexer();
  }

  /**
   * Parses c ? a : b over a binary expression, both branches being assignment expressions. When
   * the condition is missing but '?' is present the error is reported and the branches are still
   * parsed, so ? 1 : 2 still yields a CONDITIONAL_EXPRESSION; a missing ':' or branch is reported
   * without stopping.
   */
  private boolean parseConditionalExpression(boolean allowIn) {
    PsiBuilder.Marker expr = builder.mark();
    if (!parseBinaryExpression(allowIn)) {
      if (builder.getTokenType() != JSTokenTypes.QUEST) {
        expr.drop();
        return false;
      }
      builder.error(JSBundle.message("javascript.parser.message.expected.expression"));
    }

    IElementType nextTokenType = builder.getTokenType();

    if (nextTokenType == JSTokenTypes.QUEST) {
      builder.advanceLexer();
      if (!parseAssignmentExpression(allowIn, false)) {
        builder.error(JSBundle.message("javascript.parser.message.expected.expression"));
      }

      checkMatches(builder, JSTokenTypes.COLON, "javascript.parser.message.expected.colon");

      if (!parseAssignmentExpression(allowIn, false)) {
        builder.error(JSBundle.message("javascript.parser.message.expected.expression"));
      }

      expr.done(JSElementTypes.CONDITIONAL_EXPRESSION);
    }
    else {
      expr.drop();
    }
    return true;
  }

  /**
   * Handles operator precedence with a stack of (priority, marker) pairs whose markers open left
   * operands. Trace a + b * c - d with priorities 8, 9, 8: '+' pushes (8, before a); '*' binds
   * tighter and pushes (9, before b); at '-' the 9 marker is completed as b * c, the
   * equal-priority 8 marker is completed as a + b * c and replaced by a preceding marker, which
   * the end of input completes as (a + b * c) - d. Equal priorities thus group to the left.
   */
  protected boolean parseBinaryExpression(boolean allowIn) {
    PsiBuilder.Marker currentMarker = builder.mark();

    if (!parseUnaryExpression()) {
      currentMarker.drop();
      return false;
    }

    // A lone operand gets no binary node; the unary result stands as it is.
    if (getCurrentBinarySignPriority(allowIn, false) < 0) {
      currentMarker.drop();
      return true;
    }

    int depth = 0;
    Deque<Pair<Integer, PsiBuilder.Marker>> markers = new ArrayDeque<>();
    while (true) {
      int priority = getCurrentBinarySignPriority(allowIn, false);
      if (priority < 0) {
        currentMarker.drop();

        while (!markers.isEmpty()) {
          markers.pop().getSecond().done(JSElementTypes.BINARY_EXPRESSION);
        }

        return true;
      }
      // After MAX_TREE_DEPTH operators no markers are pushed or opened, so later operands get no
      // binary nodes of their own and fall inside the markers still on the stack, bounding tree
      // depth on very long chains.
      final boolean depthExceeded = depth >= MAX_TREE_DEPTH;
      if (!depthExceeded && !markers.isEmpty() && markers.peek().getFirst() >= priority) {
        currentMarker.drop();

        PsiBuilder.Marker lastPoppedMarker = null;
        // Completes every open operand that binds tighter than the incoming operator; each covers
        // its operands up to this point.
        while (!markers.isEmpty() && markers.peek().getFirst() > priority) {
          lastPoppedMarker = markers.pop().getSecond();
          lastPoppedMarker.done(JSElementTypes.BINARY_EXPRESSION);
        }
        // Here the marker stack is either empty or its top marker
        // has a priority not greater than the current one.

        int lastPriority = markers.isEmpty() ? -1 : markers.peek().getFirst();
        if (lastPriority == priority) {
          // markers on the stack belong to the same binary expression
          PsiBuilder.Marker lastMarker = markers.pop().getSecond();
          lastMarker.done(JSElementTypes.BINARY_EXPRESSION);
          PsiBuilder.Marker precede = lastMarker.precede();
          markers.push(Pair.create(priority, precede));
        }
        else {
          assert lastPriority < priority;
          assert lastPoppedMarker != null;
          // markers on the stack belong to different binary expressions.
          // as long as we have popped an element, there should be something to bring up.
          PsiBuilder.Marker precede = lastPoppedMarker.precede();
          markers.push(Pair.create(priority, precede));
        }
      }
      else {
        // stack is empty, the operator binds tighter, or the depth limit is reached
        if (!depthExceeded) markers.push(Pair.create(priority, currentMarker));
      }

      // sign
      getCurrentBinarySignPriority(allowIn, true);

      // A new marker opens at the right operand so it can become the left side of a later, tighter
      // operator.
      if (!depthExceeded) currentMarker = builder.mark();
      if (!parseUnaryExpression()) {
        builder.error(JSBundle.message("javascript.parser.message.expected.expression"));
      }
      ++depth;
    }
  }

  /**
   * The bigger number - the strongest priority
   */
  protected int getCurrentBinarySignPriority(boolean allowIn, boolean advance) {
    // Maps the current token to a priority from 0 for '||' to 10 for is and as, or -1 when it is
    // no binary operator. With advance true a recognised operator is also consumed, which is how
    // parseBinaryExpression moves past the sign. When allowIn is false the in keyword always gets
    // -1, so it stays for a for..in header.
    int result = -1;
    final IElementType tokenType = builder.getTokenType();

    if (tokenType == JSTokenTypes.OROR) {
      result = 0;
    }
    else if (tokenType == JSTokenTypes.ANDAND) {
      result = 1;
    }
    else if (tokenType == JSTokenTypes.OR) {
      result = 2;
    }
    else if (tokenType == JSTokenTypes.XOR) {
      result = 3;
    }
    else if (tokenType == JSTokenTypes.AND) {
      result = 4;
    }
    else if (JSTokenTypes.EQUALITY_OPERATIONS.contains(tokenType)) {
      result = 5;
    }
    else if (JSTokenTypes.RELATIONAL_OPERATIONS.contains(tokenType) && (allowIn || builder.getTokenType() != JSTokenTypes.IN_KEYWORD)) {
      result = 6;
    }
    else if (JSTokenTypes.SHIFT_OPERATIONS.contains(tokenType)) {
      result = 7;
    }
    else if (JSTokenTypes.ADDITIVE_OPERATIONS.contains(tokenType)) {
      result = 8;
    }
    else if (JSTokenTypes.MULTIPLICATIVE_OPERATIONS.contains(tokenType)) {
      result = 9;
    }
    else if (tokenType == JSTokenTypes.IS_KEYWORD || tokenType == JSTokenTypes.AS_KEYWORD) {
      result = 10;
    }

    if (advance && result >= 0) builder.advanceLexer();
    return result;
  }

  /**
   * Prefix operators recurse, so !-x becomes PREFIX(!, PREFIX(-, x)); a missing operand is
   * reported, yet the prefix node is still built and true returned.
   */
  protected boolean parseUnaryExpression() {
    final IElementType tokenType = builder.getTokenType();

    if (JSTokenTypes.UNARY_OPERATIONS.contains(tokenType)) {
      PsiBuilder.Marker expr = builder.mark();
      builder.advanceLexer();
      if (!parseUnaryExpression()) {
        builder.error(JSBundle.message("javascript.parser.message.expected.expression"));
      }
      expr.done(JSElementTypes.PREFIX_EXPRESSION);

      return true;
    }

    return parsePostfixExpression();
  }

  /**
   * A following ++ or -- is taken only when hasSemanticLinefeedBefore(builder) is false, so in a,
   * line break, ++b the operator is left for the next statement, as automatic semicolon insertion
   * requires.
   */
  protected boolean parsePostfixExpression() {
    PsiBuilder.Marker expr = builder.mark();
    if (!parseMemberExpression(false)) {
      expr.drop();
      return false;
    }

    final IElementType tokenType = builder.getTokenType();

    if ((tokenType == JSTokenTypes.PLUSPLUS || tokenType == JSTokenTypes.MINUSMINUS) &&
        !hasSemanticLinefeedBefore(builder)) {
      builder.advanceLexer();
      expr.done(JSElementTypes.POSTFIX_EXPRESSION);
    }
    else {
      expr.drop();
    }
    return true;
  }

  public boolean parseExpressionOptional() {
    return parseExpressionOptional(true, false);
  }

  /**
   * Parses a full expression with comma operators; allowIn false keeps in from acting as an
   * operator and allowGenerator lets a trailing for build a GENERATOR_EXPRESSION. If in follows
   * the first operand, it is completed as DEFINITION_EXPRESSION for a for..in header. Commas nest
   * to the left, a, b, c giving COMMA(COMMA(a, b), c); after MAX_TREE_DEPTH commas no further
   * nodes are made and later operands follow the last COMMA_EXPRESSION as siblings.
   */
  public boolean parseExpressionOptional(boolean allowIn, boolean allowGenerator) {
    PsiBuilder.Marker expr = builder.mark();

    if (!parseAssignmentExpression(allowIn, false)) {
      expr.drop();
      return false;
    }
    if (builder.getTokenType() == JSTokenTypes.IN_KEYWORD) {
      // for..in loop special case
      expr.done(JSStubElementTypes.DEFINITION_EXPRESSION);
      return true;
    }

    if (allowGenerator && builder.getTokenType() == JSTokenTypes.FOR_KEYWORD) {
      // generator expression special case
      myJavaScriptParser.getStatementParser().parseForLoopHeader();
      if (builder.getTokenType() == JSTokenTypes.IF_KEYWORD) {
        myJavaScriptParser.getStatementParser().parseIfStatementHeader();
      }
      expr.done(JSElementTypes.GENERATOR_EXPRESSION);
      return true;
    }

    int nestingLevel = 0;
    while (builder.getTokenType() == JSTokenTypes.COMMA) {
      builder.advanceLexer();
      if (!parseAssignmentExpression(allowIn, false)) {
        builder.error(JSBundle.message("javascript.parser.message.expected.expression"));
      }
      if (nestingLevel < MAX_TREE_DEPTH) {
        expr.done(JSElementTypes.COMMA_EXPRESSION);
        expr = expr.precede();
      }
      nestingLevel++;
    }

    expr.drop();
    return true;
  }

  /**
   * Wraps the current token in a node of the given type; a GENERIC_SIGNATURE_START right after it
   * is parsed with its type into the same node.
   */
  public void buildTokenElement(IElementType type) {
    PsiBuilder.Marker marker = builder.mark();
    builder.advanceLexer();
    if (builder.getTokenType() == JSTokenTypes.GENERIC_SIGNATURE_START) {
      parseECMA4GenericSignature();
    }
    marker.done(type);
  }

  /**
   * Parses an optional ': Type' annotation in ECMAScript 4 mode and consumes a trailing '?' or '!'
   * without a node. Returns false, consuming nothing, when there is no colon or the mode differs.
   */
  public boolean tryParseType() {
    if (builder.getTokenType() == JSTokenTypes.COLON && isECMAL4()) {
      builder.advanceLexer();
      final boolean b = parseType();

      if (b) {
        final IElementType tokenType = builder.getTokenType();
        if (tokenType == JSTokenTypes.QUEST || tokenType == JSTokenTypes.EXCL) {
          builder.advanceLexer(); // skip nullability marker
        }
      }
      return b;
    }
    return false;
  }

  /**
   * A token from ourPrimitiveTypeFilter is consumed as is; anything else must be a qualified type
   * name. Errors are reported, but true is always returned.
   */
  public boolean parseType() {
    final IElementType tokenType = builder.getTokenType();

    if (JSDocumentationUtils.ourPrimitiveTypeFilter.contains(tokenType)) {
      builder.advanceLexer();
    }
    else {
      if (!parseQualifiedTypeName()) builder.error(JSBundle.message("javascript.parser.message.expected.typename"));
    }

    return true;
  }

  /**
   * Parses only the unary level, leaving binary operators after the operand to the caller.
   */
  public void parseSimpleExpression() {
    if (!parseUnaryExpression()) {
      builder.error(JSBundle.message("javascript.parser.message.expected.expression"));
    }
  }

  /**
   * Parses an expression wrapped in braces and marks the whole remaining input as one
   * EMBEDDED_EXPRESSION; in ECMAScript 6 mode parseArgument is used, which also accepts generator
   * expressions. Tokens after '}' are consumed without errors, so the root node always reaches the
   * end of input.
   */
  public void parseScriptExpression() {
    final PsiBuilder.Marker root = builder.mark();

    checkMatches(builder, JSTokenTypes.LBRACE, "javascript.parser.message.expected.lbrace");
    if (!isECMA6()) {
      parseExpression();
    }
    else {
      parseArgument();
    }
    checkMatches(builder, JSTokenTypes.RBRACE, "javascript.parser.message.expected.rbrace");
    while (!builder.eof()) builder.advanceLexer();
    root.done(JSElementTypes.EMBEDDED_EXPRESSION);
  }
}
