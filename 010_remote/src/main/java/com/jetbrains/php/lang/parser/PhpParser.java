/*
 * Builds the PHP tree from the lexer's tokens through PsiBuilder markers in one recursive-descent
 * pass. parse loops parseStatement to the end of input. Statements dispatch to declarations,
 * keyword statements or expression statements, and expressions descend from parseExpression
 * through assignment, unary and primary forms into postfix chains. Each method starts at the
 * builder's current token and leaves it after what it read; the only shared state is the builder's
 * position and its open markers, which must be done, dropped or rolled back innermost first.
 * Recovery loops check that the offset moved and otherwise consume one token as an error. Keywords
 * are compared lowercased.
 */
package com.jetbrains.php.lang.parser;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Parses PHP files: namespaces, use statements, classes, interfaces, traits and enums with their methods, fields and
 * constants, functions, constants, doc comments, the statements of bodies (blocks, if, loops, switch, try, return,
 * throw, break, continue) and expressions: calls of functions and methods with their arguments, new, closures,
 * variables, literals, arrays, assignments and operators (kept in a row, without precedence).
 */
public class PhpParser implements PsiParser {
  /**
   * A run of these may come before a class keyword, as in final readonly class; isClassStart
   * rejects a run that ends in anything else.
   */
  private static final Set<String> CLASS_MODIFIERS = Set.of("abstract", "final", "readonly");
  private static final Set<String> CLASS_KEYWORDS = Set.of("class", "interface", "trait", "enum");
  /**
   * Skipped before a member in any order and number; var is treated as one of them.
   */
  private static final Set<String> MEMBER_MODIFIERS = Set.of("public", "protected", "private", "static", "abstract", "final", "var", "readonly");
  private static final Set<String> PROMOTION_MODIFIERS = Set.of("public", "protected", "private", "readonly");
  /**
   * Accepted as a cast only when the parentheses hold exactly that one name: (string) $x is a
   * cast, and (Foo) $x is not.
   */
  private static final Set<String> CASTS = Set.of("int", "integer", "float", "double", "real", "string", "bool", "boolean", "array", "object", "unset", "binary");
  /**
   * Excluded from binary operators so that an assignment nests to the right: $a = $b = 1 gives an
   * assignment of $a whose value is the assignment of $b.
   */
  private static final Set<String> ASSIGNMENTS = Set.of("=", "+=", "-=", "*=", "/=", ".=", "%=", "**=", "??=", "&=", "|=", "^=", "<<=", ">>=");
  /**
   * & marks by-reference operands and $ marks variable variables such as $$name; each applies to
   * the next unary only.
   */
  private static final Set<String> PREFIX_OPERATORS = Set.of("!", "-", "+", "~", "@", "&", "++", "--", "...", "$");
  /**
   * These never continue a row of operands. =>, the arrows and :: are read by array items, foreach
   * and postfix chains, and the rest are prefix, postfix or attribute marks.
   */
  private static final Set<String> NOT_BINARY = Set.of("=>", "->", "?->", "::", "...", "!", "~", "@", "$", "#", "++", "--");
  private static final Set<String> WORD_OPERATORS = Set.of("instanceof", "and", "or", "xor");
  /**
   * Each takes a whole expression as its operand. throw as a statement is caught earlier by
   * parseKeywordStatement; here it serves expression positions such as $a ?? throw $e.
   */
  private static final Set<String> PREFIX_KEYWORDS = Set.of("print", "yield", "clone", "include", "include_once", "require", "require_once", "throw");
  /**
   * Parsed as LANGUAGE_CONSTRUCT primaries whose parentheses are optional, so exit; needs none.
   */
  private static final Set<String> CONSTRUCTS = Set.of("isset", "empty", "unset", "exit", "die");

  @Override
  @NotNull
  public ASTNode parse(@NotNull IElementType root, @NotNull PsiBuilder builder) {
    PsiBuilder.Marker file = builder.mark();
    // Keeps moving because parseStatement consumes at least one token whenever input remains.
    while (!builder.eof()) {
      parseStatement(builder);
    }
    file.done(root);
    return builder.getTreeBuilt();
  }

  // ---- statements

  private static void parseStatement(PsiBuilder builder) {
    int start = builder.getCurrentOffset();
    parseStatementOnce(builder);
    // Progress guard: if nothing was consumed, one token becomes an error element, e.g. a stray )
    // at top level. The block loops that call this rely on it too.
    if (builder.getCurrentOffset() == start && !builder.eof()) {
      errorAdvance(builder, "statement expected");
    }
  }

  private static void parseStatementOnce(PsiBuilder builder) {
    IElementType type = builder.getTokenType();
    // Consumed as bare tokens outside any element.
    if (type == PhpTokenTypes.INLINE_HTML || type == PhpTokenTypes.PHP_OPENING_TAG || type == PhpTokenTypes.PHP_CLOSING_TAG ||
        type == PhpTokenTypes.SEMICOLON) {
      builder.advanceLexer();
      return;
    }
    // The marker opened before a doc comment or attributes lets a following declaration's element
    // include them. With no declaration the marker is dropped, which leaves the doc comment as a
    // standalone element and the attribute tokens loose.
    if (type == PhpTokenTypes.DOC_COMMENT_START || isAttributeStart(builder)) {
      PsiBuilder.Marker marker = builder.mark();
      if (type == PhpTokenTypes.DOC_COMMENT_START) {
        parseDocComment(builder);
      }
      skipAttributes(builder);
      if (!parseDeclaration(builder, marker)) {
        marker.drop();
      }
      return;
    }
    if (parseDeclaration(builder, null)) {
      return;
    }
    // namespace followed by \ is a relative name such as namespace\foo() and is left to the
    // expression path.
    if (isKeyword(builder, "namespace") && builder.lookAhead(1) != PhpTokenTypes.BACKSLASH) {
      PsiBuilder.Marker namespace = builder.mark();
      builder.advanceLexer();
      while (builder.getTokenType() == PhpTokenTypes.IDENTIFIER || builder.getTokenType() == PhpTokenTypes.BACKSLASH) {
        builder.advanceLexer();
      }
      // In the braced form the statements become children of NAMESPACE. In the ; form NAMESPACE
      // holds only the header, and the statements after it are its siblings.
      if (builder.getTokenType() == PhpTokenTypes.LBRACE) {
        builder.advanceLexer();
        while (!builder.eof() && builder.getTokenType() != PhpTokenTypes.RBRACE) {
          parseStatement(builder);
        }
        builder.advanceLexer();
      }
      else if (builder.getTokenType() == PhpTokenTypes.SEMICOLON) {
        builder.advanceLexer();
      }
      namespace.done(PhpElementTypes.NAMESPACE);
      return;
    }
    // Imports are not broken into parts; everything through the ; is one USE_LIST.
    if (isKeyword(builder, "use")) {
      PsiBuilder.Marker use = builder.mark();
      skipToStatementEnd(builder);
      use.done(PhpElementTypes.USE_LIST);
      return;
    }
    if (type == PhpTokenTypes.LBRACE) {
      parseBlock(builder);
      return;
    }
    // Keywords not handled there, such as new or print, return false with nothing consumed and
    // continue as expressions below.
    if (type == PhpTokenTypes.KEYWORD && parseKeywordStatement(builder, text(builder))) {
      return;
    }
    // If no expression starts here, the marker is dropped, nothing is consumed, and parseStatement
    // reports the token.
    PsiBuilder.Marker statement = builder.mark();
    if (parseExpression(builder)) {
      expectSemicolon(builder);
      statement.done(PhpElementTypes.STATEMENT);
    }
    else {
      statement.drop();
    }
  }

