package com.intellij.lang.javascript;

import com.intellij.lang.ecmascript6.ES6ElementTypes;
import com.intellij.lang.typescript.TypeScriptElementTypes;
import com.intellij.psi.tree.TokenSet;

/**
 * Token sets that the languages built on JavaScript share with it.
 */
public class JSExtendedLanguagesTokenSetProvider {
  /** The assignment operators: {@code =} and the compound ones. */
  public static final TokenSet ASSIGNMENT_OPERATIONS = JSTokenTypes.ASSIGNMENT_OPERATIONS;
  public static final TokenSet ARGUMENT_LISTS = TokenSet.create(JSElementTypes.ARGUMENT_LIST);
  public static final TokenSet PARAMETERS = TokenSet.create(JSStubElementTypes.FORMAL_PARAMETER, TypeScriptElementTypes.TYPESCRIPT_PARAMETER);
  /** The properties of object literals (with those of ECMAScript 6: computed, shorthand, methods). */
  public static final TokenSet PROPERTIES = TokenSet.create(JSStubElementTypes.PROPERTY, ES6ElementTypes.PROPERTY, ES6ElementTypes.FUNCTION_PROPERTY);
  public static final TokenSet VARIABLES = JSElementTypes.BODY_VARIABLES;
  public static final TokenSet CASE_CLAUSES = TokenSet.create(JSElementTypes.CASE_CLAUSE);
  /** What a file or a block is made of: statements, and the declarations of functions and classes. */
  public static final TokenSet SOURCE_ELEMENTS = TokenSet.orSet(
    JSElementTypes.STATEMENTS, JSElementTypes.FUNCTION_DECLARATIONS,
    TokenSet.create(JSStubElementTypes.CLASS, ES6ElementTypes.CLASS, ES6ElementTypes.EXPORT_DECLARATION, ES6ElementTypes.IMPORT_DECLARATION,
                    JSStubElementTypes.TYPESCRIPT_CLASS, JSStubElementTypes.TYPESCRIPT_INTERFACE, JSStubElementTypes.TYPESCRIPT_ENUM,
                    JSStubElementTypes.TYPESCRIPT_MODULE, JSStubElementTypes.TYPESCRIPT_TYPE_ALIAS));

  private JSExtendedLanguagesTokenSetProvider() {
  }
}
