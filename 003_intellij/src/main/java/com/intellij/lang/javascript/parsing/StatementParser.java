/*
 * Turns the token stream into statement, declaration and module nodes. parseSourceElement is the
 * entry point from the file loop and from every block, and doParseStatement picks a method for
 * each statement kind from the current token and the one after it. Each such method opens a
 * builder marker, steps over tokens, calls back into the shared expression and function parsers
 * through myJavaScriptParser, and closes the marker with the node type. Errors are recorded in
 * place, not thrown; where nothing would otherwise be consumed, the offending token is wrapped in
 * an error node so the calling loops keep moving.
 */
package com.intellij.lang.javascript.parsing;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.WhitespacesBinders;
import com.intellij.lang.ecmascript6.ES6ElementTypes;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

/**
 * Parses statements and declarations: the whole statement grammar of JavaScript, classes, and the ES6 modules'
 * imports and exports.
 */
public class StatementParser<P extends JavaScriptParser> extends JavaScriptParserBase<P> {
  /** The tokens that start a declaration which an {@code export} may precede. */
  private static final TokenSet EXPORTED_DECLARATION_STARTS = TokenSet.create(
    JSTokenTypes.VAR_KEYWORD, JSTokenTypes.LET_KEYWORD, JSTokenTypes.CONST_KEYWORD, JSTokenTypes.FUNCTION_KEYWORD,
    JSTokenTypes.CLASS_KEYWORD, JSTokenTypes.ASYNC_KEYWORD, JSTokenTypes.INTERFACE_KEYWORD, JSTokenTypes.ENUM_KEYWORD,
    JSTokenTypes.MODULE_KEYWORD, JSTokenTypes.NAMESPACE_KEYWORD, JSTokenTypes.TYPE_KEYWORD, JSTokenTypes.DECLARE_KEYWORD,
    JSTokenTypes.IMPORT_KEYWORD, JSTokenTypes.AT);

  /** What a block holds. */
  public enum BlockType {
    /** Statements, in braces after a statement keyword or alone. */
    BLOCK,
    /** The statements of a function. */
    FUNCTION_BODY,
    /** The declarations of a package, a module or a namespace. */
    PACKAGE_OR_CLASS_BODY
  }

  protected StatementParser(P parser) {
    super(parser);
  }

  /** A statement or a function declaration. */
  public void parseSourceElement() {
    // A function keyword at this point is parsed as a declaration, never as the start of an
    // expression statement.
    if (builder.getTokenType() == JSTokenTypes.FUNCTION_KEYWORD) {
      myJavaScriptParser.getFunctionParser().parseFunctionDeclaration();
    }
    else {
      doParseStatement(true);
    }
  }

  public void parseStatement() {
    doParseStatement(false);
  }

  /**
   * The order of the tests matters. let is a declaration only when a name, a brace or a bracket
   * follows it, so `let (` becomes a let statement and a bare let falls through to an expression.
   * An export that tryParserES6ExportStatement rejects is rolled back and goes on to the later
   * branches.
   */
  protected void doParseStatement(boolean addToFunctionDeclarationSet) {
    final IElementType firstToken = builder.getTokenType();
    final IElementType secondToken = builder.lookAhead(1);

    if (firstToken == JSTokenTypes.LBRACE) {
      parseBlock();
    }
    else if (firstToken == JSTokenTypes.VAR_KEYWORD || firstToken == JSTokenTypes.CONST_KEYWORD ||
             firstToken == JSTokenTypes.LET_KEYWORD && (isIdentifierToken(secondToken) || secondToken == JSTokenTypes.LBRACE ||
                                                        secondToken == JSTokenTypes.LBRACKET)) {
      // false because this is not a for head: the statement needs its end check, and its
      // initializers may hold in.
      parseVarStatement(false);
    }
    else if (firstToken == JSTokenTypes.LET_KEYWORD && secondToken == JSTokenTypes.LPAR) {
      // `let (a = 1) statement`, the scoped form of JavaScript 1.7.
      parseLetStatement();
    }
    else if (firstToken == JSTokenTypes.SEMICOLON) {
      parseEmptyStatement();
    }
    else if (firstToken == JSTokenTypes.IF_KEYWORD) {
      parseIfStatement();
    }
    else if (firstToken == JSTokenTypes.DO_KEYWORD) {
      parseDoWhileStatement();
    }
    else if (firstToken == JSTokenTypes.WHILE_KEYWORD) {
      parseWhileStatement();
    }
    else if (firstToken == JSTokenTypes.FOR_KEYWORD) {
      parseForStatement();
    }
    else if (firstToken == JSTokenTypes.CONTINUE_KEYWORD) {
      parseJumpStatement(JSElementTypes.CONTINUE_STATEMENT);
    }
    else if (firstToken == JSTokenTypes.BREAK_KEYWORD) {
      parseJumpStatement(JSElementTypes.BREAK_STATEMENT);
    }
    else if (firstToken == JSTokenTypes.RETURN_KEYWORD) {
      parseReturnStatement();
    }
    else if (firstToken == JSTokenTypes.WITH_KEYWORD) {
      parseWithStatement();
    }
    else if (firstToken == JSTokenTypes.THROW_KEYWORD) {
      parseThrowStatement();
    }
    else if (firstToken == JSTokenTypes.TRY_KEYWORD) {
      parseTryStatement();
    }
    else if (firstToken == JSTokenTypes.SWITCH_KEYWORD) {
      parseSwitchStatement();
    }
    else if (firstToken == JSTokenTypes.DEBUGGER_KEYWORD) {
      // debugger has no node type of its own here; it is closed as an expression statement that
      // holds only the keyword.
      PsiBuilder.Marker statement = builder.mark();
      builder.advanceLexer();
      forceCheckForSemicolon();
      statement.done(JSElementTypes.EXPRESSION_STATEMENT);
    }
    else if (firstToken == JSTokenTypes.FUNCTION_KEYWORD) {
      myJavaScriptParser.getFunctionParser().parseFunctionDeclaration();
    }
    else if (firstToken == JSTokenTypes.CLASS_KEYWORD && (isECMA6() || isECMAL4())) {
      // startAttributeListOwner opens the class marker and runs the attribute-list parse before
      // the keyword, which gives the same node layout as a class reached through
      // parseAttributeListOwner.
      parseClassNoMarker(startAttributeListOwner(), false);
    }
    else if (firstToken == JSTokenTypes.IMPORT_KEYWORD && isAcceptES6ExportImports()) {
      parseES6ImportStatement();
    }
    else if (firstToken == JSTokenTypes.EXPORT_KEYWORD && isAcceptES6ExportImports() && tryParserES6ExportStatement()) {
      // done
    }
    else if (hasAttributeModifiers() && (isModifier(firstToken) || firstToken == JSTokenTypes.AT)) {
      parseAttributeListOwner();
    }
    else if (isIdentifierToken(firstToken) && secondToken == JSTokenTypes.COLON) {
      // Example: in `outer: for (...)` the name and the colon are consumed, then the labelled
      // statement is parsed inside the same node.
      PsiBuilder.Marker labeled = builder.mark();
      builder.advanceLexer();
      builder.advanceLexer();
      parseStatement();
      labeled.done(JSElementTypes.LABELED_STATEMENT);
    }
    else {
      parseExpressionStatement();
    }
  }

