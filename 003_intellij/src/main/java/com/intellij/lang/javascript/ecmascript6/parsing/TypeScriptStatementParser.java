/*
 * Parses TypeScript-specific statements and class members into PSI markers on top of the ES6
 * statement parser. doParseStatement looks at the current token and one token ahead to route enum,
 * module, type alias and interface declarations and the TypeScript import and export forms, and
 * sends everything else to the ES6 logic. Each declaration helper receives a marker that is
 * already started, then either completes it with a TypeScript element type or drops it when the
 * name is missing. Class bodies go through parseClassMember, which sorts members into accessors,
 * index signatures, methods and fields. Module parsing sets a builder user-data value for its
 * duration and restores the previous value afterwards.
 */
package com.intellij.lang.javascript.ecmascript6.parsing;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.WhitespacesBinders;
import com.intellij.lang.ecmascript6.parsing.ES6StatementParser;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.parsing.FunctionParser;
import com.intellij.lang.javascript.parsing.StatementParser;
import com.intellij.lang.typescript.TypeScriptElementTypes;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.SmartList;

import org.jetbrains.annotations.NotNull;

public class TypeScriptStatementParser extends ES6StatementParser<TypeScriptParser> {

  TypeScriptStatementParser(TypeScriptParser parser) {
    super(parser);
  }

  @Override
  protected void doParseStatement(boolean addToFunctionDeclarationSet) {
    IElementType firstToken = builder.getTokenType();
    IElementType lookaheadType = builder.lookAhead(1);
    // Keyword routes require an identifier right after the keyword, so enum, type, interface or a
    // module keyword used as a plain name falls through to the ES6 parser. For example, `type = 5`
    // has EQ as its lookahead and is parsed as an ordinary statement.
    if (firstToken == JSTokenTypes.ENUM_KEYWORD && isIdentifierToken(lookaheadType)) {
      // The marker starts before the keyword, and the helper must finish it or drop it.
      PsiBuilder.Marker block = startAttributeListOwner();
      parseEnumNoMarker(block);
      return;
    }
    else if (firstToken == JSTokenTypes.IMPORT_KEYWORD) {
      parseES6ImportStatement();
      return;
    }
    else if (firstToken == JSTokenTypes.EXPORT_KEYWORD) {
      // If the export form is not recognized here, control falls through to the ES6 statement
      // parsing at the end of the method.
      if (tryParserES6ExportStatement()) return;
    }
    else if (JSKeywordSets.MODULES.contains(firstToken) && isIdentifierToken(lookaheadType)) {
      PsiBuilder.Marker block = startAttributeListOwner();
      parseModuleNoMarker(block);
      return;
    }
    else if (firstToken == JSTokenTypes.TYPE_KEYWORD && isIdentifierToken(lookaheadType)) {
      PsiBuilder.Marker marker = startAttributeListOwner();
      parseTypeAlias(marker);
      return;
    }
    else if (firstToken == JSTokenTypes.INTERFACE_KEYWORD && isIdentifierToken(lookaheadType)) {
      PsiBuilder.Marker marker = startAttributeListOwner();
      parseInterfaceNoMarker(marker);
      return;
    }
    super.doParseStatement(addToFunctionDeclarationSet);
  }

  @Override
  protected boolean parseVarName(PsiBuilder.Marker var) {
    // Any identifier name in IDENTIFIER_NAMES is accepted. On failure the bad token is consumed so
    // parsing keeps moving, and the variable marker is dropped so no empty variable element is
    // left in the tree.
    if (!JSKeywordSets.IDENTIFIER_NAMES.contains(builder.getTokenType())) {
      builder.error(JSBundle.message("javascript.parser.message.expected.variable.name"));
      builder.advanceLexer();
      var.drop();
      return false;
    }
    builder.advanceLexer();
    return true;
  }

  @Override
  public IElementType getVariableElementType() {
    // Enum members and class fields below also use this type, so they become TypeScript variable
    // elements too.
    return TypeScriptElementTypes.TYPESCRIPT_VARIABLE;
  }

  @Override
  protected IElementType getClassElementType() {
    return JSStubElementTypes.TYPESCRIPT_CLASS;
  }

