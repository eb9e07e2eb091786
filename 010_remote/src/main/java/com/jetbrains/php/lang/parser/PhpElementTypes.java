package com.jetbrains.php.lang.parser;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.jetbrains.php.lang.PhpLanguage;

/**
 * The composite elements of PHP files.
 */
public interface PhpElementTypes {
  IFileElementType FILE = new IFileElementType("PHP_FILE", PhpLanguage.INSTANCE);
  IElementType NAMESPACE = new IElementType("NAMESPACE", PhpLanguage.INSTANCE);
  IElementType USE_LIST = new IElementType("USE_LIST", PhpLanguage.INSTANCE);
  IElementType CLASS = new IElementType("CLASS", PhpLanguage.INSTANCE);
  IElementType CLASS_REFERENCE = new IElementType("CLASS_REFERENCE", PhpLanguage.INSTANCE);
  IElementType CLASS_METHOD = new IElementType("CLASS_METHOD", PhpLanguage.INSTANCE);
  /** A declaration of fields (public $a = 1, $b;) holding a CLASS_FIELD for each. */
  IElementType CLASS_FIELDS = new IElementType("CLASS_FIELDS", PhpLanguage.INSTANCE);
  IElementType CLASS_FIELD = new IElementType("CLASS_FIELD", PhpLanguage.INSTANCE);
  /** A declaration of class constants (const A = 1, B = 2;) holding a CLASS_CONSTANT for each. */
  IElementType CLASS_CONSTANTS = new IElementType("CLASS_CONSTANTS", PhpLanguage.INSTANCE);
  IElementType CLASS_CONSTANT = new IElementType("CLASS_CONSTANT", PhpLanguage.INSTANCE);
  /** A const statement outside classes holding a CONSTANT for each. */
  IElementType CONSTANTS = new IElementType("CONSTANTS", PhpLanguage.INSTANCE);
  IElementType CONSTANT = new IElementType("CONSTANT", PhpLanguage.INSTANCE);
  IElementType FUNCTION = new IElementType("FUNCTION", PhpLanguage.INSTANCE);
  /** An anonymous function: function (...) use (...) {...} or fn (...) => ... */
  IElementType CLOSURE = new IElementType("CLOSURE", PhpLanguage.INSTANCE);
  /** The parameters of a declaration, or the arguments of a call. */
  IElementType PARAMETER_LIST = new IElementType("PARAMETER_LIST", PhpLanguage.INSTANCE);
  IElementType PARAMETER = new IElementType("PARAMETER", PhpLanguage.INSTANCE);
  /** A declared type: of a parameter, a field or what a function returns. */
  IElementType TYPE = new IElementType("TYPE", PhpLanguage.INSTANCE);
  IElementType GROUP_STATEMENT = new IElementType("GROUP_STATEMENT", PhpLanguage.INSTANCE);
  IElementType STATEMENT = new IElementType("STATEMENT", PhpLanguage.INSTANCE);
  IElementType IF = new IElementType("IF", PhpLanguage.INSTANCE);
  IElementType ELSE_IF = new IElementType("ELSE_IF", PhpLanguage.INSTANCE);
  IElementType ELSE = new IElementType("ELSE", PhpLanguage.INSTANCE);
  IElementType WHILE = new IElementType("WHILE", PhpLanguage.INSTANCE);
  IElementType DO_WHILE = new IElementType("DO_WHILE", PhpLanguage.INSTANCE);
  IElementType FOR = new IElementType("FOR", PhpLanguage.INSTANCE);
  IElementType FOREACH = new IElementType("FOREACH", PhpLanguage.INSTANCE);
  IElementType SWITCH = new IElementType("SWITCH", PhpLanguage.INSTANCE);
  IElementType CASE = new IElementType("CASE", PhpLanguage.INSTANCE);
  IElementType TRY = new IElementType("TRY", PhpLanguage.INSTANCE);
  IElementType CATCH = new IElementType("CATCH", PhpLanguage.INSTANCE);
  IElementType FINALLY = new IElementType("FINALLY", PhpLanguage.INSTANCE);
  IElementType RETURN = new IElementType("RETURN", PhpLanguage.INSTANCE);
  IElementType THROW = new IElementType("THROW", PhpLanguage.INSTANCE);
  IElementType BREAK = new IElementType("BREAK", PhpLanguage.INSTANCE);
  IElementType CONTINUE = new IElementType("CONTINUE", PhpLanguage.INSTANCE);
  IElementType FUNCTION_CALL = new IElementType("FUNCTION_CALL", PhpLanguage.INSTANCE);
  /** A call of a method: $a->m(...), A::m(...). */
  IElementType METHOD_REFERENCE = new IElementType("METHOD_REFERENCE", PhpLanguage.INSTANCE);
  IElementType FIELD_REFERENCE = new IElementType("FIELD_REFERENCE", PhpLanguage.INSTANCE);
  IElementType CLASS_CONSTANT_REFERENCE = new IElementType("CLASS_CONSTANT_REFERENCE", PhpLanguage.INSTANCE);
  IElementType CONSTANT_REF = new IElementType("CONSTANT_REF", PhpLanguage.INSTANCE);
  IElementType NEW_EXPRESSION = new IElementType("NEW_EXPRESSION", PhpLanguage.INSTANCE);
  IElementType VARIABLE = new IElementType("VARIABLE", PhpLanguage.INSTANCE);
  IElementType NUMBER = new IElementType("NUMBER", PhpLanguage.INSTANCE);
  IElementType STRING = new IElementType("STRING", PhpLanguage.INSTANCE);
  IElementType ARRAY_CREATION_EXPRESSION = new IElementType("ARRAY_CREATION_EXPRESSION", PhpLanguage.INSTANCE);
  IElementType ARRAY_ACCESS_EXPRESSION = new IElementType("ARRAY_ACCESS_EXPRESSION", PhpLanguage.INSTANCE);
  IElementType PARENTHESIZED_EXPRESSION = new IElementType("PARENTHESIZED_EXPRESSION", PhpLanguage.INSTANCE);
  IElementType ASSIGNMENT_EXPRESSION = new IElementType("ASSIGNMENT_EXPRESSION", PhpLanguage.INSTANCE);
  /** Operands with the operators between them, in a row (no precedence). */
  IElementType BINARY_EXPRESSION = new IElementType("BINARY_EXPRESSION", PhpLanguage.INSTANCE);
  /** A prefix or postfix operator, a cast, or print, yield, clone, include, require, throw before an expression. */
  IElementType UNARY_EXPRESSION = new IElementType("UNARY_EXPRESSION", PhpLanguage.INSTANCE);
  /** isset, empty, unset, exit, die. */
  IElementType LANGUAGE_CONSTRUCT = new IElementType("LANGUAGE_CONSTRUCT", PhpLanguage.INSTANCE);
  IElementType MATCH_EXPRESSION = new IElementType("MATCH_EXPRESSION", PhpLanguage.INSTANCE);
  IElementType PHP_DOC_COMMENT = new IElementType("PHP_DOC_COMMENT", PhpLanguage.INSTANCE);
  IElementType PHP_DOC_TAG = new IElementType("PHP_DOC_TAG", PhpLanguage.INSTANCE);
  IElementType PHP_DOC_TAG_VALUE = new IElementType("PHP_DOC_TAG_VALUE", PhpLanguage.INSTANCE);
}
