/*
 * Groups JavaScript, strict-mode, ActionScript, TypeScript and ES6/ES7 keyword token types into
 * TokenSets. From them it derives, per language, the tokens that may stand as an identifier or
 * property name. IDENTIFIER_NAMES unites identifier tokens with every keyword group, and each
 * per-language identifier set subtracts that language's reserved words from it. The fields are
 * interface constants initialised top to bottom, so each derived set must stay below the sets it
 * combines.
 */
package com.intellij.lang.javascript;

import com.intellij.psi.tree.TokenSet;

public interface JSKeywordSets {
    /**
     * Plain JavaScript reserved words. JS_IDENTIFIER_TOKENS_SET removes exactly these, so none of
     * them can stand as a JavaScript identifier, while PROPERTY_NAMES still accepts them.
     */
    TokenSet JS_RESERVED_WORDS = TokenSet.create(JSTokenTypes.BREAK_KEYWORD, JSTokenTypes.CASE_KEYWORD, JSTokenTypes.CATCH_KEYWORD,
                                                 JSTokenTypes.CONTINUE_KEYWORD, JSTokenTypes.DEBUGGER_KEYWORD, JSTokenTypes.DEFAULT_KEYWORD,
                                                 JSTokenTypes.DELETE_KEYWORD, JSTokenTypes.DO_KEYWORD, JSTokenTypes.ELSE_KEYWORD,
                                                 JSTokenTypes.FINALLY_KEYWORD, JSTokenTypes.FOR_KEYWORD, JSTokenTypes.FUNCTION_KEYWORD,
                                                 JSTokenTypes.IF_KEYWORD, JSTokenTypes.IN_KEYWORD, JSTokenTypes.INSTANCEOF_KEYWORD,
                                                 JSTokenTypes.NEW_KEYWORD, JSTokenTypes.RETURN_KEYWORD, JSTokenTypes.SWITCH_KEYWORD,
                                                 JSTokenTypes.THIS_KEYWORD, JSTokenTypes.THROW_KEYWORD, JSTokenTypes.TRY_KEYWORD,
                                                 JSTokenTypes.TYPEOF_KEYWORD, JSTokenTypes.VAR_KEYWORD, JSTokenTypes.VOID_KEYWORD,
                                                 JSTokenTypes.WHILE_KEYWORD, JSTokenTypes.WITH_KEYWORD, JSTokenTypes.TRUE_KEYWORD,
                                                 JSTokenTypes.FALSE_KEYWORD, JSTokenTypes.NULL_KEYWORD, JSTokenTypes.CLASS_KEYWORD,
                                                 JSTokenTypes.CONST_KEYWORD, JSTokenTypes.ENUM_KEYWORD, JSTokenTypes.EXPORT_KEYWORD,
                                                 JSTokenTypes.EXTENDS_KEYWORD, JSTokenTypes.IMPORT_KEYWORD,
                                                 JSTokenTypes.SUPER_KEYWORD);

    /**
     * None of these is in JS_RESERVED_WORDS, so they remain in JS_IDENTIFIER_TOKENS_SET and can be
     * used as names.
     */
    TokenSet JS_SPECIAL_WORDS = TokenSet.create(JSTokenTypes.UNDEFINED_KEYWORD, JSTokenTypes.EACH_KEYWORD, JSTokenTypes.GET_KEYWORD,
                                                JSTokenTypes.SET_KEYWORD);

    /**
     * None of these is in JS_RESERVED_WORDS either, so JS_IDENTIFIER_TOKENS_SET keeps LET_KEYWORD
     * and the rest, while RESERVED_WORDS includes them.
     */
    TokenSet JS_STRICT_KEYWORDS = TokenSet.create(JSTokenTypes.IMPLEMENTS_KEYWORD, JSTokenTypes.INTERFACE_KEYWORD, JSTokenTypes.LET_KEYWORD,
                                                  JSTokenTypes.PACKAGE_KEYWORD, JSTokenTypes.PRIVATE_KEYWORD,
                                                  JSTokenTypes.PROTECTED_KEYWORD,
                                                  JSTokenTypes.PUBLIC_KEYWORD, JSTokenTypes.STATIC_KEYWORD, JSTokenTypes.YIELD_KEYWORD);

    /**
     * Holds exactly the tokens of JS_RESERVED_WORDS, so adding a word there adds it here too.
     */
    TokenSet ES6_RESERVED_WORDS = TokenSet.orSet(JS_RESERVED_WORDS);

    TokenSet ES6_SPECIAL_WORDS = TokenSet.create(JSTokenTypes.FROM_KEYWORD, JSTokenTypes.MIXIN_KEYWORD, JSTokenTypes.OF_KEYWORD,
                                                 JSTokenTypes.REQUIRES_KEYWORD);