  /**
   * Parses `type Name = Type;`. A missing name drops the marker. A missing `=` still completes the
   * alias with an error, so the name remains in the tree.
   */
  private void parseTypeAlias(final PsiBuilder.Marker marker) {
    LOG.assertTrue(JSTokenTypes.TYPE_KEYWORD == builder.getTokenType());
    builder.advanceLexer();
    if (!isIdentifierToken(builder.getTokenType())) {
      builder.error(JSBundle.message("javascript.parser.message.expected.name"));
      marker.drop();
      return;
    }

    // The alias name becomes its own reference expression child inside the alias element.
    final PsiBuilder.Marker nameRef = builder.mark();
    builder.advanceLexer();
    nameRef.done(JSElementTypes.REFERENCE_EXPRESSION);

    if (builder.getTokenType() != JSTokenTypes.EQ) {
      builder.error(JSBundle.message("javascript.parser.message.expected.equal"));
      marker.done(JSStubElementTypes.TYPESCRIPT_TYPE_ALIAS);
      return;
    }
    builder.advanceLexer();

    myJavaScriptParser.getExpressionParser().parseType();
    myJavaScriptParser.getStatementParser().checkForSemicolon();
    marker.done(JSStubElementTypes.TYPESCRIPT_TYPE_ALIAS);
  }

  @Override
  protected boolean isAcceptES6ExportImports() {
    return true;
  }

  @Override
  protected void parseES6ImportStatement() {
    // Only `import X = ...`, an identifier followed by `=` at lookahead 2, takes the import-equals
    // path. For example, `import fs = require("fs")` matches, while `import {a} from "m"` has `{`
    // at lookahead 1 and goes to the ES6 import parser.
    if (isIdentifierToken(builder.lookAhead(1)) && builder.lookAhead(2) == JSTokenTypes.EQ) {
      PsiBuilder.Marker marker = startAttributeListOwner();
      parseImportStatementNoMarker(marker);
      return;
    }
    super.parseES6ImportStatement();
  }

  @Override
  protected boolean tryParserES6ExportStatement() {
    // `export = name` is recognized by `=` directly after export and is consumed here, and
    // returning true tells doParseStatement to stop.
    if (builder.lookAhead(1) == JSTokenTypes.EQ) {
      parseExportAssignment();
      return true;
    }
    return super.tryParserES6ExportStatement();
  }

  private void parseModuleNoMarker(final PsiBuilder.Marker marker) {
    // The previous value is saved so the finally block can restore it, including after the early
    // return on a missing name, so the override lasts only for this module.
    final String methodsMustBeEmpty = builder.getUserData(FunctionParser.methodsEmptinessKey);
    try {
      builder.putUserData(FunctionParser.methodsEmptinessKey, "p");

      LOG.assertTrue(JSKeywordSets.MODULES.contains(builder.getTokenType()));
      builder.advanceLexer();

      SmartList<PsiBuilder.Marker> implicitModules = null;
      // A string-literal name such as `module "x" {}` becomes a literal expression. Any other name
      // must be an identifier, possibly dotted.
      if (!JSTokenTypes.STRING_LITERALS.contains(builder.getTokenType())) {
        if (!isIdentifierToken(builder.getTokenType())) {
          builder.error(JSBundle.message("javascript.parser.message.expected.name"));
          marker.drop();
          return;
        }

        PsiBuilder.Marker expr = builder.mark();
        myJavaScriptParser.getExpressionParser().buildTokenElement(JSElementTypes.REFERENCE_EXPRESSION);

        // For `module A.B.C {}` the reference grows as A, then A.B, then A.B.C, and each dot adds
        // a marker preceding the module marker. Inserting each new marker at the front keeps the
        // list innermost first, which is the order in which nested markers must be closed.
        while (builder.getTokenType() == JSTokenTypes.DOT) {
          builder.advanceLexer();
          if (implicitModules == null) {
            implicitModules = new SmartList<>();
          }
          implicitModules.add(0, marker.precede());


          IElementType tokenType = builder.getTokenType();
          // If a dot has no identifier after it, the loop stops and the open expr marker is
          // dropped below. The implicit module marker for that dot has already been added.
          if (!isIdentifierToken(tokenType)) {
            break;
          }

          builder.advanceLexer();
          // Closing expr and then preceding it wraps the finished reference inside a new, larger
          // one, so `A.B` contains `A` as a child.
          expr.done(JSElementTypes.REFERENCE_EXPRESSION);
          expr = expr.precede();
        }
        expr.drop();
      }
      else {
        myJavaScriptParser.getExpressionParser().buildTokenElement(JSElementTypes.LITERAL_EXPRESSION);
      }

      parseBlockOrFunctionBody(StatementParser.BlockType.PACKAGE_OR_CLASS_BODY);
      marker.done(JSStubElementTypes.TYPESCRIPT_MODULE);
      // Implicit module markers are closed only after the module marker is done, so each one
      // encloses the module element and the markers added before it.
      if (implicitModules != null) {
        for (PsiBuilder.Marker m : implicitModules) {
          m.done(TypeScriptElementTypes.IMPLICIT_MODULE);
        }
      }
      // Binds leading doc comments to the module element.
      marker.setCustomEdgeTokenBinders(INCLUDE_DOC_COMMENT_AT_LEFT, WhitespacesBinders.DEFAULT_RIGHT_BINDER);
    }
    finally {
      builder.putUserData(FunctionParser.methodsEmptinessKey, methodsMustBeEmpty);
    }
  }

