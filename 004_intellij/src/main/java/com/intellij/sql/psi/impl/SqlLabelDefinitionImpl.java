/*
 * Gives a statement label a name through the first name element among its children. Reading,
 * renaming and the name identifier all go through that child, and each yields null or does nothing
 * when the label holds none. Its definition type is always the label type.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.psi.DbElementType;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The label of a statement in a block, named by the reference it holds.
 */
public class SqlLabelDefinitionImpl extends SqlCompositeElementImpl implements SqlDefinition {
  public SqlLabelDefinitionImpl(@NotNull ASTNode node) {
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
    return DbElementType.LABEL;
  }

  @Nullable
  @Override
  public String getName() {
    SqlNameElement nameElement = getNameElement();
    return nameElement == null ? null : nameElement.getName();
  }

  @Override
  public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
    SqlNameElement nameElement = getNameElement();
    // Renaming is done in place by the child, so this label itself is returned; with no name
    // child, the new name is dropped without error.
    if (nameElement != null) nameElement.setName(name);
    return this;
  }

  @Nullable
  @Override
  public PsiElement getNameIdentifier() {
    return getNameElement();
  }
}
