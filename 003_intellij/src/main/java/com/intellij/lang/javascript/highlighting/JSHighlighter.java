/*
 * Maps lexer tokens to text attributes keys through one static table that every instance shares
 * and that is filled once when the class loads. Only the lexer depends on the dialect option
 * holder given at construction, so dialects differ in the tokens they produce, not in the table.
 * getTokenHighlights never returns the second group of keys, the name keys. Other classes use them
 * as constants, as DefaultJSTextAttributeKeysProvider does.
 */
package com.intellij.lang.javascript.highlighting;

import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSDocElementType;
import com.intellij.lang.javascript.JSDocTokenTypes;
import com.intellij.lang.javascript.JSFlexAdapter;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighterBase;
import com.intellij.psi.StringEscapesTokenTypes;
import com.intellij.psi.tree.IElementType;

import gnu.trove.THashMap;

import org.jetbrains.annotations.NotNull;

/**
 * The syntax highlighter of JavaScript and its dialects: the text attributes of each kind of token (keywords, literals,
 * comments, punctuation), and the keys semantic highlighting gives names by what they stand for (variables,
 * parameters, members, functions, classes). A dialect's highlighter may map these keys to its own.
 */
public class JSHighlighter extends SyntaxHighlighterBase {
  /**
   * Each key's name is its identity in color schemes. The second argument is the fallback key
   * whose colors apply when a scheme sets none for this key.
   */
  public static final TextAttributesKey JS_KEYWORD = TextAttributesKey.createTextAttributesKey("JS.KEYWORD", DefaultLanguageHighlighterColors.KEYWORD);
  public static final TextAttributesKey JS_STRING = TextAttributesKey.createTextAttributesKey("JS.STRING", DefaultLanguageHighlighterColors.STRING);
  public static final TextAttributesKey JS_NUMBER = TextAttributesKey.createTextAttributesKey("JS.NUMBER", DefaultLanguageHighlighterColors.NUMBER);
  /**
   * Regular expression literals fall back to string colors unless a scheme sets them apart.
   */
  public static final TextAttributesKey JS_REGEXP = TextAttributesKey.createTextAttributesKey("JS.REGEXP", DefaultLanguageHighlighterColors.STRING);
  public static final TextAttributesKey JS_LINE_COMMENT = TextAttributesKey.createTextAttributesKey("JS.LINE_COMMENT", DefaultLanguageHighlighterColors.LINE_COMMENT);
  public static final TextAttributesKey JS_BLOCK_COMMENT = TextAttributesKey.createTextAttributesKey("JS.BLOCK_COMMENT", DefaultLanguageHighlighterColors.BLOCK_COMMENT);
  public static final TextAttributesKey JS_DOC_COMMENT = TextAttributesKey.createTextAttributesKey("JS.DOC_COMMENT", DefaultLanguageHighlighterColors.DOC_COMMENT);
  public static final TextAttributesKey JS_OPERATION_SIGN = TextAttributesKey.createTextAttributesKey("JS.OPERATION_SIGN", DefaultLanguageHighlighterColors.OPERATION_SIGN);
  public static final TextAttributesKey JS_PARENTHS = TextAttributesKey.createTextAttributesKey("JS.PARENTHS", DefaultLanguageHighlighterColors.PARENTHESES);
  public static final TextAttributesKey JS_BRACKETS = TextAttributesKey.createTextAttributesKey("JS.BRACKETS", DefaultLanguageHighlighterColors.BRACKETS);
  public static final TextAttributesKey JS_BRACES = TextAttributesKey.createTextAttributesKey("JS.BRACES", DefaultLanguageHighlighterColors.BRACES);
  public static final TextAttributesKey JS_COMMA = TextAttributesKey.createTextAttributesKey("JS.COMMA", DefaultLanguageHighlighterColors.COMMA);
  public static final TextAttributesKey JS_DOT = TextAttributesKey.createTextAttributesKey("JS.DOT", DefaultLanguageHighlighterColors.DOT);
  public static final TextAttributesKey JS_SEMICOLON = TextAttributesKey.createTextAttributesKey("JS.SEMICOLON", DefaultLanguageHighlighterColors.SEMICOLON);
  /**
   * This key is created with no fallback key, so it inherits no default colors.
   */
  public static final TextAttributesKey JS_BAD_CHARACTER = TextAttributesKey.createTextAttributesKey("JS.BADCHARACTER");
  public static final TextAttributesKey JS_DOC_TAG = TextAttributesKey.createTextAttributesKey("JS.DOC_TAG", DefaultLanguageHighlighterColors.DOC_COMMENT_TAG);
  public static final TextAttributesKey JS_DOC_MARKUP = TextAttributesKey.createTextAttributesKey("JS.DOC_MARKUP", DefaultLanguageHighlighterColors.DOC_COMMENT_MARKUP);
  public static final TextAttributesKey JS_VALID_STRING_ESCAPE = TextAttributesKey.createTextAttributesKey("JS.VALID_STRING_ESCAPE", DefaultLanguageHighlighterColors.VALID_STRING_ESCAPE);
  public static final TextAttributesKey JS_INVALID_STRING_ESCAPE = TextAttributesKey.createTextAttributesKey("JS.INVALID_STRING_ESCAPE", DefaultLanguageHighlighterColors.INVALID_STRING_ESCAPE);

