/*
 * Declares the token types that the JavaScript lexers produce, most of them created new with
 * JavascriptLanguage.INSTANCE and told apart by object identity. Whitespace and bad characters
 * come from the platform's TokenType and the E4X markup tokens from XmlTokenType. DOC_COMMENT is
 * the very object JSStubElementTypes.DOC_COMMENT, so reading it also initializes that interface.
 * The TokenSets at the end sort the tokens into comments, literals, modifiers, operator classes,
 * keywords and name tokens. Because interface fields initialize in textual order, each set is
 * declared after the tokens and sets it is built from.
 */
package com.intellij.lang.javascript;

import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.xml.XmlTokenType;

/**
 * The tokens of JavaScript and its dialects, as the lexer ({@link JSFlexAdapter}) makes them, and their sets.
 */
public interface JSTokenTypes {
  /**
   * Each type here is a separate IElementType object compared by reference rather than by debug
   * name, so code must use these constants and not new instances made with the same string.
   */
  IElementType IDENTIFIER = new IElementType("IDENTIFIER", JavascriptLanguage.INSTANCE);
  /**
   * These two lines are aliases of the platform's shared TokenType objects rather than new types,
   * so the platform's generic handling of whitespace and bad characters treats JavaScript's as its
   * own.
   */
  IElementType WHITE_SPACE = TokenType.WHITE_SPACE;
  IElementType BAD_CHARACTER = TokenType.BAD_CHARACTER;
  /** A name of a Java member in a GWT native method's JSNI code ({@code @pkg.Class::member}). */
  IElementType GWT_FIELD_OR_METHOD = new IElementType("GWT_FIELD_OR_METHOD", JavascriptLanguage.INSTANCE);
  /** The {@code *} of E4X names such as {@code ns::*}. */
  IElementType ANY_IDENTIFIER = new IElementType("ANY_IDENTIFIER", JavascriptLanguage.INSTANCE);

  // literals
  IElementType NUMERIC_LITERAL = new IElementType("NUMERIC_LITERAL", JavascriptLanguage.INSTANCE);
  /**
   * Both quote styles are in STRING_LITERALS, so a check against that set also covers the
   * single-quote type from the highlighting lexer.
   */
  IElementType STRING_LITERAL = new IElementType("STRING_LITERAL", JavascriptLanguage.INSTANCE);
  /** A string in single quotes, as the highlighting tells it apart; the parser's lexer gives {@link #STRING_LITERAL}. */
  IElementType SINGLE_QUOTE_STRING_LITERAL = new IElementType("SINGLE_QUOTE_STRING_LITERAL", JavascriptLanguage.INSTANCE);
  /**
   * Kept separate from DIV and DIVEQ, which start with the same slash; a regular expression is one
   * token here, not a run of operator tokens.
   */
  IElementType REGEXP_LITERAL = new IElementType("REGEXP_LITERAL", JavascriptLanguage.INSTANCE);
  /** The text between the back quotes of a template string, outside its ${...} parts. */
  IElementType STRING_TEMPLATE_PART = new IElementType("STRING_TEMPLATE_PART", JavascriptLanguage.INSTANCE);

  // comments
  IElementType END_OF_LINE_COMMENT = new IElementType("END_OF_LINE_COMMENT", JavascriptLanguage.INSTANCE);
  /**
   * Block comments other than doc comments; all four comment types are gathered in COMMENTS.
   */
  IElementType C_STYLE_COMMENT = new IElementType("C_STYLE_COMMENT", JavascriptLanguage.INSTANCE);
  /** A doc comment: whole from the lexer, its node parses it (the stub type of the doc comments). */
  IElementType DOC_COMMENT = JSStubElementTypes.DOC_COMMENT;
  /**
   * The only token that is in both COMMENTS and XML_TOKENS, so a test against either set matches
   * it.
   */
  IElementType XML_STYLE_COMMENT = new IElementType("XML_STYLE_COMMENT", JavascriptLanguage.INSTANCE);
  /**
   * This token is in no set of this interface, not even COMMENTS, unlike the comment types above.
   */
  IElementType JSDOC_TAG_DATA = new IElementType("JSDOC_TAG_DATA", JavascriptLanguage.INSTANCE);