  /**
   * Parses `import Name = require("x");` or `import Name = A.B.C;`. A missing name drops the
   * marker. Every later error still completes an IMPORT_STATEMENT, so partial imports stay in the
   * tree.
   */
  private void parseImportStatementNoMarker(final PsiBuilder.Marker marker) {
    LOG.assertTrue(builder.getTokenType() == JSTokenTypes.IMPORT_KEYWORD);
    builder.advanceLexer();

    if (!isIdentifierToken(builder.getTokenType())) {
      builder.error(JSBundle.message("javascript.parser.message.expected.name"));
      marker.drop();
      return;
    }

    builder.advanceLexer();

    if (builder.getTokenType() != JSTokenTypes.EQ) {
      builder.error(JSBundle.message("javascript.parser.message.expected.equal"));
      marker.done(TypeScriptElementTypes.IMPORT_STATEMENT);
      return;
    }

    builder.advanceLexer();

    PsiBuilder.Marker referenceMarker = builder.mark();

    IElementType tokenType = builder.getTokenType();

    if (!checkIdentifier(tokenType)) {
      referenceMarker.drop();
      marker.done(TypeScriptElementTypes.IMPORT_STATEMENT);
      return;
    }

    // `require("x")`, or a module keyword followed by `(`, wraps the string literal and the
    // parentheses in an external module reference. Any other right side is parsed as a possibly
    // dotted entity name.
    if ((tokenType == JSTokenTypes.REQUIRE_KEYWORD || JSKeywordSets.MODULES.contains(tokenType)) &&
        builder.getTokenType() == JSTokenTypes.LPAR) {
      builder.advanceLexer();

      if (!checkMatches(builder, JSTokenTypes.STRING_LITERAL, "javascript.parser.message.expected.string.literal") ||
          !checkMatches(builder, JSTokenTypes.RPAR, "javascript.parser.message.expected.rparen")) {
        referenceMarker.drop();
        marker.done(TypeScriptElementTypes.IMPORT_STATEMENT);
        return;
      }

      referenceMarker.done(TypeScriptElementTypes.EXTERNAL_MODULE_REFERENCE);
    }
    else {
      // Each dot closes the current reference as an entity name and wraps it in a new preceding
      // marker, so `A.B.C` nests as `((A).B).C`.
      while (builder.getTokenType() == JSTokenTypes.DOT) {
        PsiBuilder.Marker precede = referenceMarker.precede();
        referenceMarker.done(TypeScriptElementTypes.ENTITY_NAME);
        referenceMarker = precede;

        builder.advanceLexer();

        if (!checkIdentifier(builder.getTokenType())) {
          referenceMarker.drop();
          marker.done(TypeScriptElementTypes.IMPORT_STATEMENT);
          return;
        }
      }

      referenceMarker.done(TypeScriptElementTypes.ENTITY_NAME);
    }

    myJavaScriptParser.getStatementParser().checkForSemicolon();
    marker.done(TypeScriptElementTypes.IMPORT_STATEMENT);
  }