    /**
     * Like ES6_SPECIAL_WORDS, these are merged into IDENTIFIER_NAMES but subtracted by no
     * identifier set, so async and await tokens stay valid names in every language.
     */
    TokenSet ES7_SPECIAL_WORDS = TokenSet.create(JSTokenTypes.ASYNC_KEYWORD, JSTokenTypes.AWAIT_KEYWORD);

    /**
     * ActionScript's reserved list differs from JS_RESERVED_WORDS. It lacks FINALLY_KEYWORD,
     * DEBUGGER_KEYWORD, ENUM_KEYWORD and EXPORT_KEYWORD, and adds words such as AS_KEYWORD,
     * IS_KEYWORD, USE_KEYWORD and INTERNAL_KEYWORD.
     */
    TokenSet AS_RESERVED_WORDS = TokenSet.create(JSTokenTypes.AS_KEYWORD, JSTokenTypes.BREAK_KEYWORD, JSTokenTypes.CASE_KEYWORD,
                                                 JSTokenTypes.CATCH_KEYWORD, JSTokenTypes.CLASS_KEYWORD, JSTokenTypes.CONST_KEYWORD,
                                                 JSTokenTypes.CONTINUE_KEYWORD, JSTokenTypes.DEFAULT_KEYWORD, JSTokenTypes.DELETE_KEYWORD,
                                                 JSTokenTypes.DO_KEYWORD, JSTokenTypes.ELSE_KEYWORD, JSTokenTypes.EXTENDS_KEYWORD,
                                                 JSTokenTypes.FALSE_KEYWORD, JSTokenTypes.FOR_KEYWORD, JSTokenTypes.FUNCTION_KEYWORD,
                                                 JSTokenTypes.IF_KEYWORD, JSTokenTypes.IMPLEMENTS_KEYWORD, JSTokenTypes.IMPORT_KEYWORD,
                                                 JSTokenTypes.IN_KEYWORD, JSTokenTypes.INSTANCEOF_KEYWORD, JSTokenTypes.INTERFACE_KEYWORD,
                                                 JSTokenTypes.INTERNAL_KEYWORD, JSTokenTypes.IS_KEYWORD, JSTokenTypes.NATIVE_KEYWORD,
                                                 JSTokenTypes.NEW_KEYWORD, JSTokenTypes.NULL_KEYWORD, JSTokenTypes.PACKAGE_KEYWORD,
                                                 JSTokenTypes.PRIVATE_KEYWORD, JSTokenTypes.PROTECTED_KEYWORD,
                                                 JSTokenTypes.PUBLIC_KEYWORD, JSTokenTypes.RETURN_KEYWORD, JSTokenTypes.SUPER_KEYWORD,
                                                 JSTokenTypes.SWITCH_KEYWORD, JSTokenTypes.THIS_KEYWORD, JSTokenTypes.THROW_KEYWORD,
                                                 JSTokenTypes.TRUE_KEYWORD, JSTokenTypes.TRY_KEYWORD, JSTokenTypes.TYPEOF_KEYWORD,
                                                 JSTokenTypes.USE_KEYWORD, JSTokenTypes.VAR_KEYWORD, JSTokenTypes.VOID_KEYWORD,
                                                 JSTokenTypes.WHILE_KEYWORD, JSTokenTypes.WITH_KEYWORD);

    /**
     * Being listed here exempts a token from AS_RESERVED_WORDS when AS_IDENTIFIER_TOKENS_SET is
     * built. That matters only for NATIVE_KEYWORD, the one token in both lists.
     */
    TokenSet AS_SYNTACTIC_WORDS = TokenSet.create(JSTokenTypes.EACH_KEYWORD, JSTokenTypes.GET_KEYWORD, JSTokenTypes.SET_KEYWORD,
                                                  JSTokenTypes.NAMESPACE_KEYWORD,
                                                  JSTokenTypes.INCLUDE_KEYWORD, JSTokenTypes.DYNAMIC_KEYWORD, JSTokenTypes.FINAL_KEYWORD,
                                                  JSTokenTypes.NATIVE_KEYWORD,
                                                  JSTokenTypes.OVERRIDE_KEYWORD, JSTokenTypes.STATIC_KEYWORD,
                                                  JSTokenTypes.BOOLEAN_KEYWORD,
                                                  JSTokenTypes.DEBUGGER_KEYWORD, JSTokenTypes.ENUM_KEYWORD, JSTokenTypes.EXPORT_KEYWORD,
                                                  JSTokenTypes.VIRTUAL_KEYWORD);