  /**
   * A class, a function or a const statement, in the marker given (that holds its doc comment) or a new one.
   */
  private static boolean parseDeclaration(PsiBuilder builder, PsiBuilder.Marker marker) {
    if (isClassStart(builder)) {
      parseClass(builder, marker != null ? marker : builder.mark());
      return true;
    }
    // Only a named function is a declaration; function ( falls through and is parsed as a closure.
    if (isKeyword(builder, "function") && isFunctionName(builder, 1)) {
      parseFunction(builder, marker != null ? marker : builder.mark(), PhpElementTypes.FUNCTION);
      return true;
    }
    if (isKeyword(builder, "const")) {
      parseConstants(builder, marker != null ? marker : builder.mark(), PhpElementTypes.CONSTANTS, PhpElementTypes.CONSTANT);
      return true;
    }
    return false;
  }

  private static boolean isFunctionName(PsiBuilder builder, int steps) {
    IElementType next = builder.lookAhead(steps);
    // steps counts tokens past the current one; a by-reference & before the name is skipped, and
    // keywords are accepted as names.
    if (next == PhpTokenTypes.OPERATION && "&".equals(lookAheadText(builder, steps))) {
      next = builder.lookAhead(steps + 1);
    }
    return next == PhpTokenTypes.IDENTIFIER || next == PhpTokenTypes.KEYWORD;
  }

  private static boolean parseKeywordStatement(PsiBuilder builder, String keyword) {
    // Wraps the whole statement. A branch that does not apply drops it before consuming anything,
    // so the caller can try other rules.
    PsiBuilder.Marker statement = builder.mark();
    IElementType type;
    switch (keyword) {
      case "if" -> {
        builder.advanceLexer();
        parseCondition(builder);
        // Bodies are single statements, so a braced body becomes a GROUP_STATEMENT child and an
        // unbraced one becomes a plain statement.
        parseStatement(builder);
        // elseif branches become children of IF, whereas else if makes an ELSE whose statement is
        // a nested IF.
        while (isKeyword(builder, "elseif")) {
          PsiBuilder.Marker elseIf = builder.mark();
          builder.advanceLexer();
          parseCondition(builder);
          parseStatement(builder);
          elseIf.done(PhpElementTypes.ELSE_IF);
        }
        if (isKeyword(builder, "else")) {
          PsiBuilder.Marker elseBranch = builder.mark();
          builder.advanceLexer();
          parseStatement(builder);
          elseBranch.done(PhpElementTypes.ELSE);
        }
        type = PhpElementTypes.IF;
      }
      case "while" -> {
        builder.advanceLexer();
        parseCondition(builder);
        parseStatement(builder);
        type = PhpElementTypes.WHILE;
      }
      case "do" -> {
        builder.advanceLexer();
        parseStatement(builder);
        if (isKeyword(builder, "while")) {
          builder.advanceLexer();
          parseCondition(builder);
        }
        else {
          builder.error("while expected");
        }
        expectSemicolon(builder);
        type = PhpElementTypes.DO_WHILE;
      }
      case "for" -> {
        builder.advanceLexer();
        expect(builder, PhpTokenTypes.LPAREN, "( expected");
        // Exactly three clauses, each a comma list that may be empty: for (;;) reads three empty
        // lists and both semicolons.
        for (int part = 0; part < 3; part++) {
          parseExpressionList(builder);
          if (part < 2) expect(builder, PhpTokenTypes.SEMICOLON, "; expected");
        }
        expect(builder, PhpTokenTypes.RPAREN, ") expected");
        parseStatement(builder);
        type = PhpElementTypes.FOR;
      }
      case "foreach" -> {
        builder.advanceLexer();
        expect(builder, PhpTokenTypes.LPAREN, "( expected");
        parseExpression(builder);
        if (isKeyword(builder, "as")) {
          builder.advanceLexer();
          // The value expression stops before => because => is never binary, so as $k => $v reads
          // $k, then =>, then $v.
          parseExpression(builder);
          if (isOperator(builder, "=>")) {
            builder.advanceLexer();
            parseExpression(builder);
          }
        }
        else {
          builder.error("as expected");
        }
        expect(builder, PhpTokenTypes.RPAREN, ") expected");
        parseStatement(builder);
        type = PhpElementTypes.FOREACH;
      }
      case "switch" -> {
        builder.advanceLexer();
        parseCondition(builder);
        expect(builder, PhpTokenTypes.LBRACE, "{ expected");
        while (isKeyword(builder, "case") || isKeyword(builder, "default")) {
          PsiBuilder.Marker caseMarker = builder.mark();
          if (isKeyword(builder, "case")) {
            builder.advanceLexer();
            // The case expression stops before : because a bare : is an operator only inside an
            // open ternary; a ; is accepted in place of :.
            parseExpression(builder);
          }
          else {
            builder.advanceLexer();
          }
          if (isOperator(builder, ":") || builder.getTokenType() == PhpTokenTypes.SEMICOLON) builder.advanceLexer();
          else builder.error(": expected");
          // A case body runs until the next case, default or }.
          while (!builder.eof() && builder.getTokenType() != PhpTokenTypes.RBRACE && !isKeyword(builder, "case") && !isKeyword(builder, "default")) {
            parseStatement(builder);
          }
          caseMarker.done(PhpElementTypes.CASE);
        }
        expect(builder, PhpTokenTypes.RBRACE, "} expected");
        type = PhpElementTypes.SWITCH;
      }
      case "try" -> {
        builder.advanceLexer();
        parseBlock(builder);
        while (isKeyword(builder, "catch")) {
          PsiBuilder.Marker catchMarker = builder.mark();
          builder.advanceLexer();
          // The caught types and the variable are skipped as balanced parentheses and are not
          // parsed into elements.
          if (builder.getTokenType() == PhpTokenTypes.LPAREN) skipBalanced(builder, PhpTokenTypes.LPAREN, PhpTokenTypes.RPAREN);
          parseBlock(builder);
          catchMarker.done(PhpElementTypes.CATCH);
        }
        if (isKeyword(builder, "finally")) {
          PsiBuilder.Marker finallyMarker = builder.mark();
          builder.advanceLexer();
          parseBlock(builder);
          finallyMarker.done(PhpElementTypes.FINALLY);
        }
        type = PhpElementTypes.TRY;
      }
      case "return", "throw" -> {
        builder.advanceLexer();
        // return; and return before ?> have no operand.
        if (builder.getTokenType() != PhpTokenTypes.SEMICOLON && builder.getTokenType() != PhpTokenTypes.PHP_CLOSING_TAG) {
          parseExpression(builder);
        }
        expectSemicolon(builder);
        type = keyword.equals("return") ? PhpElementTypes.RETURN : PhpElementTypes.THROW;
      }
      case "break", "continue" -> {
        builder.advanceLexer();
        // Only a literal level, as in break 2.
        if (builder.getTokenType() == PhpTokenTypes.NUMBER) builder.advanceLexer();
        expectSemicolon(builder);
        type = keyword.equals("break") ? PhpElementTypes.BREAK : PhpElementTypes.CONTINUE;
      }
      case "echo", "global" -> {
        builder.advanceLexer();
        parseExpressionList(builder);
        expectSemicolon(builder);
        type = PhpElementTypes.STATEMENT;
      }
      case "static" -> {
        // static $x is a static variable declaration. Any other static, as in static::m() or
        // static function, is left for expressions with nothing consumed.
        if (builder.lookAhead(1) != PhpTokenTypes.VARIABLE) {
          statement.drop();
          return false;
        }
        builder.advanceLexer();
        parseExpressionList(builder);
        expectSemicolon(builder);
        type = PhpElementTypes.STATEMENT;
      }
      default -> {
        statement.drop();
        return false;
      }
    }
    statement.done(type);
    return true;
  }

