/*
 * A variable definition whose name, renaming and name identifier all go through its first
 * name-element child. Its initializer is its first expression child, and its definition type is
 * always VARIABLE.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.database.psi.DbElementType;
import com.intellij.psi.PsiElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlVariableDefinition;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A variable defined by its name, with the value given after the name when there is one.
 */
public class SqlVariableDefinitionImpl extends SqlCompositeElementImpl implements SqlVariableDefinition {
  public SqlVariableDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Nullable
  @Override
  public SqlNameElement getNameElement() {
    return findChildByClass(SqlNameElement.class);
  }

  @NotNull
  @Override
  public DbElementType getDefinitionType() {
    return DbElementType.VARIABLE;
  }

  @Nullable
  @Override
  public SqlExpression getInitializer() {
    return findChildByClass(SqlExpression.class);
  }

  @Nullable
  @Override
  public String getName() {
    SqlNameElement name = getNameElement();
    // With no name element, as after a broken parse, the name is null.
    return name == null ? null : name.getName();
  }

  @Override
  public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
    SqlNameElement nameElement = getNameElement();
    // With no name element the rename changes nothing, yet this element is still returned, so the
    // caller sees no failure.
    if (nameElement != null) nameElement.setName(name);
    return this;
  }

  @Nullable
  @Override
  public PsiElement getNameIdentifier() {
    // The same element whose name getName reads and setName changes.
    return getNameElement();
  }
}