  // Nashorn scripting: heredocs (<<EOF ... EOF) and exec strings (`command`)
  IElementType HEREDOC_BOUND = new IElementType("HEREDOC_BOUND", JavascriptLanguage.INSTANCE);
  /**
   * Bounds and bodies have separate types so that the markers and the enclosed text can be told
   * apart; none of these four tokens is in any set here, not even STRING_LITERALS.
   */
  IElementType HEREDOC_BODY = new IElementType("HEREDOC_BODY", JavascriptLanguage.INSTANCE);
  IElementType EXEC_STRING_BOUND = new IElementType("EXEC_STRING_BOUND", JavascriptLanguage.INSTANCE);
  IElementType EXEC_BODY = new IElementType("EXEC_BODY", JavascriptLanguage.INSTANCE);

  /** Opens an ECMAScript 4 generic signature: the {@code .<} of {@code Vector.<int>}. */
  IElementType GENERIC_SIGNATURE_START = new IElementType("GENERIC_SIGNATURE_START", JavascriptLanguage.INSTANCE);

  // keywords
  IElementType BREAK_KEYWORD = new IElementType("BREAK_KEYWORD", JavascriptLanguage.INSTANCE);
  /**
   * Every field ending in _KEYWORD, from BREAK_KEYWORD to SYMBOL_KEYWORD, is listed in KEYWORDS; a
   * new keyword type must be added there too, or KEYWORDS and IDENTIFIER_TOKENS_SET will miss it.
   */
  IElementType CASE_KEYWORD = new IElementType("CASE_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType CATCH_KEYWORD = new IElementType("CATCH_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType CONTINUE_KEYWORD = new IElementType("CONTINUE_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType DEBUGGER_KEYWORD = new IElementType("DEBUGGER_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType DEFAULT_KEYWORD = new IElementType("DEFAULT_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType DELETE_KEYWORD = new IElementType("DELETE_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType DO_KEYWORD = new IElementType("DO_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType ELSE_KEYWORD = new IElementType("ELSE_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType FINALLY_KEYWORD = new IElementType("FINALLY_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType FOR_KEYWORD = new IElementType("FOR_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType FUNCTION_KEYWORD = new IElementType("FUNCTION_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType IF_KEYWORD = new IElementType("IF_KEYWORD", JavascriptLanguage.INSTANCE);
  /**
   * IN_KEYWORD and INSTANCEOF_KEYWORD are also in RELATIONAL_OPERATIONS, and so in OPERATIONS,
   * while TYPEOF, VOID, DELETE and AWAIT are only in UNARY_OPERATIONS.
   */
  IElementType IN_KEYWORD = new IElementType("IN_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType INSTANCEOF_KEYWORD = new IElementType("INSTANCEOF_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType NEW_KEYWORD = new IElementType("NEW_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType RETURN_KEYWORD = new IElementType("RETURN_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType SWITCH_KEYWORD = new IElementType("SWITCH_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType THIS_KEYWORD = new IElementType("THIS_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType THROW_KEYWORD = new IElementType("THROW_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType TRY_KEYWORD = new IElementType("TRY_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType TYPEOF_KEYWORD = new IElementType("TYPEOF_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType VAR_KEYWORD = new IElementType("VAR_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType VOID_KEYWORD = new IElementType("VOID_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType WHILE_KEYWORD = new IElementType("WHILE_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType WITH_KEYWORD = new IElementType("WITH_KEYWORD", JavascriptLanguage.INSTANCE);
  /**
   * TRUE_KEYWORD and FALSE_KEYWORD make up BOOLEAN_LITERALS; NULL_KEYWORD and UNDEFINED_KEYWORD
   * are in no literal set.
   */
  IElementType TRUE_KEYWORD = new IElementType("TRUE_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType FALSE_KEYWORD = new IElementType("FALSE_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType NULL_KEYWORD = new IElementType("NULL_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType CLASS_KEYWORD = new IElementType("CLASS_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType CONST_KEYWORD = new IElementType("CONST_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType ENUM_KEYWORD = new IElementType("ENUM_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType EXPORT_KEYWORD = new IElementType("EXPORT_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType EXTENDS_KEYWORD = new IElementType("EXTENDS_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType IMPORT_KEYWORD = new IElementType("IMPORT_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType SUPER_KEYWORD = new IElementType("SUPER_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType UNDEFINED_KEYWORD = new IElementType("UNDEFINED_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType EACH_KEYWORD = new IElementType("EACH_KEYWORD", JavascriptLanguage.INSTANCE);
  /**
   * GET_KEYWORD, SET_KEYWORD and the other words below that JavaScript lets stand as names, such
   * as from, of, as and type, have types of their own. Where such a token holds a name,
   * IDENTIFIER_TOKENS_SET is the set that accepts it together with IDENTIFIER.
   */
  IElementType GET_KEYWORD = new IElementType("GET_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType SET_KEYWORD = new IElementType("SET_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType IMPLEMENTS_KEYWORD = new IElementType("IMPLEMENTS_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType INTERFACE_KEYWORD = new IElementType("INTERFACE_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType LET_KEYWORD = new IElementType("LET_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType PACKAGE_KEYWORD = new IElementType("PACKAGE_KEYWORD", JavascriptLanguage.INSTANCE);
  /**
   * PRIVATE, PROTECTED and PUBLIC join INTERNAL_KEYWORD in ACCESS_MODIFIERS, the four access
   * levels inside MODIFIERS.
   */
  IElementType PRIVATE_KEYWORD = new IElementType("PRIVATE_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType PROTECTED_KEYWORD = new IElementType("PROTECTED_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType PUBLIC_KEYWORD = new IElementType("PUBLIC_KEYWORD", JavascriptLanguage.INSTANCE);
  /**
   * STATIC_KEYWORD is a modifier but not an access modifier; together with NATIVE, FINAL, DYNAMIC,
   * OVERRIDE, VIRTUAL and DECLARE it makes up the rest of MODIFIERS.
   */
  IElementType STATIC_KEYWORD = new IElementType("STATIC_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType YIELD_KEYWORD = new IElementType("YIELD_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType FROM_KEYWORD = new IElementType("FROM_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType MIXIN_KEYWORD = new IElementType("MIXIN_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType OF_KEYWORD = new IElementType("OF_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType REQUIRES_KEYWORD = new IElementType("REQUIRES_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType ASYNC_KEYWORD = new IElementType("ASYNC_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType AWAIT_KEYWORD = new IElementType("AWAIT_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType AS_KEYWORD = new IElementType("AS_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType INTERNAL_KEYWORD = new IElementType("INTERNAL_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType IS_KEYWORD = new IElementType("IS_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType NATIVE_KEYWORD = new IElementType("NATIVE_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType USE_KEYWORD = new IElementType("USE_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType NAMESPACE_KEYWORD = new IElementType("NAMESPACE_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType INCLUDE_KEYWORD = new IElementType("INCLUDE_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType DYNAMIC_KEYWORD = new IElementType("DYNAMIC_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType FINAL_KEYWORD = new IElementType("FINAL_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType OVERRIDE_KEYWORD = new IElementType("OVERRIDE_KEYWORD", JavascriptLanguage.INSTANCE);
  /**
   * Type names such as boolean, int, uint, number, string, any and symbol are keyword tokens too,
   * so they are in KEYWORDS and in IDENTIFIER_TOKENS_SET.
   */
  IElementType BOOLEAN_KEYWORD = new IElementType("BOOLEAN_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType VIRTUAL_KEYWORD = new IElementType("VIRTUAL_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType INT_KEYWORD = new IElementType("INT_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType UINT_KEYWORD = new IElementType("UINT_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType MODULE_KEYWORD = new IElementType("MODULE_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType DECLARE_KEYWORD = new IElementType("DECLARE_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType REQUIRE_KEYWORD = new IElementType("REQUIRE_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType NUMBER_KEYWORD = new IElementType("NUMBER_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType STRING_KEYWORD = new IElementType("STRING_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType ANY_KEYWORD = new IElementType("ANY_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType TYPE_KEYWORD = new IElementType("TYPE_KEYWORD", JavascriptLanguage.INSTANCE);
  IElementType SYMBOL_KEYWORD = new IElementType("SYMBOL_KEYWORD", JavascriptLanguage.INSTANCE);

  // punctuation and operators
  IElementType LBRACE = new IElementType("LBRACE", JavascriptLanguage.INSTANCE);
  IElementType RBRACE = new IElementType("RBRACE", JavascriptLanguage.INSTANCE);
  IElementType LPAR = new IElementType("LPAR", JavascriptLanguage.INSTANCE);
  IElementType RPAR = new IElementType("RPAR", JavascriptLanguage.INSTANCE);
  IElementType LBRACKET = new IElementType("LBRACKET", JavascriptLanguage.INSTANCE);
  IElementType RBRACKET = new IElementType("RBRACKET", JavascriptLanguage.INSTANCE);
  IElementType DOT = new IElementType("DOT", JavascriptLanguage.INSTANCE);
  /**
   * DOT_DOT is in no operator set, while DOT_DOT_DOT belongs to OPERATIONS; DOT itself is in no
   * set here and is the token that isQualifiedReference in JSStubElementTypes looks for.
   */
  IElementType DOT_DOT = new IElementType("DOT_DOT", JavascriptLanguage.INSTANCE);
  IElementType DOT_DOT_DOT = new IElementType("DOT_DOT_DOT", JavascriptLanguage.INSTANCE);
  IElementType SEMICOLON = new IElementType("SEMICOLON", JavascriptLanguage.INSTANCE);
  IElementType COMMA = new IElementType("COMMA", JavascriptLanguage.INSTANCE);
  /**
   * LT, GT, LE and GE form RELATIONAL_OPERATIONS together with the in and instanceof keywords.
   */
  IElementType LT = new IElementType("LT", JavascriptLanguage.INSTANCE);
  IElementType GT = new IElementType("GT", JavascriptLanguage.INSTANCE);
  IElementType LE = new IElementType("LE", JavascriptLanguage.INSTANCE);
  IElementType GE = new IElementType("GE", JavascriptLanguage.INSTANCE);
  IElementType EQEQ = new IElementType("EQEQ", JavascriptLanguage.INSTANCE);
  IElementType NE = new IElementType("NE", JavascriptLanguage.INSTANCE);
  /**
   * The strict pair sits with EQEQ and NE in EQUALITY_OPERATIONS, so a test on that set does not
   * tell == from ===.
   */
  IElementType EQEQEQ = new IElementType("EQEQEQ", JavascriptLanguage.INSTANCE);
  IElementType NEQEQ = new IElementType("NEQEQ", JavascriptLanguage.INSTANCE);
  /**
   * PLUS and MINUS are in both ADDITIVE_OPERATIONS and UNARY_OPERATIONS, so set membership alone
   * does not tell +x from a + b.
   */
  IElementType PLUS = new IElementType("PLUS", JavascriptLanguage.INSTANCE);
  IElementType MINUS = new IElementType("MINUS", JavascriptLanguage.INSTANCE);
  IElementType MULT = new IElementType("MULT", JavascriptLanguage.INSTANCE);
  IElementType PERC = new IElementType("PERC", JavascriptLanguage.INSTANCE);
  IElementType PLUSPLUS = new IElementType("PLUSPLUS", JavascriptLanguage.INSTANCE);
  IElementType MINUSMINUS = new IElementType("MINUSMINUS", JavascriptLanguage.INSTANCE);
  /**
   * The three shift tokens form SHIFT_OPERATIONS; GTGTGT is the unsigned right shift >>>.
   */
  IElementType LTLT = new IElementType("LTLT", JavascriptLanguage.INSTANCE);
  IElementType GTGT = new IElementType("GTGT", JavascriptLanguage.INSTANCE);
  IElementType GTGTGT = new IElementType("GTGTGT", JavascriptLanguage.INSTANCE);
  /**
   * AND, OR and XOR are the single-character bitwise operators; together with the logical ANDAND
   * and OROR they make up ASSOC_OPERATIONS.
   */
  IElementType AND = new IElementType("AND", JavascriptLanguage.INSTANCE);
  IElementType OR = new IElementType("OR", JavascriptLanguage.INSTANCE);
  IElementType XOR = new IElementType("XOR", JavascriptLanguage.INSTANCE);
  IElementType EXCL = new IElementType("EXCL", JavascriptLanguage.INSTANCE);
  IElementType TILDE = new IElementType("TILDE", JavascriptLanguage.INSTANCE);
  IElementType ANDAND = new IElementType("ANDAND", JavascriptLanguage.INSTANCE);
  IElementType OROR = new IElementType("OROR", JavascriptLanguage.INSTANCE);
  /**
   * QUEST and COLON are in OPERATIONS, so both parts of a conditional a ? b : c count as
   * operators; COLON_COLON is in no set.
   */
  IElementType QUEST = new IElementType("QUEST", JavascriptLanguage.INSTANCE);
  IElementType COLON = new IElementType("COLON", JavascriptLanguage.INSTANCE);
  IElementType COLON_COLON = new IElementType("COLON_COLON", JavascriptLanguage.INSTANCE);
  /**
   * EQ, the plain assignment, is one of the fourteen members of ASSIGNMENT_OPERATIONS; the other
   * thirteen are the compound forms from PLUSEQ to OROREQ, each a single token.
   */
  IElementType EQ = new IElementType("EQ", JavascriptLanguage.INSTANCE);
  IElementType PLUSEQ = new IElementType("PLUSEQ", JavascriptLanguage.INSTANCE);
  IElementType MINUSEQ = new IElementType("MINUSEQ", JavascriptLanguage.INSTANCE);
  IElementType MULTEQ = new IElementType("MULTEQ", JavascriptLanguage.INSTANCE);
  IElementType PERCEQ = new IElementType("PERCEQ", JavascriptLanguage.INSTANCE);
  IElementType LTLTEQ = new IElementType("LTLTEQ", JavascriptLanguage.INSTANCE);
  IElementType GTGTEQ = new IElementType("GTGTEQ", JavascriptLanguage.INSTANCE);
  IElementType GTGTGTEQ = new IElementType("GTGTGTEQ", JavascriptLanguage.INSTANCE);
  IElementType ANDEQ = new IElementType("ANDEQ", JavascriptLanguage.INSTANCE);
  IElementType OREQ = new IElementType("OREQ", JavascriptLanguage.INSTANCE);
  IElementType XOREQ = new IElementType("XOREQ", JavascriptLanguage.INSTANCE);
  /**
   * DIV joins MULT and PERC in MULTIPLICATIVE_OPERATIONS, and DIVEQ is in ASSIGNMENT_OPERATIONS.
   */
  IElementType DIV = new IElementType("DIV", JavascriptLanguage.INSTANCE);
  IElementType DIVEQ = new IElementType("DIVEQ", JavascriptLanguage.INSTANCE);
  /**
   * EQGT, the arrow of arrow functions, is in OPERATIONS; AT, BACKQUOTE and DOLLAR below are in no
   * set.
   */
  IElementType EQGT = new IElementType("EQGT", JavascriptLanguage.INSTANCE);
  IElementType AT = new IElementType("AT", JavascriptLanguage.INSTANCE);
  IElementType BACKQUOTE = new IElementType("BACKQUOTE", JavascriptLanguage.INSTANCE);
  IElementType DOLLAR = new IElementType("DOLLAR", JavascriptLanguage.INSTANCE);
  /**
   * The logical assignments &&= and ||= are in ASSIGNMENT_OPERATIONS but not in ASSOC_OPERATIONS,
   * which holds only the plain operators.
   */
  IElementType ANDANDEQ = new IElementType("ANDANDEQ", JavascriptLanguage.INSTANCE);
  IElementType OROREQ = new IElementType("OROREQ", JavascriptLanguage.INSTANCE);

  // E4X literals: the XML tokens of the host's XML lexer, and those of JavaScript's own XML literals
  IElementType XML_START_TAG_START = XmlTokenType.XML_START_TAG_START;
  /**
   * From here to XML_TAG_CONTENT, each constant is the XML support's own object under a JavaScript
   * name, so these tokens are the same objects the XML lexer produces. Several names differ from
   * their source: XML_ATTR_EQUAL is XML_EQ, XML_EMPTY_TAG_END is XML_EMPTY_ELEMENT_END, and
   * XML_TAG_CONTENT is XML_DATA_CHARACTERS.
   */
  IElementType XML_END_TAG_START = XmlTokenType.XML_END_TAG_START;
  IElementType XML_TAG_END = XmlTokenType.XML_TAG_END;
  IElementType XML_EMPTY_TAG_END = XmlTokenType.XML_EMPTY_ELEMENT_END;
  IElementType XML_NAME = XmlTokenType.XML_NAME;
  IElementType XML_ATTR_EQUAL = XmlTokenType.XML_EQ;
  IElementType XML_ATTR_VALUE_START = XmlTokenType.XML_ATTRIBUTE_VALUE_START_DELIMITER;
  IElementType XML_ATTR_VALUE = XmlTokenType.XML_ATTRIBUTE_VALUE_TOKEN;
  IElementType XML_ATTR_VALUE_END = XmlTokenType.XML_ATTRIBUTE_VALUE_END_DELIMITER;
  IElementType XML_TAG_CONTENT = XmlTokenType.XML_DATA_CHARACTERS;
  /** The {@code <>} that opens an XML list, and the {@code </>} that closes it. */
  IElementType XML_START_TAG_LIST = new IElementType("XML_START_TAG_LIST", JavascriptLanguage.INSTANCE);
  /**
   * XML_END_TAG_LIST, like XML_START_TAG_LIST, is a JavaScript type of its own and not an
   * XmlTokenType; both are in XML_TOKENS.
   */
  IElementType XML_END_TAG_LIST = new IElementType("XML_END_TAG_LIST", JavascriptLanguage.INSTANCE);
  /** A {@code {expression}} inside an XML literal. */
  IElementType XML_JS_SCRIPT = new IElementType("XML_JS_SCRIPT", JavascriptLanguage.INSTANCE);
  /**
   * Another alias of an XmlTokenType object, declared after the JavaScript list and script tokens
   * but part of XML_TOKENS like them.
   */
  IElementType XML_TAG_NAME = XmlTokenType.XML_TAG_NAME;
  /** The text of a script in an HTML file, which the JS-in-HTML lexer lexes again as JavaScript. */
  IElementType XML_JS_TEXT = new IElementType("XML_JS_TEXT", JavascriptLanguage.INSTANCE);

  /**
   * A one-element set holding XML_JS_TEXT, which is not in XML_TOKENS.
   */
  TokenSet XML_JS_TEXT_SET = TokenSet.create(XML_JS_TEXT);
  /**
   * Fifteen tokens: the ten aliases from XML_START_TAG_START to XML_TAG_CONTENT, XML_TAG_NAME, the
   * list start and end, XML_JS_SCRIPT and XML_STYLE_COMMENT; XML_JS_TEXT is left out.
   */
  TokenSet XML_TOKENS = TokenSet.create(XML_START_TAG_START, XML_END_TAG_START, XML_TAG_END, XML_EMPTY_TAG_END, XML_NAME,
                                        XML_ATTR_EQUAL, XML_ATTR_VALUE_START, XML_ATTR_VALUE, XML_ATTR_VALUE_END, XML_TAG_CONTENT,
                                        XML_START_TAG_LIST, XML_END_TAG_LIST, XML_JS_SCRIPT, XML_STYLE_COMMENT, XML_TAG_NAME);

  /**
   * Holds the four comment types; because DOC_COMMENT is JSStubElementTypes.DOC_COMMENT, this set
   * also matches the doc comment stub element type.
   */
  TokenSet COMMENTS = TokenSet.create(END_OF_LINE_COMMENT, C_STYLE_COMMENT, DOC_COMMENT, XML_STYLE_COMMENT);
  /**
   * STRING_TEMPLATE_PART, REGEXP_LITERAL and the heredoc and exec bodies are not in this set.
   */
  TokenSet STRING_LITERALS = TokenSet.create(STRING_LITERAL, SINGLE_QUOTE_STRING_LITERAL);
  TokenSet BOOLEAN_LITERALS = TokenSet.create(TRUE_KEYWORD, FALSE_KEYWORD);

  TokenSet ACCESS_MODIFIERS = TokenSet.create(PUBLIC_KEYWORD, PRIVATE_KEYWORD, PROTECTED_KEYWORD, INTERNAL_KEYWORD);
  /**
   * ACCESS_MODIFIERS plus seven more, eleven tokens in all, each of which is also in KEYWORDS.
   */
  TokenSet MODIFIERS = TokenSet.orSet(ACCESS_MODIFIERS, TokenSet.create(STATIC_KEYWORD, NATIVE_KEYWORD, FINAL_KEYWORD, DYNAMIC_KEYWORD,
                                                                         OVERRIDE_KEYWORD, VIRTUAL_KEYWORD, DECLARE_KEYWORD));

  /**
   * EQUALITY, RELATIONAL, SHIFT, ADDITIVE and MULTIPLICATIVE_OPERATIONS each hold one class of
   * JavaScript binary operators that share a precedence.
   */
  TokenSet EQUALITY_OPERATIONS = TokenSet.create(EQEQ, NE, EQEQEQ, NEQEQ);
  TokenSet RELATIONAL_OPERATIONS = TokenSet.create(LT, GT, LE, GE, INSTANCEOF_KEYWORD, IN_KEYWORD);
  TokenSet SHIFT_OPERATIONS = TokenSet.create(LTLT, GTGT, GTGTGT);
  TokenSet ADDITIVE_OPERATIONS = TokenSet.create(PLUS, MINUS);
  TokenSet MULTIPLICATIVE_OPERATIONS = TokenSet.create(MULT, DIV, PERC);
  /**
   * Includes PLUS and MINUS, which are also additive, and AWAIT_KEYWORD; TYPEOF, VOID, DELETE and
   * AWAIT are in no other operator set, so OPERATIONS does not contain them.
   */
  TokenSet UNARY_OPERATIONS = TokenSet.create(PLUS, MINUS, PLUSPLUS, MINUSMINUS, TILDE, EXCL, TYPEOF_KEYWORD, VOID_KEYWORD,
                                              DELETE_KEYWORD, AWAIT_KEYWORD);
  /**
   * Listed token by token rather than built from other sets, so a new compound assignment token
   * must be added here to reach both this set and OPERATIONS.
   */
  TokenSet ASSIGNMENT_OPERATIONS = TokenSet.create(EQ, PLUSEQ, MINUSEQ, MULTEQ, DIVEQ, PERCEQ, LTLTEQ, GTGTEQ, GTGTGTEQ, ANDEQ, OREQ,
                                                   XOREQ, ANDANDEQ, OROREQ);
  /** The operators whose operands can be regrouped without changing the result. */
  TokenSet ASSOC_OPERATIONS = TokenSet.create(AND, OR, XOR, OROR, ANDAND);
  /**
   * Joins the five binary classes and the assignments with extra tokens: increments, bitwise and
   * logical operators, the conditional's ? and :, the comma, the spread ... and the arrow.
   * UNARY_OPERATIONS is not joined as a set, so typeof, void, delete and await are missing, while
   * in and instanceof come in through RELATIONAL_OPERATIONS. As a result, typeof x has no token in
   * OPERATIONS, but a instanceof B has one.
   */
  TokenSet OPERATIONS = TokenSet.orSet(EQUALITY_OPERATIONS, RELATIONAL_OPERATIONS, SHIFT_OPERATIONS, ADDITIVE_OPERATIONS,
                                       MULTIPLICATIVE_OPERATIONS, ASSIGNMENT_OPERATIONS, TokenSet.create(
      PLUSPLUS, MINUSMINUS, AND, OR, XOR, EXCL, TILDE, ANDAND, OROR, QUEST, COLON, COMMA, DOT_DOT_DOT, EQGT));

  /** The keywords, of every dialect. */
  TokenSet KEYWORDS = TokenSet.create(
    BREAK_KEYWORD, CASE_KEYWORD, CATCH_KEYWORD, CONTINUE_KEYWORD, DEBUGGER_KEYWORD, DEFAULT_KEYWORD, DELETE_KEYWORD, DO_KEYWORD, ELSE_KEYWORD, FINALLY_KEYWORD, FOR_KEYWORD, FUNCTION_KEYWORD, IF_KEYWORD, IN_KEYWORD, INSTANCEOF_KEYWORD, NEW_KEYWORD, RETURN_KEYWORD, SWITCH_KEYWORD, THIS_KEYWORD, THROW_KEYWORD, TRY_KEYWORD, TYPEOF_KEYWORD, VAR_KEYWORD, VOID_KEYWORD, WHILE_KEYWORD, WITH_KEYWORD, TRUE_KEYWORD, FALSE_KEYWORD, NULL_KEYWORD, CLASS_KEYWORD, CONST_KEYWORD, ENUM_KEYWORD, EXPORT_KEYWORD, EXTENDS_KEYWORD, IMPORT_KEYWORD, SUPER_KEYWORD, UNDEFINED_KEYWORD, EACH_KEYWORD, GET_KEYWORD, SET_KEYWORD, IMPLEMENTS_KEYWORD, INTERFACE_KEYWORD, LET_KEYWORD, PACKAGE_KEYWORD, PRIVATE_KEYWORD, PROTECTED_KEYWORD, PUBLIC_KEYWORD, STATIC_KEYWORD, YIELD_KEYWORD, FROM_KEYWORD, MIXIN_KEYWORD, OF_KEYWORD, REQUIRES_KEYWORD, ASYNC_KEYWORD, AWAIT_KEYWORD, AS_KEYWORD, INTERNAL_KEYWORD, IS_KEYWORD, NATIVE_KEYWORD, USE_KEYWORD, NAMESPACE_KEYWORD, INCLUDE_KEYWORD, DYNAMIC_KEYWORD, FINAL_KEYWORD, OVERRIDE_KEYWORD, BOOLEAN_KEYWORD, VIRTUAL_KEYWORD, INT_KEYWORD, UINT_KEYWORD, MODULE_KEYWORD, DECLARE_KEYWORD, REQUIRE_KEYWORD, NUMBER_KEYWORD, STRING_KEYWORD, ANY_KEYWORD, TYPE_KEYWORD, SYMBOL_KEYWORD);

  /** What a name may be spelled with: an identifier or a word that is a keyword somewhere. */
  TokenSet IDENTIFIER_TOKENS_SET = TokenSet.orSet(TokenSet.create(IDENTIFIER), KEYWORDS, MODIFIERS);
}