  private static void parseCondition(PsiBuilder builder) {
    // Errors are recorded without stopping, so a missing ) still lets the caller go on to the
    // body.
    expect(builder, PhpTokenTypes.LPAREN, "( expected");
    if (!parseExpression(builder)) builder.error("expression expected");
    expect(builder, PhpTokenTypes.RPAREN, ") expected");
  }

  private static void parseBlock(PsiBuilder builder) {
    // Without { nothing is consumed and no GROUP_STATEMENT is made.
    if (builder.getTokenType() != PhpTokenTypes.LBRACE) {
      builder.error("{ expected");
      return;
    }
    PsiBuilder.Marker block = builder.mark();
    builder.advanceLexer();
    while (!builder.eof() && builder.getTokenType() != PhpTokenTypes.RBRACE) {
      parseStatement(builder);
    }
    expect(builder, PhpTokenTypes.RBRACE, "} expected");
    block.done(PhpElementTypes.GROUP_STATEMENT);
  }

  // ---- declarations

  private static boolean isClassStart(PsiBuilder builder) {
    if (builder.getTokenType() != PhpTokenTypes.KEYWORD) {
      return false;
    }
    // Looks ahead without consuming, starting at the current token (step 0). abstract class gives
    // true and abstract function gives false; a run must end at a class keyword, so modifiers
    // alone never start a class.
    for (int i = 0; ; i++) {
      IElementType type = builder.lookAhead(i);
      if (type != PhpTokenTypes.KEYWORD) {
        return false;
      }
      String text = lookAheadText(builder, i).toLowerCase();
      if (CLASS_KEYWORDS.contains(text)) {
        return true;
      }
      if (!CLASS_MODIFIERS.contains(text)) {
        return false;
      }
    }
  }

  private static void parseClass(PsiBuilder builder, PsiBuilder.Marker marker) {
    while (builder.getTokenType() == PhpTokenTypes.KEYWORD && CLASS_MODIFIERS.contains(text(builder))) {
      builder.advanceLexer();
    }
    // The class keyword, which isClassStart has ensured is here.
    builder.advanceLexer();
    if (builder.getTokenType() == PhpTokenTypes.IDENTIFIER) {
      builder.advanceLexer();
    }
    parseClassRest(builder, marker);
  }

  /**
   * After the class's name: the backed type of an enum, extends and implements, and the body.
   */
  private static void parseClassRest(PsiBuilder builder, PsiBuilder.Marker marker) {
    if (isOperator(builder, ":")) {
      builder.advanceLexer();
      parseType(builder);
    }
    // extends and implements may repeat, each with comma-separated names that become
    // CLASS_REFERENCE elements of backslash-joined identifiers.
    while (isKeyword(builder, "extends") || isKeyword(builder, "implements")) {
      builder.advanceLexer();
      do {
        if (builder.getTokenType() == PhpTokenTypes.COMMA) {
          builder.advanceLexer();
        }
        PsiBuilder.Marker reference = builder.mark();
        while (builder.getTokenType() == PhpTokenTypes.IDENTIFIER || builder.getTokenType() == PhpTokenTypes.BACKSLASH) {
          builder.advanceLexer();
        }
        reference.done(PhpElementTypes.CLASS_REFERENCE);
      }
      while (builder.getTokenType() == PhpTokenTypes.COMMA);
    }
    if (builder.getTokenType() == PhpTokenTypes.LBRACE) {
      builder.advanceLexer();
      while (!builder.eof() && builder.getTokenType() != PhpTokenTypes.RBRACE) {
        int start = builder.getCurrentOffset();
        parseMember(builder);
        // The same progress guard as in parseStatement, applied to members.
        if (builder.getCurrentOffset() == start) {
          errorAdvance(builder, "class member expected");
        }
      }
      if (builder.getTokenType() == PhpTokenTypes.RBRACE) {
        builder.advanceLexer();
      }
    }
    else {
      builder.error("{ expected");
    }
    // The marker may already hold a doc comment and attributes, or the class keyword for new
    // class; all of them end up inside CLASS.
    marker.done(PhpElementTypes.CLASS);
  }