  private void parseExpressionStatement() {
    PsiBuilder.Marker statement = builder.mark();
    // On false, the statement marker is dropped rather than closed, so no empty
    // expression-statement node is left in the tree.
    if (!myJavaScriptParser.getExpressionParser().parseExpressionOptional()) {
      statement.drop();
      // the token that starts no statement is wrapped in the error, and parsing goes on after it
      PsiBuilder.Marker error = builder.mark();
      // Stepping over the token makes progress, so the loops in parseJS, in blocks and in case
      // clauses do not come back to the same token.
      builder.advanceLexer();
      error.error(JSBundle.message("javascript.parser.message.expected.statement"));
      return;
    }
    forceCheckForSemicolon();
    statement.done(JSElementTypes.EXPRESSION_STATEMENT);
  }

  /** A declaration after its modifiers (and decorators). */
  private void parseAttributeListOwner() {
    // The offsets before and after the modifiers tell whether anything was consumed; the fallback
    // below depends on it.
    int start = builder.getCurrentOffset();
    PsiBuilder.Marker declaration = startAttributeListOwner();
    IElementType type = builder.getTokenType();
    if (type == JSTokenTypes.FUNCTION_KEYWORD) {
      // The marker that is already open, with the modifiers inside it, is handed on, so the
      // declaration node starts at the first modifier.
      myJavaScriptParser.getFunctionParser().parseFunctionNoMarker(FunctionParser.Context.SOURCE_ELEMENT, declaration);
    }
    else if (type == JSTokenTypes.CLASS_KEYWORD) {
      parseClassNoMarker(declaration, false);
    }
    else if (type == JSTokenTypes.INTERFACE_KEYWORD) {
      parseInterfaceNoMarker(declaration);
    }
    else if (type == JSTokenTypes.VAR_KEYWORD || type == JSTokenTypes.CONST_KEYWORD || type == JSTokenTypes.LET_KEYWORD) {
      parseVarStatementNoMarker(false, declaration);
    }
    else if (!parseDialectSpecificSourceElements(declaration)) {
      declaration.drop();
      // If modifiers were consumed, parsing has already moved forward, so only an error at the
      // current spot is needed.
      if (builder.getCurrentOffset() > start) {
        builder.error(JSBundle.message("javascript.parser.message.expected.declaration"));
      }
      else { // nothing was taken as a modifier: the token is wrapped in the error, so that parsing goes on after it
        PsiBuilder.Marker error = builder.mark();
        builder.advanceLexer();
        error.error(JSBundle.message("javascript.parser.message.expected.declaration"));
      }
    }
  }

  /** Opens the marker of a declaration and parses the attribute list (the modifiers) at its start. */
  protected PsiBuilder.Marker startAttributeListOwner() {
    // The marker opens before the modifiers so that the node which closes it includes them; the
    // caller must close or drop it.
    PsiBuilder.Marker declaration = builder.mark();
    myJavaScriptParser.getFunctionParser().parseAttributesList();
    return declaration;
  }

