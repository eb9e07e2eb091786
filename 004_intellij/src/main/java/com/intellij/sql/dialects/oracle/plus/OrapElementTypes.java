/*
 * Declares the SQL*Plus element types. These are a dash-whitespace leaf token, a whitespace set
 * joining it with the platform whitespace, the file element type, and two composite types from the
 * token registry for define statements and variable definitions. The constants are set up on the
 * interface's first use, which OrapElementFactory forces in its static block.
 */
package com.intellij.sql.dialects.oracle.plus;

import com.intellij.lang.ASTNode;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.SqlCompositeElementType;
import com.intellij.sql.psi.SqlExternalInstructionElementType;
import com.intellij.sql.psi.impl.SqlLeafTokenType;
import com.intellij.sql.psi.impl.SqlStringTokenElement;
import com.intellij.sql.psi.stubs.SqlFileElementType;
import com.intellij.sql.util.SqlTokenRegistry;

import org.jetbrains.annotations.NotNull;

public interface OrapElementTypes {
  IElementType DASH_WHITE_SPACE = new SqlLeafTokenType("DASH_WHITE_SPACE", OrapDialect.INSTANCE) {
    @NotNull
    @Override
    public ASTNode createLeafNode(CharSequence buffer) {
      // Each leaf for this token is a string token element over the given text.
      return new SqlStringTokenElement(this, buffer);
    }
  };
  /**
   * Putting both tokens in one set makes dash whitespace count as whitespace wherever this set is
   * consulted.
   */
  TokenSet WHITE_SPACE_TOKENS = TokenSet.create(TokenType.WHITE_SPACE, DASH_WHITE_SPACE);

  IFileElementType SQL_PLUS_SQL_FILE = new SqlFileElementType("SQL_PLUS_SQL_FILE", OrapDialect.INSTANCE);

  /**
   * The factory compares against this exact instance, so each lookup must return the same
   * registered type.
   */
  SqlCompositeElementType ORAP_DEFINE_STATEMENT = (SqlCompositeElementType)
    SqlTokenRegistry.getCompositeType("ORAP_DEFINE_STATEMENT", SqlExternalInstructionElementType.factory());

  SqlCompositeElementType ORAP_VARIABLE_DEFINITION = (SqlCompositeElementType)
    SqlTokenRegistry.getCompositeType("ORAP_VARIABLE_DEFINITION", SqlExternalInstructionElementType.factory());
}