  private static void parseMember(PsiBuilder builder) {
    PsiBuilder.Marker member = builder.mark();
    if (builder.getTokenType() == PhpTokenTypes.DOC_COMMENT_START) {
      parseDocComment(builder);
      // A doc comment before } or before another doc comment belongs to no member, so the member
      // marker is dropped and the comment stays alone in the class.
      if (builder.getTokenType() == PhpTokenTypes.RBRACE || builder.getTokenType() == PhpTokenTypes.DOC_COMMENT_START) {
        member.drop();
        return;
      }
    }
    skipAttributes(builder);
    // Modifiers are consumed without checking their order or what follows them.
    while (builder.getTokenType() == PhpTokenTypes.KEYWORD && MEMBER_MODIFIERS.contains(text(builder))) {
      builder.advanceLexer();
    }
    if (isKeyword(builder, "function")) {
      parseFunction(builder, member, PhpElementTypes.CLASS_METHOD);
      return;
    }
    if (isKeyword(builder, "const")) {
      parseConstants(builder, member, PhpElementTypes.CLASS_CONSTANTS, PhpElementTypes.CLASS_CONSTANT);
      return;
    }
    // Trait use, including its {...} adaptation block, and enum case are consumed to their end as
    // a STATEMENT.
    if (isKeyword(builder, "use") || isKeyword(builder, "case")) {
      skipToStatementEnd(builder);
      member.done(PhpElementTypes.STATEMENT);
      return;
    }
    // A typed property begins with its type.
    if (builder.getTokenType() != PhpTokenTypes.VARIABLE) {
      parseType(builder);
    }
    // Without a variable, the tokens through the statement end are taken into CLASS_FIELDS
    // unparsed.
    if (builder.getTokenType() != PhpTokenTypes.VARIABLE) {
      skipToStatementEnd(builder);
      member.done(PhpElementTypes.CLASS_FIELDS);
      return;
    }
    while (builder.getTokenType() == PhpTokenTypes.VARIABLE) {
      PsiBuilder.Marker field = builder.mark();
      builder.advanceLexer();
      if (isOperator(builder, "=")) {
        builder.advanceLexer();
        parseExpression(builder);
      }
      field.done(PhpElementTypes.CLASS_FIELD);
      if (builder.getTokenType() != PhpTokenTypes.COMMA) break;
      builder.advanceLexer();
    }
    expectSemicolon(builder);
    member.done(PhpElementTypes.CLASS_FIELDS);
  }

  /**
   * const [TYPE] NAME = VALUE, ...; each name in an element of its own.
   */
  private static void parseConstants(PsiBuilder builder, PsiBuilder.Marker marker, IElementType listType, IElementType itemType) {
    builder.advanceLexer();
    // A type is present when a name or type punctuation follows the current token. In const int A
    // = 1 the name A follows int, while in const A = 1 the = follows A.
    if (isName(builder.lookAhead(1)) || builder.lookAhead(1) == PhpTokenTypes.BACKSLASH || isOperator(builder, "?") ||
        builder.lookAhead(1) == PhpTokenTypes.OPERATION && ("|".equals(lookAheadText(builder, 1)) || "&".equals(lookAheadText(builder, 1)))) {
      parseType(builder);
    }
    while (isName(builder.getTokenType())) {
      PsiBuilder.Marker constant = builder.mark();
      builder.advanceLexer();
      if (isOperator(builder, "=")) {
        builder.advanceLexer();
        parseExpression(builder);
      }
      constant.done(itemType);
      if (builder.getTokenType() != PhpTokenTypes.COMMA) break;
      builder.advanceLexer();
    }
    expectSemicolon(builder);
    marker.done(listType);
  }

  /**
   * At function or fn: the name (none for closures), parameters, the variables a closure uses, the return type and the
   * body (a block, an arrow function's expression, or ; for an abstract method).
   */
  private static void parseFunction(PsiBuilder builder, PsiBuilder.Marker marker, IElementType type) {
    // Read before advancing, because fn and function differ only in the keyword that is about to
    // be consumed.
    boolean arrow = isKeyword(builder, "fn");
    builder.advanceLexer();
    if (isOperator(builder, "&")) {
      builder.advanceLexer();
    }
    // Closures never take a name here.
    if (type != PhpElementTypes.CLOSURE && isName(builder.getTokenType())) {
      builder.advanceLexer();
    }
    if (builder.getTokenType() == PhpTokenTypes.LPAREN) {
      parseParameters(builder);
    }
    else {
      builder.error("( expected");
    }
    // A closure's use (...) is skipped as balanced parentheses without parsing the variables.
    if (isKeyword(builder, "use") && builder.lookAhead(1) == PhpTokenTypes.LPAREN) {
      builder.advanceLexer();
      skipBalanced(builder, PhpTokenTypes.LPAREN, PhpTokenTypes.RPAREN);
    }
    if (isOperator(builder, ":")) {
      builder.advanceLexer();
      parseType(builder);
    }
    // An arrow function's body is one expression after =>; other functions take a block, or ; for
    // bodiless methods.
    if (arrow) {
      if (isOperator(builder, "=>")) {
        builder.advanceLexer();
        if (!parseExpression(builder)) builder.error("expression expected");
      }
      else {
        builder.error("=> expected");
      }
    }
    else if (builder.getTokenType() == PhpTokenTypes.LBRACE) {
      parseBlock(builder);
    }
    else if (builder.getTokenType() == PhpTokenTypes.SEMICOLON) {
      builder.advanceLexer();
    }
    else {
      builder.error("{ expected");
    }
    marker.done(type);
  }

  private static void parseParameters(PsiBuilder builder) {
    PsiBuilder.Marker list = builder.mark();
    builder.advanceLexer();
    while (!builder.eof() && builder.getTokenType() != PhpTokenTypes.RPAREN) {
      // A failed parameter has already rolled back. At { or ; the list ends early so that the body
      // is still parsed; otherwise one token is reported and skipped.
      if (!parseParameter(builder)) {
        if (builder.getTokenType() == PhpTokenTypes.LBRACE || builder.getTokenType() == PhpTokenTypes.SEMICOLON) break;
        errorAdvance(builder, "parameter expected");
        continue;
      }
      // A trailing comma before ) is fine, because the loop condition then sees ).
      if (builder.getTokenType() != PhpTokenTypes.COMMA) break;
      builder.advanceLexer();
    }
    expect(builder, PhpTokenTypes.RPAREN, ") expected");
    list.done(PhpElementTypes.PARAMETER_LIST);
  }

  /**
   * [attributes] [promotion modifiers] [TYPE] [&] [...] $name [= default]
   */
  private static boolean parseParameter(PsiBuilder builder) {
    PsiBuilder.Marker parameter = builder.mark();
    skipAttributes(builder);
    while (builder.getTokenType() == PhpTokenTypes.KEYWORD && PROMOTION_MODIFIERS.contains(text(builder))) {
      builder.advanceLexer();
    }
    // A type is read only when the next token is not $var, & or ...; in int ...$rest, int is the
    // type.
    if (builder.getTokenType() != PhpTokenTypes.VARIABLE && !isOperator(builder, "&") && !isOperator(builder, "...")) {
      parseType(builder);
    }
    if (isOperator(builder, "&")) builder.advanceLexer();
    if (isOperator(builder, "...")) builder.advanceLexer();
    if (builder.getTokenType() != PhpTokenTypes.VARIABLE) {
      // Everything read here is undone, so parseParameters sees the token it started with.
      parameter.rollbackTo();
      return false;
    }
    builder.advanceLexer();
    if (isOperator(builder, "=")) {
      builder.advanceLexer();
      if (!parseExpression(builder)) builder.error("expression expected");
    }
    parameter.done(PhpElementTypes.PARAMETER);
    return true;
  }