  /** Whether declarations of the dialect may start with modifiers. */
  protected boolean hasAttributeModifiers() {
    // Only ECMAScript 4 dialects here; a subclass may widen it.
    return isECMAL4();
  }

  protected boolean isModifier(IElementType modifier) {
    return JSTokenTypes.MODIFIERS.contains(modifier);
  }

  /** The declarations of a dialect after modifiers, other than functions, classes, interfaces and variables. */
  protected boolean parseDialectSpecificSourceElements(PsiBuilder.Marker block) {
    // Default: no further kinds, so parseAttributeListOwner reports the expected-declaration
    // error.
    return false;
  }

  public void parseBlock() {
    parseBlockOrFunctionBody(BlockType.BLOCK);
  }

  /** Statements in braces, as a block statement. */
  protected void parseBlockOrFunctionBody(BlockType type) {
    PsiBuilder.Marker block = builder.mark();
    // Without an opening brace nothing is marked: the block marker is dropped and the error from
    // checkMatches stands alone.
    if (!checkMatches(builder, JSTokenTypes.LBRACE, "javascript.parser.message.expected.lbrace")) {
      block.drop();
      return;
    }
    // The eof test ends the loop when a brace is left open, and the closing check below then
    // reports the missing brace.
    while (builder.getTokenType() != JSTokenTypes.RBRACE && !builder.eof()) {
      parseSourceElement();
    }
    checkMatches(builder, JSTokenTypes.RBRACE, "javascript.parser.message.expected.rbrace");
    // The node is closed even when the closing brace is missing, so the partial block still
    // appears in the tree.
    block.done(JSElementTypes.BLOCK_STATEMENT);
  }

  /** The body of a function; false (and an error) when no brace opens it. */
  public boolean parseFunctionBody() {
    // The brace is tested first, so a missing body leaves no empty block node and the caller can
    // act on false.
    if (builder.getTokenType() != JSTokenTypes.LBRACE) {
      builder.error(JSBundle.message("javascript.parser.message.expected.lbrace"));
      return false;
    }
    parseBlockOrFunctionBody(BlockType.FUNCTION_BODY);
    return true;
  }

  public void parseEmptyStatement() {
    // The current token is consumed without a check; doParseStatement and parseClassMember call
    // this only at a semicolon.
    PsiBuilder.Marker statement = builder.mark();
    builder.advanceLexer();
    statement.done(JSElementTypes.EMPTY_STATEMENT);
  }

  /** A semicolon, stepped over if it is there. */
  public boolean checkForSemicolon() {
    if (builder.getTokenType() == JSTokenTypes.SEMICOLON) {
      builder.advanceLexer();
      return true;
    }
    return false;
  }

  /**
   * The end of a statement: a semicolon, or (inserted automatically) a line end, a closing brace or the end of the
   * text; anything else is an error.
   */
  public void forceCheckForSemicolon() {
    // Examples: `a = 1 }` passes, and so does `a = 1` at the end of the text or before a new line;
    // `a = 1 b = 2` on one line gets the error before b.
    if (checkForSemicolon()) return;
    if (builder.eof() || builder.getTokenType() == JSTokenTypes.RBRACE || hasSemanticLinefeedBefore(builder)) return;
    builder.error(JSBundle.message("javascript.parser.message.expected.newline.or.semicolon"));
  }

  public void parseVarStatement(boolean inForInitializationContext) {
    parseVarStatementNoMarker(inForInitializationContext, builder.mark());
  }

  /** {@code var}, {@code let} or {@code const} and the variables, closing the marker as the statement. */
  public void parseVarStatementNoMarker(boolean inForInitializationContext, PsiBuilder.Marker var) {
    IElementType type = builder.getTokenType();
    // The keyword is stepped over only if it is present, so a caller that stands at the first name
    // still gets a var statement node.
    if (type == JSTokenTypes.VAR_KEYWORD || type == JSTokenTypes.CONST_KEYWORD || type == JSTokenTypes.LET_KEYWORD) {
      builder.advanceLexer();
    }
    parseVarList(inForInitializationContext);
    // In a for head, the semicolon or the in or of that follows belongs to the loop header, so it
    // is left for parseForLoopHeader.
    if (!inForInitializationContext) forceCheckForSemicolon();
    var.done(JSStubElementTypes.VAR_STATEMENT);
    var.setCustomEdgeTokenBinders(INCLUDE_DOC_COMMENT_AT_LEFT, WhitespacesBinders.DEFAULT_RIGHT_BINDER);
  }

  /** Variables separated by commas, each with its type and initializer. */
  public void parseVarList(boolean inForInitializationContext) {
    boolean first = true;
    // Example: for `var a = 1, {b} = o` the first pass takes a with its initializer, and the comma
    // starts a second pass that hands {b} to the expression parser's destructuring parse.
    while (first || builder.getTokenType() == JSTokenTypes.COMMA) {
      if (!first) builder.advanceLexer();
      first = false;
      IElementType type = builder.getTokenType();
      // Destructuring patterns are allowed only in ECMAScript 6 dialects; elsewhere a brace fails
      // as a name below.
      if ((type == JSTokenTypes.LBRACE || type == JSTokenTypes.LBRACKET) && isECMA6()) {
        myJavaScriptParser.getExpressionParser().parseDestructuringElement(getVariableElementType());
        // continue goes back to the while test, so a comma after the pattern starts the next
        // variable.
        continue;
      }
      PsiBuilder.Marker variable = builder.mark();
      // A missing name ends the whole list; parseVarName has already reported it and dropped the
      // marker.
      if (!parseVarName(variable)) return;
      // An optional type annotation may stand between the name and the initializer.
      myJavaScriptParser.getExpressionParser().tryParseType();
      if (builder.getTokenType() == JSTokenTypes.EQ) {
        parseVariableInitializer(inForInitializationContext);
      }
      variable.done(getVariableElementType());
    }
  }

