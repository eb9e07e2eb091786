/*
 * Supplies TypeScript syntax highlighting by mapping lexer token types to "TS."-named text
 * attribute keys, most of which fall back to a JavaScript key, so a color scheme that leaves a TS
 * key undefined shows the JavaScript look. A static initializer fills the token table once, when
 * the class loads. getTokenHighlights checks a hard-wired doc tag case first, then doc-markup
 * overrides, then that table, then the JavaScript base highlighter. getMappedKey swaps JavaScript
 * semantic keys such as parameters, members, classes and keywords for their TS versions through a
 * second table. registerHtmlMarkupForTs adds to a static map that getTokenHighlights reads on
 * every call, so its entries reach every instance.
 */
package com.intellij.lang.javascript.highlighting;

import com.intellij.lang.javascript.JSDocElementType;
import com.intellij.lang.javascript.JSDocTokenTypes;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.dialects.TypeScriptLanguageDialect;
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighterBase;
import com.intellij.psi.StringEscapesTokenTypes;
import com.intellij.psi.tree.IElementType;

import gnu.trove.THashMap;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class TypeScriptHighlighter extends JSHighlighter
{
	public TypeScriptHighlighter()
	{
		super(TypeScriptLanguageDialect.DIALECT_OPTION_HOLDER);
	}

	/**
	 * A key created with a fallback inherits the fallback's attributes until a scheme defines the
	 * "TS." name itself, so by default TypeScript keywords look like JavaScript keywords.
	 */
	public static final TextAttributesKey TS_KEYWORD = TextAttributesKey.createTextAttributesKey("TS.KEYWORD", JS_KEYWORD);
	public static final TextAttributesKey TS_STRING = TextAttributesKey.createTextAttributesKey("TS.STRING", JS_STRING);
	public static final TextAttributesKey TS_NUMBER = TextAttributesKey.createTextAttributesKey("TS.NUMBER", JS_NUMBER);
	public static final TextAttributesKey TS_REGEXP = TextAttributesKey.createTextAttributesKey("TS.REGEXP", JS_REGEXP);

	public static final TextAttributesKey TS_LINE_COMMENT = TextAttributesKey.createTextAttributesKey("TS.LINE_COMMENT", JS_LINE_COMMENT);
	public static final TextAttributesKey TS_BLOCK_COMMENT = TextAttributesKey.createTextAttributesKey("TS.BLOCK_COMMENT", JS_BLOCK_COMMENT);
	public static final TextAttributesKey TS_DOC_COMMENT = TextAttributesKey.createTextAttributesKey("TS.DOC_COMMENT", JS_DOC_COMMENT);

	public static final TextAttributesKey TS_OPERATION_SIGN = TextAttributesKey.createTextAttributesKey("TS.OPERATION_SIGN", JS_OPERATION_SIGN);
	public static final TextAttributesKey TS_PARENTHS = TextAttributesKey.createTextAttributesKey("TS.PARENTHS", JS_PARENTHS);
	public static final TextAttributesKey TS_BRACKETS = TextAttributesKey.createTextAttributesKey("TS.BRACKETS", JS_BRACKETS);
	public static final TextAttributesKey TS_BRACES = TextAttributesKey.createTextAttributesKey("TS.BRACES", JS_BRACES);
	public static final TextAttributesKey TS_COMMA = TextAttributesKey.createTextAttributesKey("TS.COMMA", JS_COMMA);
	public static final TextAttributesKey TS_DOT = TextAttributesKey.createTextAttributesKey("TS.DOT", JS_DOT);
	public static final TextAttributesKey TS_SEMICOLON = TextAttributesKey.createTextAttributesKey("TS.SEMICOLON", JS_SEMICOLON);

	public static final TextAttributesKey TS_BAD_CHARACTER = TextAttributesKey.createTextAttributesKey("TS.BADCHARACTER", JS_BAD_CHARACTER);

	public static final TextAttributesKey TS_DOC_TAG = TextAttributesKey.createTextAttributesKey("TS.DOC_TAG", JS_DOC_TAG);
	public static final TextAttributesKey TS_DOC_MARKUP = TextAttributesKey.createTextAttributesKey("TS.DOC_MARKUP", JS_DOC_MARKUP);


	public static final TextAttributesKey TS_VALID_STRING_ESCAPE = TextAttributesKey.createTextAttributesKey("TS.VALID_STRING_ESCAPE", JS_VALID_STRING_ESCAPE);
	public static final TextAttributesKey TS_INVALID_STRING_ESCAPE = TextAttributesKey.createTextAttributesKey("TS.INVALID_STRING_ESCAPE", JS_INVALID_STRING_ESCAPE);

	public static final TextAttributesKey TS_LOCAL_VARIABLE = TextAttributesKey.createTextAttributesKey("TS.LOCAL_VARIABLE", JS_LOCAL_VARIABLE);
	public static final TextAttributesKey TS_PARAMETER = TextAttributesKey.createTextAttributesKey("TS.PARAMETER", JS_PARAMETER);
	/**
	 * Unlike its neighbours, this key has no fallback, and neither table below refers to it, so it
	 * shows attributes only where a scheme defines "TS.TYPE_PARAMETER".
	 */
	public static final TextAttributesKey TS_TYPE_PARAMETER = TextAttributesKey.createTextAttributesKey("TS.TYPE_PARAMETER");
	public static final TextAttributesKey TS_INSTANCE_MEMBER_VARIABLE = TextAttributesKey.createTextAttributesKey("TS.INSTANCE_MEMBER_VARIABLE", JS_INSTANCE_MEMBER_VARIABLE);
	public static final TextAttributesKey TS_STATIC_MEMBER_VARIABLE = TextAttributesKey.createTextAttributesKey("TS.STATIC_MEMBER_VARIABLE", JS_STATIC_MEMBER_VARIABLE);
	public static final TextAttributesKey TS_GLOBAL_VARIABLE = TextAttributesKey.createTextAttributesKey("TS.GLOBAL_VARIABLE", JS_GLOBAL_VARIABLE);
	public static final TextAttributesKey TS_GLOBAL_FUNCTION = TextAttributesKey.createTextAttributesKey("TS.GLOBAL_FUNCTION", JS_GLOBAL_FUNCTION);
	public static final TextAttributesKey TS_STATIC_MEMBER_FUNCTION = TextAttributesKey.createTextAttributesKey("TS.STATIC_MEMBER_FUNCTION", JS_STATIC_MEMBER_FUNCTION);
	public static final TextAttributesKey TS_INSTANCE_MEMBER_FUNCTION = TextAttributesKey.createTextAttributesKey("TS.INSTANCE_MEMBER_FUNCTION", JS_INSTANCE_MEMBER_FUNCTION);

	/**
	 * These three fall back to platform-wide defaults rather than to JavaScript keys, so they take
	 * the scheme's general class, interface and identifier colors.
	 */
	public static final TextAttributesKey TS_CLASS = TextAttributesKey.createTextAttributesKey("TS.CLASS", DefaultLanguageHighlighterColors.CLASS_NAME);
	public static final TextAttributesKey TS_INTERFACE = TextAttributesKey.createTextAttributesKey("TS.INTERFACE", DefaultLanguageHighlighterColors.INTERFACE_NAME);
	public static final TextAttributesKey TS_MODULE_NAME = TextAttributesKey.createTextAttributesKey("TS.MODULE_NAME", DefaultLanguageHighlighterColors.IDENTIFIER);

	/**
	 * Holds one key per token type and is filled only in the static initializer; a later put for
	 * the same token replaces the earlier one.
	 */
	private static final THashMap<IElementType, TextAttributesKey> tsKeys = new THashMap<IElementType, TextAttributesKey>();

	/**
	 * Holds stacked keys per token, filled only by registerHtmlMarkupForTs, and is checked before
	 * tsKeys, so an entry here overrides the single-key mapping. The stored arrays are returned to
	 * callers as they are.
	 */
	private static final Map<IElementType, TextAttributesKey[]> ourDocAttributeMap = new THashMap<IElementType, TextAttributesKey[]>();

	/**
	 * Read by getMappedKey; JavaScript keys missing here pass through unchanged.
	 */
	private static final THashMap<TextAttributesKey, TextAttributesKey> ourJsToTSKeyMap = new THashMap<TextAttributesKey, TextAttributesKey>();


	/**
	 * HTML tokens get the doc comment base with markup layered on top, while doc tokens get only
	 * the JavaScript doc comment key. If a token appears in both arrays, the second loop runs last
	 * and its entry wins.
	 */
	public static void registerHtmlMarkupForTs(IElementType[] htmlTokens, IElementType[] docTokens)
	{
		for(IElementType tokenType : htmlTokens)
		{
			ourDocAttributeMap.put(tokenType, pack(TS_DOC_COMMENT, TS_DOC_MARKUP));
		}

		for(IElementType tokenType : docTokens)
		{
			ourDocAttributeMap.put(tokenType, pack(JS_DOC_COMMENT));
		}
	}

	/**
	 * Operations are filled before reserved words, so a token present in both sets ends up with
	 * the keyword color.
	 */
	static
	{
		SyntaxHighlighterBase.fillMap(tsKeys, JSTokenTypes.OPERATIONS, TS_OPERATION_SIGN);
		fillMap(tsKeys, JSKeywordSets.RESERVED_WORDS, TS_KEYWORD);

		tsKeys.put(StringEscapesTokenTypes.VALID_STRING_ESCAPE_TOKEN, TS_VALID_STRING_ESCAPE);
		tsKeys.put(StringEscapesTokenTypes.INVALID_CHARACTER_ESCAPE_TOKEN, TS_INVALID_STRING_ESCAPE);
		tsKeys.put(StringEscapesTokenTypes.INVALID_UNICODE_ESCAPE_TOKEN, TS_INVALID_STRING_ESCAPE);

		tsKeys.put(JSTokenTypes.NUMERIC_LITERAL, TS_NUMBER);
		tsKeys.put(JSTokenTypes.STRING_LITERAL, TS_STRING);
		tsKeys.put(JSTokenTypes.SINGLE_QUOTE_STRING_LITERAL, TS_STRING);
		tsKeys.put(JSTokenTypes.STRING_TEMPLATE_PART, TS_STRING);
		// The backquote delimiter is colored like the template parts it encloses, so a whole
		// template literal reads as one string.
		tsKeys.put(JSTokenTypes.BACKQUOTE, TS_STRING);
		tsKeys.put(JSTokenTypes.REGEXP_LITERAL, TS_REGEXP);
		tsKeys.put(JSTokenTypes.LPAR, TS_PARENTHS);
		tsKeys.put(JSTokenTypes.RPAR, TS_PARENTHS);
		tsKeys.put(JSTokenTypes.LBRACE, TS_BRACES);
		tsKeys.put(JSTokenTypes.RBRACE, TS_BRACES);
		tsKeys.put(JSTokenTypes.LBRACKET, TS_BRACKETS);
		tsKeys.put(JSTokenTypes.RBRACKET, TS_BRACKETS);
		tsKeys.put(JSTokenTypes.COMMA, TS_COMMA);
		tsKeys.put(JSTokenTypes.DOT, TS_DOT);
		tsKeys.put(JSTokenTypes.SEMICOLON, TS_SEMICOLON);
		tsKeys.put(JSTokenTypes.C_STYLE_COMMENT, TS_BLOCK_COMMENT);
		tsKeys.put(JSTokenTypes.XML_STYLE_COMMENT, TS_BLOCK_COMMENT);
		tsKeys.put(JSTokenTypes.DOC_COMMENT, TS_DOC_COMMENT);
		tsKeys.put(JSTokenTypes.END_OF_LINE_COMMENT, TS_LINE_COMMENT);

		tsKeys.put(JSTokenTypes.BAD_CHARACTER, TS_BAD_CHARACTER);

		// Collects the JSDoc element types already registered when this initializer runs; any
		// created later are not in the array and receive no doc comment color from this loop.
		IElementType[] javadoc = IElementType.enumerate(new IElementType.Predicate()
		{
			public boolean matches(IElementType type)
			{
				return type instanceof JSDocElementType;
			}
		});

		for(IElementType type : javadoc)
		{
			tsKeys.put(type, TS_DOC_COMMENT);
		}
		// Tags and other stuff
		tsKeys.put(JSTokenTypes.JSDOC_TAG_DATA, TS_DOC_COMMENT);
		// Tag values share the plain doc comment color, while tag names get a separate, stacked
		// color in getTokenHighlights.
		tsKeys.put(JSDocTokenTypes.DOC_TAG_VALUE, TS_DOC_COMMENT);


		//init ourJsToTSKeyMap
		ourJsToTSKeyMap.put(JS_PARAMETER, TS_PARAMETER);
		ourJsToTSKeyMap.put(JS_INSTANCE_MEMBER_VARIABLE, TS_INSTANCE_MEMBER_VARIABLE);
		ourJsToTSKeyMap.put(JS_LOCAL_VARIABLE, TS_LOCAL_VARIABLE);
		ourJsToTSKeyMap.put(JS_GLOBAL_VARIABLE, TS_GLOBAL_VARIABLE);
		ourJsToTSKeyMap.put(JS_GLOBAL_FUNCTION, TS_GLOBAL_FUNCTION);
		ourJsToTSKeyMap.put(JS_INSTANCE_MEMBER_FUNCTION, TS_INSTANCE_MEMBER_FUNCTION);
		ourJsToTSKeyMap.put(JS_STATIC_MEMBER_FUNCTION, TS_STATIC_MEMBER_FUNCTION);
		ourJsToTSKeyMap.put(JS_STATIC_MEMBER_VARIABLE, TS_STATIC_MEMBER_VARIABLE);
		ourJsToTSKeyMap.put(JS_CLASS, TS_CLASS);
		ourJsToTSKeyMap.put(JS_INTERFACE, TS_INTERFACE);
		ourJsToTSKeyMap.put(JS_KEYWORD, TS_KEYWORD);
	}

	/**
	 * For example, DOC_TAG_NAME returns TS_DOC_COMMENT with TS_DOC_TAG drawn over it, RPAR returns
	 * just TS_PARENTHS, and a token found in neither map gets whatever JSHighlighter gives it.
	 */
	@NotNull
	@Override
	public TextAttributesKey[] getTokenHighlights(IElementType tokenType)
	{
		// This check comes first, so no entry in either map can change how tag names look.
		if(tokenType == JSDocTokenTypes.DOC_TAG_NAME)
		{
			return pack(TS_DOC_COMMENT, TS_DOC_TAG);
		}
		TextAttributesKey[] attributesKeys = ourDocAttributeMap.get(tokenType);

		if(attributesKeys != null)
		{
			return attributesKeys;
		}

		final TextAttributesKey key = tsKeys.get(tokenType);
		// Each call wraps the single key in a new array, while the doc override arrays above are
		// shared.
		return key == null ? super.getTokenHighlights(tokenType) : pack(key);
	}

	@Override
	public TextAttributesKey getMappedKey(TextAttributesKey original)
	{
		// For example, JS_PARAMETER maps to TS_PARAMETER, while JS_STRING, which has no entry, is
		// returned unchanged.
		return ourJsToTSKeyMap.containsKey(original) ? ourJsToTSKeyMap.get(original) : original;
	}
}