  /**
   * A declared type: ?T, T|U, T&U, (T&U)|null, names qualified or not.
   */
  private static void parseType(PsiBuilder builder) {
    PsiBuilder.Marker type = builder.mark();
    boolean consumed = false;
    while (true) {
      // Each round takes an optional ? and then one atom, either a parenthesized group skipped
      // whole or a name; it continues only on | or an intersection &.
      if (isOperator(builder, "?")) {
        builder.advanceLexer();
      }
      if (builder.getTokenType() == PhpTokenTypes.LPAREN) {
        skipBalanced(builder, PhpTokenTypes.LPAREN, PhpTokenTypes.RPAREN);
      }
      else if (isName(builder.getTokenType()) || builder.getTokenType() == PhpTokenTypes.BACKSLASH) {
        parseName(builder);
      }
      else {
        break;
      }
      consumed = true;
      // An & before $var, ... or another & marks a by-reference parameter and ends the type: A &$x
      // leaves the & for parseParameter, while A&B continues.
      boolean intersection = isOperator(builder, "&") && builder.lookAhead(1) != PhpTokenTypes.VARIABLE &&
                             !"...".equals(lookAheadText(builder, 1)) && !"&".equals(lookAheadText(builder, 1));
      if (!isOperator(builder, "|") && !intersection) break;
      builder.advanceLexer();
    }
    // If nothing matched, there is no TYPE element and nothing is consumed.
    if (consumed) type.done(PhpElementTypes.TYPE);
    else type.drop();
  }

  /**
   * A name as written: Name, A\B\Name, \A\Name, namespace\Name.
   */
  private static void parseName(PsiBuilder builder) {
    if (isKeyword(builder, "namespace") && builder.lookAhead(1) == PhpTokenTypes.BACKSLASH) {
      builder.advanceLexer();
    }
    if (builder.getTokenType() == PhpTokenTypes.BACKSLASH) {
      builder.advanceLexer();
    }
    if (isName(builder.getTokenType())) {
      builder.advanceLexer();
    }
    // Continues only while a name follows the backslash, so a trailing backslash is left
    // unconsumed.
    while (builder.getTokenType() == PhpTokenTypes.BACKSLASH && isName(builder.lookAhead(1))) {
      builder.advanceLexer();
      builder.advanceLexer();
    }
  }

  // ---- expressions

  private static void parseExpressionList(PsiBuilder builder) {
    // Stops where no expression starts. A comma after the last expression is consumed, and an
    // empty list consumes nothing.
    while (parseExpression(builder) && builder.getTokenType() == PhpTokenTypes.COMMA) {
      builder.advanceLexer();
    }
  }

  /**
   * An expression; false (nothing taken) when none starts here.
   */
  private static boolean parseExpression(PsiBuilder builder) {
    PsiBuilder.Marker expression = builder.mark();
    if (!parseAssignmentOrUnary(builder)) {
      expression.drop();
      return false;
    }
    // Operands stay flat: $a + $b * $c gives one BINARY_EXPRESSION holding three operands and two
    // operators, with no nesting by precedence.
    int operands = 1;
    // Counts the ? marks still waiting for their :, so a : continues the row only inside a
    // ternary; elsewhere, as after a case label, it ends the expression.
    int openTernaries = 0;
    String operator;
    while ((operator = binaryOperator(builder, openTernaries)) != null) {
      builder.advanceLexer();
      if (operator.equals("?")) {
        openTernaries++;
        // The short ternary ?: arrives as ? then : and is taken as one step, so it never stays
        // open.
        if (isOperator(builder, ":")) {
          openTernaries--;
          builder.advanceLexer();
        }
      }
      else if (operator.equals(":")) {
        openTernaries--;
      }
      if (!parseAssignmentOrUnary(builder)) {
        builder.error("expression expected");
        break;
      }
      operands++;
    }
    // A single operand keeps its own element and is not wrapped.
    if (operands > 1) expression.done(PhpElementTypes.BINARY_EXPRESSION);
    else expression.drop();
    return true;
  }

  private static boolean parseAssignmentOrUnary(PsiBuilder builder) {
    PsiBuilder.Marker assignment = builder.mark();
    if (!parseUnary(builder)) {
      assignment.drop();
      return false;
    }
    // The left side is any unary expression, and the right side is a full expression. Reference
    // assignment arrives as = then &, and the & is skipped, as in $a =& $b.
    if (builder.getTokenType() == PhpTokenTypes.OPERATION && ASSIGNMENTS.contains(builder.getTokenText())) {
      builder.advanceLexer();
      if (isOperator(builder, "&")) builder.advanceLexer();
      if (!parseExpression(builder)) builder.error("expression expected");
      assignment.done(PhpElementTypes.ASSIGNMENT_EXPRESSION);
    }
    else {
      assignment.drop();
    }
    return true;
  }

  private static String binaryOperator(PsiBuilder builder, int openTernaries) {
    IElementType type = builder.getTokenType();
    String text = builder.getTokenText();
    // Word operators match in any case and are returned lowercased.
    if (type == PhpTokenTypes.KEYWORD && WORD_OPERATORS.contains(text.toLowerCase())) {
      return text.toLowerCase();
    }
    if (type != PhpTokenTypes.OPERATION || NOT_BINARY.contains(text) || ASSIGNMENTS.contains(text)) {
      return null;
    }
    // Outside an open ternary, : is not an operator.
    if (text.equals(":") && openTernaries == 0) {
      return null;
    }
    return text;
  }