  /**
   * The name of a variable; an error (and the marker dropped) when there is none, and the token that stands there is
   * skipped unless it ends the statement, so that a caller's loop always goes on.
   */
  protected boolean parseVarName(PsiBuilder.Marker var) {
    IElementType type = builder.getTokenType();
    if (!isIdentifierToken(type)) {
      builder.error(JSBundle.message("javascript.parser.message.expected.variable.name"));
      if (type != null && type != JSTokenTypes.SEMICOLON && type != JSTokenTypes.RBRACE) builder.advanceLexer();
      var.drop();
      return false;
    }
    builder.advanceLexer();
    return true;
  }

  /** {@code = value}; in the head of a for loop the value holds no {@code in}. */
  protected void parseVariableInitializer(boolean inForInitializationContext) {
    builder.advanceLexer();
    if (!myJavaScriptParser.getExpressionParser().parseAssignmentExpression(!inForInitializationContext, false)) {
      builder.error(JSBundle.message("javascript.parser.message.expected.expression"));
    }
  }

  /**
   * Overridable so a dialect can use its own variable node; parseVarList uses it for plain and
   * destructured variables alike.
   */
  public IElementType getVariableElementType() {
    return JSStubElementTypes.VARIABLE;
  }

  /** {@code let (declarations)} of JavaScript 1.7; false, and nothing parsed, without the parenthesis. */
  public boolean parseLetDeclarations() {
    if (builder.getTokenType() != JSTokenTypes.LPAR) return false;
    builder.advanceLexer();
    // The marker opens after the parenthesis, so the var statement covers only the declarations
    // and the parentheses belong to the enclosing let statement.
    PsiBuilder.Marker declarations = builder.mark();
    parseVarList(false);
    declarations.done(JSStubElementTypes.VAR_STATEMENT);
    checkMatches(builder, JSTokenTypes.RPAR, "javascript.parser.message.expected.rparen");
    return true;
  }

  private void parseLetStatement() {
    PsiBuilder.Marker statement = builder.mark();
    builder.advanceLexer();
    // doParseStatement comes here only when a parenthesis follows let, so the result needs no
    // check.
    parseLetDeclarations();
    parseStatement();
    statement.done(JSElementTypes.LET_STATEMENT);
  }

  private void parseIfStatement() {
    PsiBuilder.Marker statement = builder.mark();
    parseIfStatementHeader();
    parseStatement();
    // A dangling else binds to the nearest if, because the nested parseStatement call reaches it
    // first.
    if (builder.getTokenType() == JSTokenTypes.ELSE_KEYWORD) {
      builder.advanceLexer();
      parseStatement();
    }
    statement.done(JSElementTypes.IF_STATEMENT);
  }

  /** {@code if (condition)}. */
  public void parseIfStatementHeader() {
    // The if keyword is stepped over without a check; callers stand on it.
    builder.advanceLexer();
    parseCondition();
  }

  private void parseCondition() {
    // Each part is checked on its own, so `if x) y` still parses the condition and the body after
    // reporting the missing parenthesis.
    checkMatches(builder, JSTokenTypes.LPAR, "javascript.parser.message.expected.lparen");
    myJavaScriptParser.getExpressionParser().parseExpression();
    checkMatches(builder, JSTokenTypes.RPAR, "javascript.parser.message.expected.rparen");
  }

  private void parseDoWhileStatement() {
    PsiBuilder.Marker statement = builder.mark();
    builder.advanceLexer();
    parseStatement();
    checkMatches(builder, JSTokenTypes.WHILE_KEYWORD, "javascript.parser.message.expected.while");
    parseCondition();
    // The semicolon is only optional here: after `do ... while (c)` another statement may follow
    // on the same line.
    checkForSemicolon();
    statement.done(JSElementTypes.DOWHILE_STATEMENT);
  }

  private void parseWhileStatement() {
    PsiBuilder.Marker statement = builder.mark();
    builder.advanceLexer();
    parseCondition();
    parseStatement();
    statement.done(JSElementTypes.WHILE_STATEMENT);
  }

  private void parseForStatement() {
    PsiBuilder.Marker statement = builder.mark();
    boolean forIn = parseForLoopHeader();
    parseStatement();
    // for-in, for-of and for-each loops all become FOR_IN_STATEMENT.
    statement.done(forIn ? JSElementTypes.FOR_IN_STATEMENT : JSElementTypes.FOR_STATEMENT);
  }