  @Override
  protected boolean isModifier(IElementType modifier) {
    // `const` counts as a modifier only when enum follows it, so `const enum E {}` is treated as a
    // modified enum and not as a const declaration.
    return super.isModifier(modifier) || isConstEnum(builder);
  }

  public static boolean isConstEnum(PsiBuilder builder) {
    return builder.getTokenType() == JSTokenTypes.CONST_KEYWORD && builder.lookAhead(1) == JSTokenTypes.ENUM_KEYWORD;
  }

  /**
   * Parses `enum Name { A, B = 1 }`. A missing name or a missing `{` drops the marker. A missing
   * `}` is reported, but the enum is still completed.
   */
  private void parseEnumNoMarker(final PsiBuilder.Marker marker) {
    LOG.assertTrue(builder.getTokenType() == JSTokenTypes.ENUM_KEYWORD);
    builder.advanceLexer();
    if (!isIdentifierToken(builder.getTokenType())) {
      builder.error(JSBundle.message("javascript.parser.message.expected.name"));
      marker.drop();
      return;
    }

    myJavaScriptParser.getExpressionParser().buildTokenElement(JSElementTypes.REFERENCE_EXPRESSION);

    if (!checkMatches(builder, JSTokenTypes.LBRACE, "javascript.parser.message.expected.lbrace")) {
      marker.drop();
      return;
    }

    // parse enum fields as var declaration
    PsiBuilder.Marker varStatement = builder.mark();
    // Each member is a name with an optional `= initializer`, separated by commas. The loop ends
    // at `}` or at end of input, breaks when a member is not followed by a comma, and breaks after
    // reporting and consuming a token that cannot start a name.
    while (!builder.eof() && builder.getTokenType() != JSTokenTypes.RBRACE) {
      if (!isPropertyNameStart(builder.getTokenType())) {
        builder.error(JSBundle.message("javascript.parser.message.expected.property.name"));
        builder.advanceLexer();
        break;
      }

      PsiBuilder.Marker var = builder.mark();

      builder.advanceLexer();

      if (builder.getTokenType() == JSTokenTypes.EQ) {
        parseVariableInitializer(false);
      }

      var.done(getVariableElementType());

      if (builder.getTokenType() != JSTokenTypes.COMMA) {
        break;
      }

      builder.advanceLexer();
    }
    varStatement.done(JSStubElementTypes.VAR_STATEMENT);

    // A trailing comma such as `{ A, }` is already consumed inside the loop. This check only skips
    // a comma that remains after the loop broke off on a bad token.
    if (builder.getTokenType() == JSTokenTypes.COMMA) {
      builder.advanceLexer();
    }

    checkMatches(builder, JSTokenTypes.RBRACE, "javascript.parser.message.expected.rbrace");

    marker.done(JSStubElementTypes.TYPESCRIPT_ENUM);
  }

  /**
   * Reached only after tryParserES6ExportStatement has seen `export =`, and the asserts restate
   * that precondition. The right side is parsed as a qualified type name, not as a general
   * expression.
   */
  private void parseExportAssignment() {
    final PsiBuilder.Marker exportAssignment = builder.mark();

    assert builder.getTokenType() == JSTokenTypes.EXPORT_KEYWORD;
    builder.advanceLexer();

    assert builder.getTokenType() == JSTokenTypes.EQ;
    builder.advanceLexer();

    myJavaScriptParser.getExpressionParser().parseQualifiedTypeName();
    myJavaScriptParser.getStatementParser().checkForSemicolon();

    exportAssignment.done(TypeScriptElementTypes.EXPORT_ASSIGNMENT);
  }

  @Override
  protected boolean parseDialectSpecificSourceElements(PsiBuilder.Marker block) {
    IElementType tokenType = builder.getTokenType();

    if (JSKeywordSets.MODULES.contains(tokenType)) {
      parseModuleNoMarker(block);
      return true;
    }
    else if (tokenType == JSTokenTypes.ENUM_KEYWORD) {
      parseEnumNoMarker(block);
      return true;
    }
    else if (tokenType == JSTokenTypes.IMPORT_KEYWORD) {
      parseImportStatementNoMarker(block);
      return true;
    }
    else if (tokenType == JSTokenTypes.TYPE_KEYWORD) {
      parseTypeAlias(block);
      return true;
    }

    return false;
  }