  /**
   * From here on the keys color names by what they stand for rather than by token type; the token
   * table below never holds them.
   */
  public static final TextAttributesKey JS_LOCAL_VARIABLE = TextAttributesKey.createTextAttributesKey("JS.LOCAL_VARIABLE", DefaultLanguageHighlighterColors.LOCAL_VARIABLE);
  public static final TextAttributesKey JS_PARAMETER = TextAttributesKey.createTextAttributesKey("JS.PARAMETER", DefaultLanguageHighlighterColors.PARAMETER);
  public static final TextAttributesKey JS_INSTANCE_MEMBER_VARIABLE = TextAttributesKey.createTextAttributesKey("JS.INSTANCE_MEMBER_VARIABLE", DefaultLanguageHighlighterColors.INSTANCE_FIELD);
  public static final TextAttributesKey JS_STATIC_MEMBER_VARIABLE = TextAttributesKey.createTextAttributesKey("JS.STATIC_MEMBER_VARIABLE", DefaultLanguageHighlighterColors.STATIC_FIELD);
  public static final TextAttributesKey JS_GLOBAL_VARIABLE = TextAttributesKey.createTextAttributesKey("JS.GLOBAL_VARIABLE", DefaultLanguageHighlighterColors.GLOBAL_VARIABLE);
  public static final TextAttributesKey JS_GLOBAL_FUNCTION = TextAttributesKey.createTextAttributesKey("JS.GLOBAL_FUNCTION", DefaultLanguageHighlighterColors.FUNCTION_DECLARATION);
  public static final TextAttributesKey JS_STATIC_MEMBER_FUNCTION = TextAttributesKey.createTextAttributesKey("JS.STATIC_MEMBER_FUNCTION", DefaultLanguageHighlighterColors.STATIC_METHOD);
  public static final TextAttributesKey JS_INSTANCE_MEMBER_FUNCTION = TextAttributesKey.createTextAttributesKey("JS.INSTANCE_MEMBER_FUNCTION", DefaultLanguageHighlighterColors.INSTANCE_METHOD);
  public static final TextAttributesKey JS_CLASS = TextAttributesKey.createTextAttributesKey("JS.CLASS", DefaultLanguageHighlighterColors.CLASS_NAME);
  public static final TextAttributesKey JS_INTERFACE = TextAttributesKey.createTextAttributesKey("JS.INTERFACE", DefaultLanguageHighlighterColors.INTERFACE_NAME);

  /**
   * The table maps token type to key and is written only in the static initializer, so every later
   * read sees the same map. A type absent from it gives null from get.
   */
  private static final THashMap<IElementType, TextAttributesKey> ourKeys = new THashMap<IElementType, TextAttributesKey>();