    TokenSet AS_SPECIAL_WORDS = TokenSet.create(JSTokenTypes.INT_KEYWORD, JSTokenTypes.UINT_KEYWORD);
    /**
     * Several of these also sit in other groups, such as NAMESPACE_KEYWORD, BOOLEAN_KEYWORD,
     * AS_KEYWORD, FROM_KEYWORD and OF_KEYWORD. The union in IDENTIFIER_NAMES absorbs the overlap,
     * since a TokenSet holds each type once.
     */
    TokenSet TYPESCRIPT_SPECIAL_WORDS =
            TokenSet.create(JSTokenTypes.MODULE_KEYWORD, JSTokenTypes.NAMESPACE_KEYWORD, JSTokenTypes.DECLARE_KEYWORD, JSTokenTypes.REQUIRE_KEYWORD,
                            JSTokenTypes.NUMBER_KEYWORD, JSTokenTypes.BOOLEAN_KEYWORD, JSTokenTypes.STRING_KEYWORD, JSTokenTypes.ANY_KEYWORD,
                            JSTokenTypes.TYPE_KEYWORD, JSTokenTypes.FROM_KEYWORD, JSTokenTypes.AS_KEYWORD, JSTokenTypes.OF_KEYWORD,
                            JSTokenTypes.SYMBOL_KEYWORD);

    /**
     * Every token that can spell a name in any supported language: the identifier tokens, the
     * JSTokenTypes.MODIFIERS set and all keyword groups above. The identifier sets below are built
     * by subtracting from this set.
     */
    TokenSet IDENTIFIER_NAMES = TokenSet.orSet(TokenSet.create(JSTokenTypes.IDENTIFIER, JSTokenTypes.GWT_FIELD_OR_METHOD), JSTokenTypes.MODIFIERS,
                                               JS_RESERVED_WORDS, JS_SPECIAL_WORDS, JS_STRICT_KEYWORDS, AS_RESERVED_WORDS, AS_SYNTACTIC_WORDS,
                                               AS_SPECIAL_WORDS, TYPESCRIPT_SPECIAL_WORDS, ES6_RESERVED_WORDS, ES6_SPECIAL_WORDS, ES7_SPECIAL_WORDS);

    /**
     * Only plain JavaScript reserved words are removed, so ActionScript-only reserved words such
     * as IS_KEYWORD or USE_KEYWORD still count as identifiers here.
     */
    TokenSet JS_IDENTIFIER_TOKENS_SET = TokenSet.andNot(IDENTIFIER_NAMES, JS_RESERVED_WORDS);
    /**
     * This is the same instance as JS_IDENTIFIER_TOKENS_SET, as is TS_IDENTIFIERS_TOKENS_SET, so
     * ES6 and TypeScript accept the same identifier tokens as plain JavaScript.
     */
    TokenSet ES6_IDENTIFIER_TOKENS_SET = JS_IDENTIFIER_TOKENS_SET;
    /**
     * Subtracts AS_RESERVED_WORDS minus AS_SYNTACTIC_WORDS. BREAK_KEYWORD is only reserved, so it
     * is removed. NATIVE_KEYWORD is also syntactic, so it stays. FINALLY_KEYWORD is reserved in
     * JavaScript but absent from the ActionScript list, so it stays as well.
     */
    TokenSet AS_IDENTIFIER_TOKENS_SET = TokenSet.andNot(IDENTIFIER_NAMES, TokenSet.andNot(AS_RESERVED_WORDS, AS_SYNTACTIC_WORDS));
    TokenSet GWT_IDENTIFIER_TOKENS_SET = TokenSet.orSet(JS_IDENTIFIER_TOKENS_SET, TokenSet.create(JSTokenTypes.GWT_FIELD_OR_METHOD));
    TokenSet TS_IDENTIFIERS_TOKENS_SET = JS_IDENTIFIER_TOKENS_SET;

    /**
     * Property keys accept any identifier name, reserved words included, plus numeric and string
     * literals, so a key spelled as a reserved word or a quoted string matches.
     */
    TokenSet PROPERTY_NAMES = TokenSet.orSet(IDENTIFIER_NAMES, TokenSet.create(JSTokenTypes.NUMERIC_LITERAL, JSTokenTypes.STRING_LITERAL));

    TokenSet MODULES = TokenSet.create(JSTokenTypes.MODULE_KEYWORD, JSTokenTypes.NAMESPACE_KEYWORD);

    /**
     * Includes AS_SYNTACTIC_WORDS, so tokens such as GET_KEYWORD count as reserved here even
     * though every identifier set keeps them.
     */
    TokenSet RESERVED_WORDS = TokenSet.orSet(JS_RESERVED_WORDS, JS_STRICT_KEYWORDS, AS_RESERVED_WORDS, AS_SYNTACTIC_WORDS, ES6_RESERVED_WORDS);

    /**
     * Generic callers get the ActionScript rules: for example IS_KEYWORD is rejected, while
     * FINALLY_KEYWORD is accepted.
     */
    TokenSet IDENTIFIER_TOKENS_SET = AS_IDENTIFIER_TOKENS_SET;
}
