/*
 * Declares shared element types for SQL parsing. Composite node types for expressions, calls and
 * references are requested from SqlTokenRegistry by name, and punctuation tokens are requested by
 * their literal text. As interface fields they are implicitly public, static and final. They are
 * all set when the interface is first initialised, so every class that implements or names
 * SqlCommonTypes reads the same field values.
 */
package com.intellij.sql.dialects.common;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.util.SqlTokenRegistry;

public interface SqlCommonTypes
{
    public static final IElementType SQL_ANY_CALLABLE_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_ANY_CALLABLE_REFERENCE");
    public static final IElementType SQL_BINARY_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_BINARY_EXPRESSION");
    public static final IElementType SQL_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_EXPRESSION");
    public static final IElementType SQL_EXPRESSION_LIST = SqlTokenRegistry.getCompositeType("SQL_EXPRESSION_LIST");
    public static final IElementType SQL_FUNCTION_CALL = SqlTokenRegistry.getCompositeType("SQL_FUNCTION_CALL");
    public static final IElementType SQL_GENERIC_AT_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_GENERIC_AT_REFERENCE");
    public static final IElementType SQL_PRIMARY_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_PRIMARY_EXPRESSION");
    public static final IElementType SQL_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_REFERENCE");
    /**
     * Token types are keyed by the exact characters of the token rather than by a constant name,
     * so the bracket and parenthesis pairs are each requested with their single character.
     */
    public static final IElementType SQL_AT = SqlTokenRegistry.getType("@");
    public static final IElementType SQL_COLON = SqlTokenRegistry.getType(":");
    public static final IElementType SQL_COMMA = SqlTokenRegistry.getType(",");
    public static final IElementType SQL_LEFT_BRACKET = SqlTokenRegistry.getType("[");
    public static final IElementType SQL_LEFT_PAREN = SqlTokenRegistry.getType("(");
    public static final IElementType SQL_PERIOD = SqlTokenRegistry.getType(".");
    public static final IElementType SQL_RIGHT_BRACKET = SqlTokenRegistry.getType("]");
    public static final IElementType SQL_RIGHT_PAREN = SqlTokenRegistry.getType(")");
    public static final IElementType SQL_SEMICOLON = SqlTokenRegistry.getType(";");
}