  /**
   * {@code for (init; condition; update)}, {@code for (x in object)}, {@code for (x of iterable)} or
   * {@code for each (x in object)}; true for the loops over the members of an object.
   */
  public boolean parseForLoopHeader() {
    builder.advanceLexer();
    // The for keyword is stepped over without a check; an each after it is consumed without a node
    // of its own.
    if (builder.getTokenType() == JSTokenTypes.EACH_KEYWORD) builder.advanceLexer();
    checkMatches(builder, JSTokenTypes.LPAR, "javascript.parser.message.expected.lparen");

    IElementType type = builder.getTokenType();
    if (type == JSTokenTypes.VAR_KEYWORD || type == JSTokenTypes.LET_KEYWORD || type == JSTokenTypes.CONST_KEYWORD) {
      // true keeps the var statement from demanding a statement end, so the in, of or semicolon
      // after it is read below.
      parseVarStatement(true);
    }
    else if (type != JSTokenTypes.SEMICOLON) {
      // Skipped for `for (;;)`, whose head starts with the first semicolon.
      myJavaScriptParser.getExpressionParser().parseExpressionOptional(false, false);
    }

    boolean forIn = false;
    // An in or of right after the initializer makes this a loop over members or values: `for (x of
    // list)` takes one expression after of and no semicolons.
    if (builder.getTokenType() == JSTokenTypes.IN_KEYWORD || builder.getTokenType() == JSTokenTypes.OF_KEYWORD) {
      forIn = true;
      builder.advanceLexer();
      myJavaScriptParser.getExpressionParser().parseExpression();
    }
    else {
      checkMatches(builder, JSTokenTypes.SEMICOLON, "javascript.parser.message.expected.semicolon");
      // The condition and the update may each be empty: for `for (;;)` both semicolon checks pass
      // and both parses are skipped.
      if (builder.getTokenType() != JSTokenTypes.SEMICOLON) myJavaScriptParser.getExpressionParser().parseExpressionOptional();
      checkMatches(builder, JSTokenTypes.SEMICOLON, "javascript.parser.message.expected.semicolon");
      if (builder.getTokenType() != JSTokenTypes.RPAR) myJavaScriptParser.getExpressionParser().parseExpressionOptional();
    }
    checkMatches(builder, JSTokenTypes.RPAR, "javascript.parser.message.expected.rparen");
    return forIn;
  }

  /** {@code break} or {@code continue}, with the label on the same line. */
  private void parseJumpStatement(IElementType statementType) {
    PsiBuilder.Marker statement = builder.mark();
    builder.advanceLexer();
    // A label counts only on the same line: in `break` followed by a line break and then `foo`,
    // the break ends at the line end and foo starts a new statement.
    if (isIdentifierToken(builder.getTokenType()) && !hasSemanticLinefeedBefore(builder)) {
      builder.advanceLexer();
    }
    forceCheckForSemicolon();
    statement.done(statementType);
  }

  private void parseReturnStatement() {
    PsiBuilder.Marker statement = builder.mark();
    builder.advanceLexer();
    // When return is followed by a line end, a semicolon or a closing brace, it returns no value,
    // and whatever follows starts its own statement.
    if (!hasSemanticLinefeedBefore(builder) && builder.getTokenType() != JSTokenTypes.SEMICOLON &&
        builder.getTokenType() != JSTokenTypes.RBRACE) {
      myJavaScriptParser.getExpressionParser().parseExpressionOptional();
    }
    forceCheckForSemicolon();
    statement.done(JSStubElementTypes.RETURN_STATEMENT);
  }

  private void parseWithStatement() {
    PsiBuilder.Marker statement = builder.mark();
    builder.advanceLexer();
    // parseCondition is reused because the object of with is also written in parentheses.
    parseCondition();
    parseStatement();
    statement.done(JSElementTypes.WITH_STATEMENT);
  }

  private void parseThrowStatement() {
    PsiBuilder.Marker statement = builder.mark();
    builder.advanceLexer();
    myJavaScriptParser.getExpressionParser().parseExpression();
    forceCheckForSemicolon();
    statement.done(JSElementTypes.THROW_STATEMENT);
  }

  private void parseTryStatement() {
    PsiBuilder.Marker statement = builder.mark();
    builder.advanceLexer();
    parseBlock();
    boolean hasHandler = false;
    // Several catch clauses in a row are accepted; hasHandler records that at least one catch or
    // finally came.
    while (builder.getTokenType() == JSTokenTypes.CATCH_KEYWORD) {
      parseCatchBlock();
      hasHandler = true;
    }
    if (builder.getTokenType() == JSTokenTypes.FINALLY_KEYWORD) {
      builder.advanceLexer();
      parseBlock();
      hasHandler = true;
    }
    // `try {}` with neither clause still gets a try statement node, plus the error.
    if (!hasHandler) builder.error(JSBundle.message("javascript.parser.message.expected.catch.or.finally"));
    statement.done(JSElementTypes.TRY_STATEMENT);
  }