  static {
    // Every operator token gets the operation sign key, and every reserved word gets the keyword
    // key.
    fillMap(ourKeys, JSTokenTypes.OPERATIONS, JS_OPERATION_SIGN);
    fillMap(ourKeys, JSKeywordSets.RESERVED_WORDS, JS_KEYWORD);
    // Valid escapes inside strings get one key, and both kinds of invalid escape share another.
    ourKeys.put(StringEscapesTokenTypes.VALID_STRING_ESCAPE_TOKEN, JS_VALID_STRING_ESCAPE);
    ourKeys.put(StringEscapesTokenTypes.INVALID_CHARACTER_ESCAPE_TOKEN, JS_INVALID_STRING_ESCAPE);
    ourKeys.put(StringEscapesTokenTypes.INVALID_UNICODE_ESCAPE_TOKEN, JS_INVALID_STRING_ESCAPE);
    ourKeys.put(JSTokenTypes.NUMERIC_LITERAL, JS_NUMBER);
    ourKeys.put(JSTokenTypes.STRING_LITERAL, JS_STRING);
    // Single and double quoted strings, template literal parts and the backquotes around them all
    // share the string key.
    ourKeys.put(JSTokenTypes.SINGLE_QUOTE_STRING_LITERAL, JS_STRING);
    ourKeys.put(JSTokenTypes.STRING_TEMPLATE_PART, JS_STRING);
    ourKeys.put(JSTokenTypes.BACKQUOTE, JS_STRING);
    ourKeys.put(JSTokenTypes.REGEXP_LITERAL, JS_REGEXP);
    ourKeys.put(JSTokenTypes.LPAR, JS_PARENTHS);
    ourKeys.put(JSTokenTypes.RPAR, JS_PARENTHS);
    ourKeys.put(JSTokenTypes.LBRACE, JS_BRACES);
    ourKeys.put(JSTokenTypes.RBRACE, JS_BRACES);
    ourKeys.put(JSTokenTypes.LBRACKET, JS_BRACKETS);
    ourKeys.put(JSTokenTypes.RBRACKET, JS_BRACKETS);
    ourKeys.put(JSTokenTypes.COMMA, JS_COMMA);
    ourKeys.put(JSTokenTypes.DOT, JS_DOT);
    ourKeys.put(JSTokenTypes.SEMICOLON, JS_SEMICOLON);
    // C style and XML style comments both count as block comments.
    ourKeys.put(JSTokenTypes.C_STYLE_COMMENT, JS_BLOCK_COMMENT);
    ourKeys.put(JSTokenTypes.XML_STYLE_COMMENT, JS_BLOCK_COMMENT);
    ourKeys.put(JSTokenTypes.DOC_COMMENT, JS_DOC_COMMENT);
    ourKeys.put(JSTokenTypes.END_OF_LINE_COMMENT, JS_LINE_COMMENT);
    ourKeys.put(JSTokenTypes.BAD_CHARACTER, JS_BAD_CHARACTER);
    // Every element type registered as a JSDocElementType when this initializer runs is mapped to
    // the doc comment key.
    for (IElementType type : IElementType.enumerate(type -> type instanceof JSDocElementType)) ourKeys.put(type, JS_DOC_COMMENT);
    // Data after a doc tag is colored as plain doc comment text.
    ourKeys.put(JSTokenTypes.JSDOC_TAG_DATA, JS_DOC_COMMENT);
  }

  private final DialectOptionHolder myOptionHolder;

  public JSHighlighter(@NotNull DialectOptionHolder optionHolder) {
    myOptionHolder = optionHolder;
  }

  @NotNull
  @Override
  public Lexer getHighlightingLexer() {
    // A new lexer is made on each call, set up with this highlighter's dialect options, so the
    // tokens follow that dialect's syntax.
    return new JSFlexAdapter(myOptionHolder);
  }

  @NotNull
  @Override
  public TextAttributesKey[] getTokenHighlights(IElementType tokenType) {
    // Doc tag names get two keys: the doc comment key first, then the doc tag key laid over it.
    if (tokenType == JSDocTokenTypes.DOC_TAG_NAME) return pack(JS_DOC_COMMENT, JS_DOC_TAG);
    // A token with no entry gives null here, and pack turns null into an empty array, so that
    // token gets no highlighting.
    return pack(ourKeys.get(tokenType));
  }

  /** The dialect's key for a key of JavaScript; JavaScript keeps its own. */
  public TextAttributesKey getMappedKey(TextAttributesKey original) {
    // Plain JavaScript returns the key unchanged; for example, JS_CLASS stays JS_CLASS.
    return original;
  }
}