  private static boolean parseUnary(PsiBuilder builder) {
    IElementType type = builder.getTokenType();
    // A prefix operator binds to the next unary only: -$a + $b is UNARY(-$a) followed by + $b in
    // the row.
    if (type == PhpTokenTypes.OPERATION && PREFIX_OPERATORS.contains(builder.getTokenText())) {
      PsiBuilder.Marker unary = builder.mark();
      builder.advanceLexer();
      if (!parseUnary(builder)) builder.error("expression expected");
      unary.done(PhpElementTypes.UNARY_EXPRESSION);
      return true;
    }
    // Recognized by its shape, ( name ) with the name in CASTS, before parentheses are read as
    // grouping.
    if (type == PhpTokenTypes.LPAREN && isName(builder.lookAhead(1)) && builder.lookAhead(2) == PhpTokenTypes.RPAREN &&
        CASTS.contains(lookAheadText(builder, 1).toLowerCase())) {
      PsiBuilder.Marker cast = builder.mark();
      builder.advanceLexer();
      builder.advanceLexer();
      builder.advanceLexer();
      if (!parseUnary(builder)) builder.error("expression expected");
      cast.done(PhpElementTypes.UNARY_EXPRESSION);
      return true;
    }
    if (type == PhpTokenTypes.KEYWORD && PREFIX_KEYWORDS.contains(text(builder))) {
      PsiBuilder.Marker unary = builder.mark();
      boolean yield = isKeyword(builder, "yield");
      builder.advanceLexer();
      // yield from is accepted, and yield may stand without an operand, as in $x = yield; the
      // other keywords need an expression after them.
      if (yield && builder.getTokenType() == PhpTokenTypes.IDENTIFIER && "from".equalsIgnoreCase(builder.getTokenText())) {
        builder.advanceLexer();
      }
      if (!parseExpression(builder) && !yield) builder.error("expression expected");
      unary.done(PhpElementTypes.UNARY_EXPRESSION);
      return true;
    }
    if (isKeyword(builder, "function") || isKeyword(builder, "fn") ||
        isKeyword(builder, "static") && (isKeywordAhead(builder, 1, "function") || isKeywordAhead(builder, 1, "fn"))) {
      PsiBuilder.Marker closure = builder.mark();
      // static is consumed here so that parseFunction starts at function or fn.
      if (isKeyword(builder, "static")) builder.advanceLexer();
      parseFunction(builder, closure, PhpElementTypes.CLOSURE);
      // A call or member access may follow the closure directly.
      parsePostfix(builder, closure);
      return true;
    }
    PsiBuilder.Marker primary = builder.mark();
    // Marked before parsing and closed with the type parsePrimary reports, so parsePostfix can
    // wrap it from the outside with precede.
    IElementType primaryType = parsePrimary(builder);
    if (primaryType == null) {
      primary.drop();
      return false;
    }
    primary.done(primaryType);
    parsePostfix(builder, primary);
    return true;
  }

  /**
   * The primary expression at the builder; its type, or null (nothing taken) for none.
   */
  private static IElementType parsePrimary(PsiBuilder builder) {
    IElementType type = builder.getTokenType();
    if (type == PhpTokenTypes.VARIABLE) {
      builder.advanceLexer();
      return PhpElementTypes.VARIABLE;
    }
    if (type == PhpTokenTypes.NUMBER) {
      builder.advanceLexer();
      return PhpElementTypes.NUMBER;
    }
    if (type == PhpTokenTypes.STRING) {
      builder.advanceLexer();
      return PhpElementTypes.STRING;
    }
    if (type == PhpTokenTypes.LPAREN) {
      builder.advanceLexer();
      if (!parseExpression(builder)) builder.error("expression expected");
      expect(builder, PhpTokenTypes.RPAREN, ") expected");
      return PhpElementTypes.PARENTHESIZED_EXPRESSION;
    }
    if (type == PhpTokenTypes.LBRACKET) {
      builder.advanceLexer();
      parseArrayItems(builder, PhpTokenTypes.RBRACKET);
      return PhpElementTypes.ARRAY_CREATION_EXPRESSION;
    }
    if (type == PhpTokenTypes.KEYWORD) {
      String keyword = text(builder);
      // array(...) and list(...) close with ) instead of ].
      if ((keyword.equals("array") || keyword.equals("list")) && builder.lookAhead(1) == PhpTokenTypes.LPAREN) {
        builder.advanceLexer();
        builder.advanceLexer();
        parseArrayItems(builder, PhpTokenTypes.RPAREN);
        return PhpElementTypes.ARRAY_CREATION_EXPRESSION;
      }
      if (CONSTRUCTS.contains(keyword)) {
        builder.advanceLexer();
        if (builder.getTokenType() == PhpTokenTypes.LPAREN) parseArguments(builder);
        return PhpElementTypes.LANGUAGE_CONSTRUCT;
      }
      if (keyword.equals("new")) {
        parseNew(builder);
        return PhpElementTypes.NEW_EXPRESSION;
      }
      // static before :: is a class reference of its own; parsePostfix reads the ::.
      if (keyword.equals("static") && "::".equals(lookAheadText(builder, 1))) {
        builder.advanceLexer();
        return PhpElementTypes.CLASS_REFERENCE;
      }
      if (keyword.equals("match") && builder.lookAhead(1) == PhpTokenTypes.LPAREN) {
        // match (subject) { arms }: each arm is default or a list of conditions, then => and one
        // result; a trailing comma before } ends cleanly.
        builder.advanceLexer();
        parseCondition(builder);
        expect(builder, PhpTokenTypes.LBRACE, "{ expected");
        while (!builder.eof() && builder.getTokenType() != PhpTokenTypes.RBRACE) {
          if (isKeyword(builder, "default")) builder.advanceLexer();
          else parseExpressionList(builder);
          if (!isOperator(builder, "=>")) {
            errorAdvance(builder, "=> expected");
            continue;
          }
          builder.advanceLexer();
          if (!parseExpression(builder)) builder.error("expression expected");
          if (builder.getTokenType() == PhpTokenTypes.COMMA) builder.advanceLexer();
          else break;
        }
        expect(builder, PhpTokenTypes.RBRACE, "} expected");
        return PhpElementTypes.MATCH_EXPRESSION;
      }
      // Any other keyword ends the primary with nothing consumed, except namespace\, which starts
      // a relative name.
      if (!(keyword.equals("namespace") && builder.lookAhead(1) == PhpTokenTypes.BACKSLASH)) {
        return null;
      }
    }
    // A name is a call when ( follows it, a CLASS_REFERENCE before :: (A::B, A::m()), and
    // otherwise a constant.
    if (type == PhpTokenTypes.IDENTIFIER || type == PhpTokenTypes.BACKSLASH || type == PhpTokenTypes.KEYWORD) {
      parseName(builder);
      if (builder.getTokenType() == PhpTokenTypes.LPAREN) {
        parseArguments(builder);
        return PhpElementTypes.FUNCTION_CALL;
      }
      return isOperator(builder, "::") ? PhpElementTypes.CLASS_REFERENCE : PhpElementTypes.CONSTANT_REF;
    }
    return null;
  }