  @Override
  protected void parseInterfaceNoMarker(@NotNull PsiBuilder.Marker block) {
    LOG.assertTrue(JSTokenTypes.INTERFACE_KEYWORD == builder.getTokenType());
    builder.advanceLexer();

    if (!isIdentifierToken(builder.getTokenType())) {
      builder.error(JSBundle.message("javascript.parser.message.expected.name"));
      block.drop();
      return;
    }

    myJavaScriptParser.getExpressionParser().buildTokenElement(JSElementTypes.REFERENCE_EXPRESSION);

    myJavaScriptParser.getFunctionParser().tryParseTypeParameterList();

    if (builder.getTokenType() == JSTokenTypes.EXTENDS_KEYWORD) {
      parseReferenceList();
    }

    if (builder.getTokenType() != JSTokenTypes.LBRACE) {
      builder.error(JSBundle.message("javascript.parser.message.expected.lbrace"));
    }
    else {
      myJavaScriptParser.getExpressionParser().parseObjectType();
    }

    block.done(JSStubElementTypes.TYPESCRIPT_INTERFACE);
    block.setCustomEdgeTokenBinders(INCLUDE_DOC_COMMENT_AT_LEFT, WhitespacesBinders.DEFAULT_RIGHT_BINDER);
  }

  @Override
  protected void parseClassMember() {
    // classMember spans the whole member. m spans only the attributes and modifiers and is always
    // closed as an attribute list, even when empty.
    final PsiBuilder.Marker classMember = builder.mark();
    boolean lexerAdvanced = false;

    final PsiBuilder.Marker m = builder.mark();
    myJavaScriptParser.getFunctionParser().tryParseAttributesWithoutBrackets();

    final IElementType type = builder.getTokenType();
    // Consumes one modifier, plus a following `static`, as in `public static x`, but only when a
    // property name comes next. In `static(): void` the lookahead is `(`, so `static` stays as the
    // member name.
    if ((type == JSTokenTypes.STATIC_KEYWORD || type == JSTokenTypes.PUBLIC_KEYWORD ||
         type == JSTokenTypes.PROTECTED_KEYWORD || type == JSTokenTypes.PRIVATE_KEYWORD) &&
        isPropertyNameStart(builder.lookAhead(1))) {
      builder.advanceLexer();
      if (builder.getTokenType() == JSTokenTypes.STATIC_KEYWORD && isPropertyNameStart(builder.lookAhead(1))) {
        builder.advanceLexer();
      }
      lexerAdvanced = true;
    }

    m.done(JSStubElementTypes.ATTRIBUTE_LIST);

    final IElementType tokenType = builder.getTokenType();
    // In `get foo()` the accessor keyword is consumed and the rest is parsed as a method. In
    // `get()` the lookahead is `(`, so get is the method name itself.
    if ((tokenType == JSTokenTypes.GET_KEYWORD || tokenType == JSTokenTypes.SET_KEYWORD) &&
        isPropertyNameStart(builder.lookAhead(1))) {
      builder.advanceLexer();
      parseMemberFunction(classMember, false);
      return;
    }

    if (myJavaScriptParser.getExpressionParser().isIndexSignatureProperty()) {
      myJavaScriptParser.getExpressionParser().parseIndexSignatureNoMarker(classMember);
      forceCheckForSemicolon();
    } else if (isPropertyNameStart(tokenType)) {
      IElementType next;
      final PsiBuilder.Marker nameMarker = builder.mark();

      boolean hasName = false;
      next = builder.lookAhead(1);
      // A computed name `[expr]` is parsed fully here, so the decision below looks at the token
      // after `]` and not at lookahead 1.
      if (tokenType == JSTokenTypes.LBRACKET) {
        myJavaScriptParser.getExpressionParser().parsePropertyName();
        hasName = true;
        next = builder.getTokenType();
      }

      // A `(` or `<` after the name means a method, as in `foo<T>(x)`. The name marker is dropped,
      // and parseMemberFunction parses the name unless a computed name was already consumed.
      if (JSTokenTypes.LPAR == next || JSTokenTypes.LT == next) {
        nameMarker.drop();
        parseMemberFunction(classMember, hasName);
        return;
      } else {
        // A field reuses nameMarker as its variable element, and classMember then wraps it as a
        // var statement.
        parseMemberVariable(nameMarker, hasName);
      }
      forceCheckForSemicolon();

      classMember.done(JSStubElementTypes.VAR_STATEMENT);
      classMember.setCustomEdgeTokenBinders(INCLUDE_DOC_COMMENT_AT_LEFT, WhitespacesBinders.DEFAULT_RIGHT_BINDER);

      return;
    }
    else {
      builder.error(JSBundle.message("javascript.parser.message.expected.statement"));
      // Skips a token only if the modifier step did not advance, so a failed member still moves
      // the builder forward without discarding an extra token.
      if (!lexerAdvanced) builder.advanceLexer();
      classMember.drop();
      return;
    }
  }

