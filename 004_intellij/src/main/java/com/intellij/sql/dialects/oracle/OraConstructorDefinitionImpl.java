package com.intellij.sql.dialects.oracle;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.impl.SqlFunctionDefinitionImpl;

import org.jetbrains.annotations.NotNull;

/**
 * The constructor function of an Oracle object type: a function named by the type it makes.
 */
public class OraConstructorDefinitionImpl extends SqlFunctionDefinitionImpl {
  public OraConstructorDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  protected SqlReferenceElementType getExpectedNameReferenceElementType() {
    return SqlCompositeElementTypes.SQL_TYPE_REFERENCE;
  }
}