  /**
   * Member accesses, method calls, index accesses, calls of the value and ++/-- after an expression.
   */
  private static void parsePostfix(PsiBuilder builder, PsiBuilder.Marker operand) {
    PsiBuilder.Marker last = operand;
    while (true) {
      IElementType type = builder.getTokenType();
      // precede opens a marker before everything parsed so far, so each suffix wraps its left
      // side: $a->b()[0] gives ARRAY_ACCESS_EXPRESSION around METHOD_REFERENCE around VARIABLE.
      // The spare marker is dropped when no suffix follows.
      PsiBuilder.Marker outer = last.precede();
      IElementType done;
      if (isOperator(builder, "->") || isOperator(builder, "?->") || isOperator(builder, "::")) {
        boolean isStatic = isOperator(builder, "::");
        builder.advanceLexer();
        // Member names may be keywords or variables ($a->$name, A::$x); {expr} names are skipped
        // whole.
        if (isName(builder.getTokenType()) || builder.getTokenType() == PhpTokenTypes.VARIABLE) {
          builder.advanceLexer();
        }
        else if (builder.getTokenType() == PhpTokenTypes.LBRACE) {
          skipBalanced(builder, PhpTokenTypes.LBRACE, PhpTokenTypes.RBRACE);
        }
        else {
          builder.error("member name expected");
        }
        // A ( after the member makes a method call. Otherwise :: gives CLASS_CONSTANT_REFERENCE,
        // also for A::$x, and -> or ?-> gives FIELD_REFERENCE.
        if (builder.getTokenType() == PhpTokenTypes.LPAREN) {
          parseArguments(builder);
          done = PhpElementTypes.METHOD_REFERENCE;
        }
        else {
          done = isStatic ? PhpElementTypes.CLASS_CONSTANT_REFERENCE : PhpElementTypes.FIELD_REFERENCE;
        }
      }
      else if (type == PhpTokenTypes.LBRACKET) {
        builder.advanceLexer();
        // Empty brackets, as in $a[] = 1, hold no expression.
        if (builder.getTokenType() != PhpTokenTypes.RBRACKET) parseExpression(builder);
        expect(builder, PhpTokenTypes.RBRACKET, "] expected");
        done = PhpElementTypes.ARRAY_ACCESS_EXPRESSION;
      }
      else if (type == PhpTokenTypes.LPAREN) {
        parseArguments(builder);
        done = PhpElementTypes.FUNCTION_CALL;
      }
      else if (isOperator(builder, "++") || isOperator(builder, "--")) {
        builder.advanceLexer();
        done = PhpElementTypes.UNARY_EXPRESSION;
      }
      else {
        outer.drop();
        return;
      }
      outer.done(done);
      last = outer;
    }
  }

  /**
   * new NAME(...), new static, new $class(...), new class(...) extends ... { ... }
   */
  private static void parseNew(PsiBuilder builder) {
    builder.advanceLexer();
    // Anonymous class: its constructor arguments come before extends and the body, and
    // parseClassRest closes the marker as CLASS inside NEW_EXPRESSION.
    if (isKeyword(builder, "class")) {
      PsiBuilder.Marker anonymous = builder.mark();
      builder.advanceLexer();
      if (builder.getTokenType() == PhpTokenTypes.LPAREN) parseArguments(builder);
      parseClassRest(builder, anonymous);
      return;
    }
    PsiBuilder.Marker reference = builder.mark();
    // Keywords count as names here, so new static also makes a CLASS_REFERENCE.
    if (isName(builder.getTokenType()) || builder.getTokenType() == PhpTokenTypes.BACKSLASH) {
      parseName(builder);
      reference.done(PhpElementTypes.CLASS_REFERENCE);
    }
    else if (builder.getTokenType() == PhpTokenTypes.VARIABLE) {
      builder.advanceLexer();
      reference.done(PhpElementTypes.VARIABLE);
    }
    else if (builder.getTokenType() == PhpTokenTypes.LPAREN) {
      // new (expression) takes the class from the expression.
      reference.drop();
      parseUnary(builder);
    }
    else {
      reference.drop();
      builder.error("class name expected");
    }
    if (builder.getTokenType() == PhpTokenTypes.LPAREN) {
      parseArguments(builder);
    }
  }

  /**
   * (ARGUMENT, ...): each argument an expression, after its name for a named one (name: value); f(...) makes a closure.
   */
  private static void parseArguments(PsiBuilder builder) {
    PsiBuilder.Marker list = builder.mark();
    builder.advanceLexer();
    while (!builder.eof() && builder.getTokenType() != PhpTokenTypes.RPAREN) {
      // Only a ... directly before ) ends the list this way; ...$args is a spread parsed through
      // parseUnary.
      if (isOperator(builder, "...") && builder.lookAhead(1) == PhpTokenTypes.RPAREN) {
        builder.advanceLexer();
        break;
      }
      // A named argument's name and : are consumed without an element, so only the value appears
      // in the list.
      if (isName(builder.getTokenType()) && builder.lookAhead(1) == PhpTokenTypes.OPERATION && ":".equals(lookAheadText(builder, 1))) {
        builder.advanceLexer();
        builder.advanceLexer();
      }
      if (!parseExpression(builder)) {
        if (builder.getTokenType() == PhpTokenTypes.RPAREN) break;
        // A ; or } also stops the list silently, so a missing ) does not swallow the rest of the
        // statement.
        if (builder.getTokenType() == PhpTokenTypes.SEMICOLON || builder.getTokenType() == PhpTokenTypes.RBRACE) break;
        errorAdvance(builder, "argument expected");
        continue;
      }
      if (builder.getTokenType() != PhpTokenTypes.COMMA) break;
      builder.advanceLexer();
    }
    expect(builder, PhpTokenTypes.RPAREN, ") expected");
    list.done(PhpElementTypes.PARAMETER_LIST);
  }

  /**
   * The items of an array up to the closing bracket: [KEY =>] VALUE, empty items of list() too.
   */
  private static void parseArrayItems(PsiBuilder builder, IElementType close) {
    while (!builder.eof() && builder.getTokenType() != close) {
      // Commas are skipped on their own, so list(, $b) leaves its first slot empty.
      if (builder.getTokenType() == PhpTokenTypes.COMMA) {
        builder.advanceLexer();
        continue;
      }
      if (!parseExpression(builder)) {
        if (builder.getTokenType() == PhpTokenTypes.SEMICOLON || builder.getTokenType() == PhpTokenTypes.RBRACE) break;
        errorAdvance(builder, "array item expected");
        continue;
      }
      // For key => value, the key is parsed as an ordinary expression, then => and the value
      // follow, with no element grouping the pair.
      if (isOperator(builder, "=>")) {
        builder.advanceLexer();
        if (!parseExpression(builder)) builder.error("expression expected");
      }
      if (builder.getTokenType() != PhpTokenTypes.COMMA) break;
      builder.advanceLexer();
    }
    expect(builder, close, close == PhpTokenTypes.RBRACKET ? "] expected" : ") expected");
  }

  // ---- doc comments