  private void parseCatchBlock() {
    PsiBuilder.Marker block = builder.mark();
    builder.advanceLexer();
    checkMatches(builder, JSTokenTypes.LPAR, "javascript.parser.message.expected.lparen");
    IElementType type = builder.getTokenType();
    // `catch ({message})` destructures the caught value in ECMAScript 6 and gets the function
    // parser's parameter node type, as the plain name below does.
    if ((type == JSTokenTypes.LBRACE || type == JSTokenTypes.LBRACKET) && isECMA6()) {
      myJavaScriptParser.getExpressionParser().parseDestructuringElement(myJavaScriptParser.getFunctionParser().getParameterType());
    }
    else if (isIdentifierToken(type)) {
      PsiBuilder.Marker parameter = builder.mark();
      builder.advanceLexer();
      myJavaScriptParser.getExpressionParser().tryParseType();
      parameter.done(myJavaScriptParser.getFunctionParser().getParameterType());
    }
    else {
      builder.error(JSBundle.message("javascript.parser.message.expected.identifier"));
    }
    if (builder.getTokenType() == JSTokenTypes.IF_KEYWORD) { // a conditional catch of JavaScript 1.5
      builder.advanceLexer();
      myJavaScriptParser.getExpressionParser().parseExpression();
    }
    checkMatches(builder, JSTokenTypes.RPAR, "javascript.parser.message.expected.rparen");
    parseBlock();
    block.done(JSElementTypes.CATCH_BLOCK);
  }

  private void parseSwitchStatement() {
    PsiBuilder.Marker statement = builder.mark();
    builder.advanceLexer();
    parseCondition();
    // If the brace is missing, no clauses are parsed and the switch node covers only the head.
    if (checkMatches(builder, JSTokenTypes.LBRACE, "javascript.parser.message.expected.lbrace")) {
      while (builder.getTokenType() != JSTokenTypes.RBRACE && !builder.eof()) {
        IElementType type = builder.getTokenType();
        if (type == JSTokenTypes.CASE_KEYWORD || type == JSTokenTypes.DEFAULT_KEYWORD) {
          parseCaseClause();
        }
        else {
          // Only tokens before the first case or default reach this branch, because a clause
          // consumes everything up to the next case, default or closing brace; each such token is
          // wrapped in its own error node.
          PsiBuilder.Marker error = builder.mark();
          builder.advanceLexer();
          error.error(JSBundle.message("javascript.parser.message.expected.catch.or.default"));
        }
      }
      checkMatches(builder, JSTokenTypes.RBRACE, "javascript.parser.message.expected.rbrace");
    }
    statement.done(JSElementTypes.SWITCH_STATEMENT);
  }

  private void parseCaseClause() {
    PsiBuilder.Marker clause = builder.mark();
    if (builder.getTokenType() == JSTokenTypes.CASE_KEYWORD) {
      builder.advanceLexer();
      myJavaScriptParser.getExpressionParser().parseExpression();
    }
    else {
      // default: the keyword alone; the colon is checked below.
      builder.advanceLexer();
    }
    checkMatches(builder, JSTokenTypes.COLON, "javascript.parser.message.expected.colon");
    IElementType type;
    // A clause runs up to the next case or default, so statements that fall through belong to the
    // clause before them.
    while ((type = builder.getTokenType()) != JSTokenTypes.CASE_KEYWORD && type != JSTokenTypes.DEFAULT_KEYWORD &&
           type != JSTokenTypes.RBRACE && !builder.eof()) {
      parseSourceElement();
    }
    clause.done(JSElementTypes.CASE_CLAUSE);
  }

  /**
   * A class from its keyword on: name, type parameters, the extended and implemented types and the members in
   * braces; as an expression the name may be missing.
   */
  public void parseClassNoMarker(PsiBuilder.Marker clazz, boolean isExpression) {
    builder.advanceLexer();
    // extends and implements may count as identifier tokens, and leaving them out keeps `class
    // extends Base {}` from taking extends as the name.
    if (isIdentifierToken(builder.getTokenType()) && builder.getTokenType() != JSTokenTypes.EXTENDS_KEYWORD &&
        builder.getTokenType() != JSTokenTypes.IMPLEMENTS_KEYWORD) {
      builder.advanceLexer();
    }
    else if (!isExpression) {
      builder.error(JSBundle.message("javascript.parser.message.expected.name"));
    }
    myJavaScriptParser.getFunctionParser().tryParseTypeParameterList();
    // extends must come before implements; in the reverse order the extends is left where the
    // brace is expected, which gives the lbrace error.
    if (builder.getTokenType() == JSTokenTypes.EXTENDS_KEYWORD) parseReferenceList();
    if (builder.getTokenType() == JSTokenTypes.IMPLEMENTS_KEYWORD) parseReferenceList();

    if (checkMatches(builder, JSTokenTypes.LBRACE, "javascript.parser.message.expected.lbrace")) {
      while (builder.getTokenType() != JSTokenTypes.RBRACE && !builder.eof()) {
        parseClassMember();
      }
      checkMatches(builder, JSTokenTypes.RBRACE, "javascript.parser.message.expected.rbrace");
    }
    // Closed even without braces, so the class node and its name stay in the tree.
    clazz.done(getClassElementType());
    clazz.setCustomEdgeTokenBinders(INCLUDE_DOC_COMMENT_AT_LEFT, WhitespacesBinders.DEFAULT_RIGHT_BINDER);
  }

