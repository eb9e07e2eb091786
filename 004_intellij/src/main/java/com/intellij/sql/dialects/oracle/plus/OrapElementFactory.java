/*
 * Builds the PSI elements for SQL*Plus nodes. Define statements become declare statements tagged
 * as external tool instructions, variable definitions become plain variable definitions, other
 * OrapCompositeElementType nodes become generic instruction elements, and everything else is
 * passed to the Oracle factory. The static block loads OrapElementTypes, whose constants
 * createCompositeElement compares node types against.
 */
package com.intellij.sql.dialects.oracle.plus;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.oracle.OracleElementFactory;
import com.intellij.sql.psi.SqlExternalToolInstruction;
import com.intellij.sql.psi.impl.SqlCompositeElementImpl;
import com.intellij.sql.psi.impl.SqlDeclareStatementImpl;
import com.intellij.sql.psi.impl.SqlVariableDefinitionImpl;
import com.intellij.sql.util.SqlTokenRegistry;

import org.jetbrains.annotations.NotNull;

public class OrapElementFactory extends OracleElementFactory {
  /**
   * The SqlExternalToolInstruction tag is what lets the ancestor lookups in OrapDialect and
   * OrapJoinLinesHandler find these nodes.
   */
  private static class MyElement extends SqlCompositeElementImpl implements SqlExternalToolInstruction {
    public MyElement(@NotNull final ASTNode node) {
      super(node);
    }
  }

  private static class MyDeclare extends SqlDeclareStatementImpl implements SqlExternalToolInstruction {
    public MyDeclare(ASTNode node) { super(node); }
  }

  static {
    // forces the element types to be registered
    OrapElementTypes.ORAP_DEFINE_STATEMENT.getClass();
  }

  @Override
  public PsiElement createCompositeElement(ASTNode node) {
    IElementType type = node.getElementType();
    // The two specific types are checked first, so the general instanceof branch cannot take them
    // if they also match it.
    if (type == OrapElementTypes.ORAP_DEFINE_STATEMENT) return new MyDeclare(node);
    else if (type == OrapElementTypes.ORAP_VARIABLE_DEFINITION) return new SqlVariableDefinitionImpl(node);
    else if (type instanceof OrapCompositeElementType) return new MyElement(node);
    else return super.createCompositeElement(node);
  }

  /**
   * Types fetched here come from the OrapCompositeElementType factory, which lets them reach the
   * generic instruction branch above.
   */
  public static IElementType getCompositeType(String name) {
    return SqlTokenRegistry.getCompositeType(name, OrapCompositeElementType.factory());
  }
}
