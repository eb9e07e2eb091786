/*
 * Decides the spacing between two adjacent children of a formatter node. It tests a fixed sequence
 * of rules in order, and the first match wins. The constructor caches the parent, the first child,
 * both element types and the two kinds of settings, and calcSpacing reads them. Results take three
 * shapes: exact spaces on one line, spaces with the user's line breaks kept, or a forced line
 * feed.
 */
package com.intellij.lang.javascript.formatter;

import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.ecmascript6.ES6ElementTypes;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSExtendedLanguagesTokenSetProvider;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.types.JSFileElementType;
import com.intellij.lang.typescript.TypeScriptElementTypes;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The spacing between two adjacent children of a node, by the code style: statements each on a line of their own
 * (blank lines kept up to the settings' number), a space before a block's brace and after the keyword of a statement
 * with parentheses, spaces around operators and after commas, the property's colon as the JavaScript settings say, a
 * type annotation's colon right after the name and a space after it, nothing around dots, inside parentheses and around
 * a type assertion's angle brackets. Null keeps the whitespace as it is.
 */
public class JSSpacingProcessor {
  /**
   * Nodes whose children are statements. Each child after the opening brace, or after a case
   * clause's colon, starts a new line.
   */
  private static final TokenSet STATEMENT_CONTAINERS = TokenSet.create(
    JSElementTypes.BLOCK_STATEMENT, JSElementTypes.CASE_CLAUSE, JSElementTypes.CLASS, ES6ElementTypes.CLASS, JSElementTypes.TYPESCRIPT_CLASS,
    JSElementTypes.TYPESCRIPT_INTERFACE, JSElementTypes.TYPESCRIPT_MODULE, JSElementTypes.PACKAGE_STATEMENT);
  /**
   * These keywords always take one space before their parenthesis; no setting controls it.
   */
  private static final TokenSet KEYWORDS_WITH_PARENTHESES = TokenSet.create(
    JSTokenTypes.IF_KEYWORD, JSTokenTypes.FOR_KEYWORD, JSTokenTypes.WHILE_KEYWORD, JSTokenTypes.SWITCH_KEYWORD, JSTokenTypes.CATCH_KEYWORD);
  /**
   * The bare COLON here is reached only after the property and type annotation rules have had
   * their turn.
   */
  private static final TokenSet OPERATORS = TokenSet.orSet(JSTokenTypes.OPERATIONS, JSTokenTypes.ASSIGNMENT_OPERATIONS,
                                                           TokenSet.create(JSTokenTypes.QUEST, JSTokenTypes.COLON));
  /** The declarations and signatures whose colon starts a type annotation. */
  private static final TokenSet TYPE_ANNOTATED = TokenSet.orSet(
    JSElementTypes.BODY_VARIABLES, JSElementTypes.FUNCTION_DECLARATIONS, JSElementTypes.FUNCTION_EXPRESSIONS, JSExtendedLanguagesTokenSetProvider.PARAMETERS,
    TokenSet.create(TypeScriptElementTypes.PROPERTY_SIGNATURE, ES6ElementTypes.PROPERTY_SIGNATURE, JSElementTypes.FUNCTION_SIGNATURE,
                    JSElementTypes.CALL_SIGNATURE, TypeScriptElementTypes.INDEX_SIGNATURE));

  private final ASTNode myParent;
  /**
   * Kept as a node, not just a type, so that isAtOrAfter can walk back over its earlier siblings.
   */
  private final ASTNode myChild1;
  private final IElementType myType1;
  private final IElementType myType2;
  private final CommonCodeStyleSettings mySettings;
  private final JSCodeStyleSettings myJSSettings;

  public JSSpacingProcessor(@NotNull ASTNode parent, @NotNull ASTNode child1, @NotNull ASTNode child2, @NotNull CodeStyleSettings settings,
                            @NotNull Language dialect) {
    myParent = parent;
    myChild1 = child1;
    myType1 = child1.getElementType();
    myType2 = child2.getElementType();
    mySettings = settings.getCommonSettings(dialect);
    // getSettingsClass gives JSCodeStyleSettings for every dialect, so all dialects read the same
    // custom options.
    myJSSettings = settings.getCustomSettings(JSCodeStyleSettings.getSettingsClass(dialect));
  }

  @Nullable
  public Spacing calcSpacing() {
    IElementType parent = myParent.getElementType();
    // A line comment must end its line, so this check comes before every other rule.
    if (myType1 == JSTokenTypes.END_OF_LINE_COMMENT) return lineFeed();
    // Any other comment, or anything inside a doc comment, keeps its whitespace as typed.
    if (JSTokenTypes.COMMENTS.contains(myType1) || JSTokenTypes.COMMENTS.contains(myType2) || parent == JSTokenTypes.DOC_COMMENT) return null;
    if (parent instanceof JSFileElementType || STATEMENT_CONTAINERS.contains(parent)) {
      // An empty block becomes {} with nothing inside.
      if (parent == JSElementTypes.BLOCK_STATEMENT && myType1 == JSTokenTypes.LBRACE && myType2 == JSTokenTypes.RBRACE) return spaces(0);
      IElementType opening = parent == JSElementTypes.CASE_CLAUSE ? JSTokenTypes.COLON : JSTokenTypes.LBRACE;
      // In { a; b; }, the pair ({, a) starts at the brace and the pair (a, b) has the brace among
      // a's earlier siblings, so both get a line feed. In a file every pair does, since a file has
      // no opening token.
      if (parent instanceof JSFileElementType || isAtOrAfter(myChild1, opening)) return lineFeed();
      // Before the opening token, one space is used, as between a class name and its brace. Before
      // a case clause's colon no space is used: case x:.
      return myType2 == JSTokenTypes.COLON ? spaces(0) : spaces(1);
    }
    if (myType2 == JSElementTypes.BLOCK_STATEMENT || myType2 == JSTokenTypes.LBRACE && parent != JSElementTypes.OBJECT_LITERAL_EXPRESSION) {
      return spaces(1);
    }
    // With ELSE_ON_NEW_LINE off this gives } else.
    if (myType2 == JSTokenTypes.ELSE_KEYWORD) return mySettings.ELSE_ON_NEW_LINE ? lineFeed() : spaces(1);
    if (myType2 == JSElementTypes.PARAMETER_LIST) {
      // The function keyword right before the parameters (function (a)) uses the JavaScript
      // option. Anything else before them uses the common method option.
      return spaces(myType1 == JSTokenTypes.FUNCTION_KEYWORD ? myJSSettings.SPACE_BEFORE_FUNCTION_LEFT_PARENTH
                                                             : mySettings.SPACE_BEFORE_METHOD_PARENTHESES);
    }
    if (myType2 == JSElementTypes.ARGUMENT_LIST) return spaces(mySettings.SPACE_BEFORE_METHOD_CALL_PARENTHESES);
    if (KEYWORDS_WITH_PARENTHESES.contains(myType1) && myType2 == JSTokenTypes.LPAR) return spaces(true);
    // Inside parentheses and brackets, line breaks the user typed are kept.
    if (myType1 == JSTokenTypes.LPAR || myType2 == JSTokenTypes.RPAR) return keepingLines(mySettings.SPACE_WITHIN_PARENTHESES);
    if (myType1 == JSTokenTypes.LBRACKET || myType2 == JSTokenTypes.RBRACKET) return keepingLines(mySettings.SPACE_WITHIN_BRACKETS);
    if (parent == JSElementTypes.OBJECT_LITERAL_EXPRESSION && (myType1 == JSTokenTypes.LBRACE || myType2 == JSTokenTypes.RBRACE)) {
      return keepingLines(myJSSettings.SPACES_WITHIN_OBJECT_LITERAL_BRACES);
    }
    if (myType2 == JSTokenTypes.COMMA) return spaces(mySettings.SPACE_BEFORE_COMMA);
    // A comma gets exact spaces before it but may keep a line break after it, so wrapped lists
    // stay wrapped.
    if (myType1 == JSTokenTypes.COMMA) return keepingLines(mySettings.SPACE_AFTER_COMMA);
    if (myType2 == JSTokenTypes.SEMICOLON) return spaces(mySettings.SPACE_BEFORE_SEMICOLON);
    // Statement containers were handled above, so this arises in places like a for header: for (i
    // = 0; i < n; i++).
    if (myType1 == JSTokenTypes.SEMICOLON) return spaces(1);
    if (myType1 == JSTokenTypes.DOT || myType2 == JSTokenTypes.DOT) return keepingLines(false);
    // With the default settings a property reads {a: 1}: no space before the colon, one after.
    if (parent == JSElementTypes.PROPERTY && (myType1 == JSTokenTypes.COLON || myType2 == JSTokenTypes.COLON)) {
      return spaces(myType2 == JSTokenTypes.COLON ? myJSSettings.SPACE_BEFORE_PROPERTY_COLON : myJSSettings.SPACE_AFTER_PROPERTY_COLON);
    }
    // spaces(true) only after the colon, giving x: number.
    if (TYPE_ANNOTATED.contains(parent) && (myType1 == JSTokenTypes.COLON || myType2 == JSTokenTypes.COLON)) return spaces(myType1 == JSTokenTypes.COLON);
    // Everything in a type assertion is packed, as in <T>x.
    if (parent == JSElementTypes.TYPE_ASSERTION) return spaces(0);
    if (JSTokenTypes.ASSIGNMENT_OPERATIONS.contains(myType1) || JSTokenTypes.ASSIGNMENT_OPERATIONS.contains(myType2)) {
      return keepingLines(mySettings.SPACE_AROUND_ASSIGNMENT_OPERATORS);
    }
    // A space follows only a keyword operator such as typeof. ++x and x++ stay tight.
    if (parent == JSElementTypes.PREFIX_EXPRESSION || parent == JSElementTypes.POSTFIX_EXPRESSION) return spaces(JSTokenTypes.KEYWORDS.contains(myType1));
    // This rule comes after the assignment rule, so = and += follow their own setting rather than
    // a forced space.
    if (OPERATORS.contains(myType1) || OPERATORS.contains(myType2)) return keepingLines(true);
    if (JSTokenTypes.KEYWORDS.contains(myType1) || JSTokenTypes.KEYWORDS.contains(myType2)) return spaces(1);
    return null;
  }

  /** Whether the node is of the type or comes after a sibling of it. */
  private static boolean isAtOrAfter(ASTNode node, IElementType type) {
    // Walks back through earlier siblings, so a node before the opening token gives false.
    for (ASTNode n = node; n != null; n = n.getTreePrev()) {
      if (n.getElementType() == type) return true;
    }
    return false;
  }

  private Spacing lineFeed() {
    // At least one line break, with blank lines kept up to KEEP_BLANK_LINES_IN_CODE.
    return Spacing.createSpacing(0, 0, 1, mySettings.KEEP_LINE_BREAKS, mySettings.KEEP_BLANK_LINES_IN_CODE);
  }

  private static Spacing spaces(int count) {
    // Exactly count spaces and no line break, even if the user had one there.
    return Spacing.createSpacing(count, count, 0, false, 0);
  }

  private static Spacing spaces(boolean one) {
    return spaces(one ? 1 : 0);
  }

  private Spacing keepingLines(boolean one) {
    return Spacing.createSpacing(one ? 1 : 0, one ? 1 : 0, 0, mySettings.KEEP_LINE_BREAKS, mySettings.KEEP_BLANK_LINES_IN_CODE);
  }
}