  /** A member of a class: a declaration with modifiers. */
  protected void parseClassMember() {
    // Stray semicolons between members become empty statements.
    if (builder.getTokenType() == JSTokenTypes.SEMICOLON) {
      parseEmptyStatement();
    }
    else {
      // Members go through the ordinary source-element path; a dialect with its own member syntax
      // overrides this method.
      parseSourceElement();
    }
  }

  protected IElementType getClassElementType() {
    return JSStubElementTypes.CLASS;
  }

  /** An interface of ECMAScript 4: like a class, its members declared only. */
  protected void parseInterfaceNoMarker(PsiBuilder.Marker block) {
    // Parsed exactly like a class, including the node type from getClassElementType.
    parseClassNoMarker(block, false);
  }

  /** {@code extends} or {@code implements} and the types after it. */
  protected void parseReferenceList() {
    IElementType keyword = builder.getTokenType();
    PsiBuilder.Marker list = builder.mark();
    builder.advanceLexer();
    boolean first = true;
    while (first || builder.getTokenType() == JSTokenTypes.COMMA) {
      if (!first) builder.advanceLexer();
      first = false;
      // Where no qualified type name is found, an ECMAScript 6 extends takes an expression
      // instead; implements, or extends in another dialect, ends the list with an error.
      if (!myJavaScriptParser.getExpressionParser().parseQualifiedTypeName()) {
        if (isECMA6() && keyword == JSTokenTypes.EXTENDS_KEYWORD) {
          myJavaScriptParser.getExpressionParser().parseSimpleExpression(); // ECMAScript 6 extends any expression
        }
        else {
          builder.error(JSBundle.message("javascript.parser.message.expected.typename"));
          break;
        }
      }
    }
    // The keyword read before the advance decides the node type of the list.
    list.done(keyword == JSTokenTypes.EXTENDS_KEYWORD ? JSStubElementTypes.EXTENDS_LIST : JSStubElementTypes.IMPLEMENTS_LIST);
  }

  /** Steps over the name of the given type; an error when it is none. */
  protected boolean checkIdentifier(IElementType tokenType) {
    if (isIdentifierToken(tokenType)) {
      builder.advanceLexer();
      return true;
    }
    builder.error(JSBundle.message("javascript.parser.message.expected.name"));
    return false;
  }

  /** Whether the dialect has the imports and exports of ECMAScript 6 modules. */
  protected boolean isAcceptES6ExportImports() {
    return isECMA6();
  }

  /**
   * {@code import "module";}, {@code import name from "module";}, {@code import * as name from "module";} and
   * {@code import {a, b as c} from "module";} (a default name may come before the last two, after a comma).
   */
  protected void parseES6ImportStatement() {
    PsiBuilder.Marker statement = builder.mark();
    builder.advanceLexer();

    // A string right after import is the `import "module"` form, which has no bindings; the from
    // clause call below then takes the string.
    if (!JSTokenTypes.STRING_LITERALS.contains(builder.getTokenType())) {
      boolean needBindings = true;
      // from is taken as a default name only when no string follows it: in `import from "m"` it is
      // not a name, while `import from from "m"` imports a default named from.
      if (isIdentifierToken(builder.getTokenType()) &&
          !(builder.getTokenType() == JSTokenTypes.FROM_KEYWORD && JSTokenTypes.STRING_LITERALS.contains(builder.lookAhead(1)))) {
        PsiBuilder.Marker binding = builder.mark();
        builder.advanceLexer();
        binding.done(ES6ElementTypes.IMPORTED_BINDING);
        needBindings = false;
        // A comma after the default name means a namespace or a braced list must follow, so
        // needBindings is set back to true.
        if (builder.getTokenType() == JSTokenTypes.COMMA) {
          builder.advanceLexer();
          needBindings = true;
        }
      }
      if (builder.getTokenType() == JSTokenTypes.MULT) {
        PsiBuilder.Marker binding = builder.mark();
        builder.advanceLexer();
        // `* as name`: the as and the name are checked, but a failed check does not stop the
        // binding node from closing.
        checkMatches(builder, JSTokenTypes.AS_KEYWORD, "javascript.parser.message.expected.as");
        checkIdentifier(builder.getTokenType());
        binding.done(ES6ElementTypes.IMPORTED_BINDING);
      }
      else if (builder.getTokenType() == JSTokenTypes.LBRACE) {
        parseSpecifiers(ES6ElementTypes.IMPORT_SPECIFIER, ES6ElementTypes.IMPORT_SPECIFIER_ALIAS);
      }
      else if (needBindings) {
        builder.error(JSBundle.message("javascript.parser.message.expected.import.bindings"));
      }
    }
    // true: every import form requires a from clause or the module string.
    parseFromClause(true);
    forceCheckForSemicolon();
    statement.done(ES6ElementTypes.IMPORT_DECLARATION);
  }