  private static void parseDocComment(PsiBuilder builder) {
    PsiBuilder.Marker comment = builder.mark();
    builder.advanceLexer();
    // Asterisks, text and whitespace between tags remain direct children of the comment.
    while (!builder.eof() && builder.getTokenType() != PhpTokenTypes.DOC_COMMENT_END) {
      if (builder.getTokenType() == PhpTokenTypes.DOC_TAG_NAME) {
        PsiBuilder.Marker tag = builder.mark();
        builder.advanceLexer();
        // Text on the tag's own line becomes its value, one line at most: @param int $x gives the
        // value int $x, while text that starts the next line belongs to no tag.
        if (builder.getTokenType() == PhpTokenTypes.DOC_TEXT && !atLineStart(builder)) {
          PsiBuilder.Marker value = builder.mark();
          builder.advanceLexer();
          value.done(PhpElementTypes.PHP_DOC_TAG_VALUE);
        }
        tag.done(PhpElementTypes.PHP_DOC_TAG);
      }
      else {
        builder.advanceLexer();
      }
    }
    // An unterminated comment runs to the end of input.
    if (builder.getTokenType() == PhpTokenTypes.DOC_COMMENT_END) {
      builder.advanceLexer();
    }
    comment.done(PhpElementTypes.PHP_DOC_COMMENT);
  }

  // ---- helpers

  /**
   * Up to and with the ; that ends the statement, or the block that ends it, with brackets kept balanced.
   */
  private static void skipToStatementEnd(PsiBuilder builder) {
    boolean consumed = false;
    while (!builder.eof()) {
      IElementType type = builder.getTokenType();
      if (type == PhpTokenTypes.SEMICOLON) {
        builder.advanceLexer();
        return;
      }
      // After some tokens have been read, a }, ?> or doc comment ends the statement without being
      // consumed, leaving it for the enclosing body or the next member. A } or ?> met first is
      // consumed so that callers still advance.
      if (type == PhpTokenTypes.RBRACE || type == PhpTokenTypes.PHP_CLOSING_TAG || type == PhpTokenTypes.DOC_COMMENT_START && consumed) {
        if (!consumed) {
          builder.advanceLexer();
        }
        return;
      }
      // A brace block ends the statement, as with trait adaptations.
      if (type == PhpTokenTypes.LBRACE) {
        skipBalanced(builder, PhpTokenTypes.LBRACE, PhpTokenTypes.RBRACE);
        return;
      }
      // Parentheses are skipped whole, so a ; or } inside them does not end the statement.
      if (type == PhpTokenTypes.LPAREN) {
        skipBalanced(builder, PhpTokenTypes.LPAREN, PhpTokenTypes.RPAREN);
      }
      else {
        builder.advanceLexer();
      }
      consumed = true;
    }
  }

  private static void skipBalanced(PsiBuilder builder, IElementType open, IElementType close) {
    // Every caller starts it on the open token. It returns after the matching close, counting only
    // this pair of token types, and runs to the end of input if the pair is unbalanced.
    int depth = 0;
    while (!builder.eof()) {
      IElementType type = builder.getTokenType();
      builder.advanceLexer();
      if (type == open) {
        depth++;
      }
      else if (type == close && --depth <= 0) {
        return;
      }
    }
  }

  /**
   * #[...] attribute groups.
   */
  private static boolean isAttributeStart(PsiBuilder builder) {
    return isOperator(builder, "#") && builder.lookAhead(1) == PhpTokenTypes.LBRACKET;
  }

  private static void skipAttributes(PsiBuilder builder) {
    while (isAttributeStart(builder)) {
      builder.advanceLexer();
      skipBalanced(builder, PhpTokenTypes.LBRACKET, PhpTokenTypes.RBRACKET);
    }
  }

  private static void expect(PsiBuilder builder, IElementType type, String message) {
    // The error is recorded without consuming, so the token stays for later rules.
    if (builder.getTokenType() == type) builder.advanceLexer();
    else builder.error(message);
  }

  /**
   * The ; that ends a statement; a closing tag ends one too.
   */
  private static void expectSemicolon(PsiBuilder builder) {
    // At end of input no semicolon is needed either.
    if (builder.getTokenType() == PhpTokenTypes.SEMICOLON) builder.advanceLexer();
    else if (builder.getTokenType() != PhpTokenTypes.PHP_CLOSING_TAG && !builder.eof()) builder.error("; expected");
  }

  private static void errorAdvance(PsiBuilder builder, String message) {
    // Consumes one token into an error element; recovery loops depend on this to make progress.
    PsiBuilder.Marker error = builder.mark();
    builder.advanceLexer();
    error.error(message);
  }

  private static boolean isName(IElementType type) {
    // Keywords count as names, so they can be used as function, member and constant names.
    return type == PhpTokenTypes.IDENTIFIER || type == PhpTokenTypes.KEYWORD;
  }

  private static boolean isKeyword(PsiBuilder builder, String keyword) {
    // Case-insensitive through text(), so the keyword argument must be given in lowercase.
    return builder.getTokenType() == PhpTokenTypes.KEYWORD && keyword.equals(text(builder));
  }

  private static boolean isKeywordAhead(PsiBuilder builder, int steps, String keyword) {
    return builder.lookAhead(steps) == PhpTokenTypes.KEYWORD && keyword.equalsIgnoreCase(lookAheadText(builder, steps));
  }

  private static boolean isOperator(PsiBuilder builder, String operator) {
    // Whole-token match: isOperator(":") is false on ::.
    return builder.getTokenType() == PhpTokenTypes.OPERATION && operator.equals(builder.getTokenText());
  }

  private static String text(PsiBuilder builder) {
    // Lowercased; String.valueOf turns a null text at end of input into a string that matches no
    // keyword.
    return String.valueOf(builder.getTokenText()).toLowerCase();
  }

  /**
   * The text of the token that many significant tokens ahead.
   */
  private static String lookAheadText(PsiBuilder builder, int steps) {
    // Moves a probe marker ahead and rolls it back, leaving the position unchanged; steps 0 reads
    // the current token.
    PsiBuilder.Marker probe = builder.mark();
    for (int i = 0; i < steps; i++) {
      builder.advanceLexer();
    }
    String text = String.valueOf(builder.getTokenText());
    probe.rollbackTo();
    return text;
  }

  private static boolean atLineStart(PsiBuilder builder) {
    // Works like the lexer's isLineStart, on the builder's original text before the current token:
    // only spaces, tabs and CRs may come before it on its line.
    CharSequence text = builder.getOriginalText();
    for (int i = builder.getCurrentOffset() - 1; i >= 0; i--) {
      char c = text.charAt(i);
      if (c == '\n') return true;
      if (c != ' ' && c != '\t' && c != '\r') return false;
    }
    return true;
  }
}