  private void parseMemberVariable(PsiBuilder.Marker var, boolean hasNameAlready) {
    if (!hasNameAlready) {
      parsePropertyName();
    }
    myJavaScriptParser.getExpressionParser().tryParseType();

    if (builder.getTokenType() == JSTokenTypes.EQ) {
      parseVariableInitializer(false);
    }

    var.done(getVariableElementType());
    var.setCustomEdgeTokenBinders(INCLUDE_DOC_COMMENT_AT_LEFT, WhitespacesBinders.DEFAULT_RIGHT_BINDER);
  }

  private void parsePropertyName() {
    // Advances even after reporting an error, so the caller always moves past the token.
    if (!isPropertyNameStart(builder.getTokenType())) {
      builder.error(JSBundle.message("javascript.parser.message.expected.property.name"));
    }
    builder.advanceLexer();
  }

  protected boolean isPropertyNameStart(final IElementType tokenType) {
    // A `[` counts as a start because computed names begin with it.
    return JSKeywordSets.IDENTIFIER_NAMES.contains(tokenType) || tokenType == JSTokenTypes.STRING_LITERAL ||
           tokenType == JSTokenTypes.NUMERIC_LITERAL || tokenType == JSTokenTypes.LBRACKET;
  }

  /**
   * Parses the name unless it was already consumed, then the parameter list, an optional return
   * type, and either a body or a terminating `;`.
   */
  private void parseMemberFunction(final PsiBuilder.Marker classMember, boolean hasNameAlready) {
    if (!hasNameAlready) {
      final boolean nameParsed = myJavaScriptParser.getFunctionParser().parseFunctionName(true, FunctionParser.Context.PROPERTY);
      if (!nameParsed) {
        builder.error(JSBundle.message("javascript.parser.message.expected.function.name"));
      }
    }

    final TypeScriptFunctionParser functionParser = myJavaScriptParser.getFunctionParser();
    functionParser.parseParameterList(false);
    myJavaScriptParser.getExpressionParser().tryParseType();

    if (builder.getTokenType() == JSTokenTypes.LBRACE) {
      myJavaScriptParser.getStatementParser().parseFunctionBody();
    }
    else {
      // A method without a body must end with `;`. The member is completed whether or not that
      // check succeeds.
      checkMatches(builder, JSTokenTypes.SEMICOLON, "javascript.parser.message.expected.lbrace.or.semicolon");
    }
    classMember.done(functionParser.getFunctionDeclarationElementType());
    classMember.setCustomEdgeTokenBinders(INCLUDE_DOC_COMMENT_AT_LEFT, WhitespacesBinders.DEFAULT_RIGHT_BINDER);
  }

  @Override
  protected void parseES6ExportDefaultAssignmentBody() {
    // `export default class` is parsed here with a fresh marker, so it becomes a TypeScript class
    // through this parser's class element type.
    if (builder.getTokenType() == JSTokenTypes.CLASS_KEYWORD) {
      PsiBuilder.Marker marker = builder.mark();
      parseClassNoMarker(marker, false);
      return;
    }
    super.parseES6ExportDefaultAssignmentBody();
  }

  @Override
  protected boolean hasAttributeModifiers() {
    return true;
  }
}