  /** {@code {name, name as alias}}: each a specifier, its alias a node of its own. */
  private void parseSpecifiers(IElementType specifierType, IElementType aliasType) {
    builder.advanceLexer();
    while (builder.getTokenType() != JSTokenTypes.RBRACE && !builder.eof()) {
      // Example: `{a, b as c}` yields two specifiers, and the second holds an alias node that
      // covers c.
      PsiBuilder.Marker specifier = builder.mark();
      if (JSKeywordSets.IDENTIFIER_NAMES.contains(builder.getTokenType())) {
        builder.advanceLexer();
      }
      else {
        builder.error(JSBundle.message("javascript.parser.message.expected.name"));
        specifier.drop();
        // A missing name ends the list; the closing-brace check then reports the brace unless the
        // next token is one.
        break;
      }
      if (builder.getTokenType() == JSTokenTypes.AS_KEYWORD) {
        builder.advanceLexer();
        PsiBuilder.Marker alias = builder.mark();
        if (JSKeywordSets.IDENTIFIER_NAMES.contains(builder.getTokenType())) {
          builder.advanceLexer();
          alias.done(aliasType);
        }
        else {
          alias.drop();
          builder.error(JSBundle.message("javascript.parser.message.expected.name"));
        }
      }
      specifier.done(specifierType);
      // No comma means the list is over; a trailing comma, as in `{a, }`, is accepted because the
      // loop then sees the brace.
      if (builder.getTokenType() != JSTokenTypes.COMMA) break;
      builder.advanceLexer();
    }
    checkMatches(builder, JSTokenTypes.RBRACE, "javascript.parser.message.expected.rbrace");
  }

  /** {@code from "module"}, or (in {@code import "module"}) the module alone. */
  private void parseFromClause(boolean required) {
    IElementType type = builder.getTokenType();
    // With neither from nor a string, nothing is marked and only a required clause gives an error;
    // `export {a};` depends on this.
    if (type != JSTokenTypes.FROM_KEYWORD && !JSTokenTypes.STRING_LITERALS.contains(type)) {
      if (required) builder.error(JSBundle.message("javascript.parser.message.expected.from"));
      return;
    }
    PsiBuilder.Marker from = builder.mark();
    // In `import "m"` there is no from keyword, so the clause holds only the string.
    if (type == JSTokenTypes.FROM_KEYWORD) builder.advanceLexer();
    if (JSTokenTypes.STRING_LITERALS.contains(builder.getTokenType())) {
      builder.advanceLexer();
    }
    else {
      builder.error(JSBundle.message("javascript.parser.message.expected.string.literal"));
    }
    from.done(ES6ElementTypes.FROM_CLAUSE);
  }

  /**
   * {@code export default value}, {@code export * from "module"}, {@code export {a, b as c} [from "module"]} and
   * {@code export} before a declaration; false, with nothing parsed, for any other token after {@code export}.
   */
  protected boolean tryParserES6ExportStatement() {
    // The marker opens before export, so rollbackTo can put the builder back at the export keyword
    // when no form matches.
    PsiBuilder.Marker statement = builder.mark();
    builder.advanceLexer();
    IElementType type = builder.getTokenType();

    if (type == JSTokenTypes.DEFAULT_KEYWORD) {
      builder.advanceLexer();
      parseES6ExportDefaultAssignmentBody();
      statement.done(ES6ElementTypes.EXPORT_DEFAULT_ASSIGNMENT);
    }
    else if (type == JSTokenTypes.MULT) {
      builder.advanceLexer();
      parseFromClause(true);
      forceCheckForSemicolon();
      statement.done(ES6ElementTypes.EXPORT_DECLARATION);
    }
    else if (type == JSTokenTypes.LBRACE) {
      parseSpecifiers(ES6ElementTypes.EXPORT_SPECIFIER, ES6ElementTypes.EXPORT_SPECIFIER_ALIAS);
      parseFromClause(false);
      forceCheckForSemicolon();
      statement.done(ES6ElementTypes.EXPORT_DECLARATION);
    }
    else if (EXPORTED_DECLARATION_STARTS.contains(type)) {
      // The declaration becomes a source element nested in the export node: `export const a = 1;`
      // gives a var statement inside the export declaration.
      parseSourceElement();
      statement.done(ES6ElementTypes.EXPORT_DECLARATION);
    }
    else {
      // Rolling back undoes the step over export, so doParseStatement can try its later branches
      // from the same token.
      statement.rollbackTo();
      return false;
    }
    // Runs for all four accepted forms, so a doc comment right before export joins the export
    // node.
    statement.setCustomEdgeTokenBinders(INCLUDE_DOC_COMMENT_AT_LEFT, WhitespacesBinders.DEFAULT_RIGHT_BINDER);
    return true;
  }

  /** What {@code export default} exports: a function, a class or the value of an expression. */
  protected void parseES6ExportDefaultAssignmentBody() {
    IElementType type = builder.getTokenType();
    if (type == JSTokenTypes.FUNCTION_KEYWORD) {
      // A function after export default is parsed as an expression, so it may have no name, like
      // the class below.
      myJavaScriptParser.getFunctionParser().parseFunctionExpression();
    }
    else if (type == JSTokenTypes.CLASS_KEYWORD) {
      parseClassNoMarker(builder.mark(), true);
    }
    else {
      if (!myJavaScriptParser.getExpressionParser().parseAssignmentExpression(true, false)) {
        builder.error(JSBundle.message("javascript.parser.message.expected.expression"));
      }
      // Only the expression form checks for a statement end; the function and class forms end at
      // their closing brace.
      forceCheckForSemicolon();
    }
  }
}
