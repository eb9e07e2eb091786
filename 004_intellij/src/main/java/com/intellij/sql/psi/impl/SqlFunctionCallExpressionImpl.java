/*
 * Reads a call node's parts from its children: the first reference expression is the function
 * name, and the first expression list holds the arguments. The name is then the key for a lookup
 * among the supported functions of the element's dialect. Both the name and the definition
 * therefore depend on the name child being present.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.psi.SqlExpressionList;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlVisitor;


import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A call of a function: its name and its arguments. Its definition is the dialect's built-in function of the name.
 */
public class SqlFunctionCallExpressionImpl extends SqlExpressionImpl implements SqlFunctionCallExpression {
  public SqlFunctionCallExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlFunctionCallExpression(this);
  }

  @NotNull
  @Override
  public SqlReferenceExpression getNameElement() {
    SqlReferenceExpression name = findChildByClass(SqlReferenceExpression.class);
    // A call node is expected to hold a name; without one, getName and getFunctionDefinition throw
    // too rather than return null.
    if (name == null) throw new IllegalStateException("a call without a name: " + getText());
    return name;
  }

  @Nullable
  public SqlExpressionList getParameterList() {
    return findChildByClass(SqlExpressionList.class);
  }

  @Nullable
  @Override
  public SqlFunctionDefinition getFunctionDefinition() {
    String name = getNameElement().getName();
    // An exact-key lookup in the dialect's map; a name the dialect does not list yields null.
    return name == null ? null : SqlImplUtil.getSqlDialectSafe(this).getSupportedFunctions().get(name);
  }

  @Nullable
  @Override
  public String getName() {
    return getNameElement().getName();
  }
}
