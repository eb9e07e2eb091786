package com.intellij.sql.psi.impl;

import com.intellij.database.model.ProcedureParameterType;
import com.intellij.database.model.info.DatabaseProcedureInfo;
import com.intellij.database.psi.DbElementType;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlParameterDefinition;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.util.IncorrectOperationException;

import java.sql.Types;
import java.util.Locale;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A parameter of a routine: its direction (IN, OUT, INOUT), its name, its type and the value given after DEFAULT or
 * '=' when there is one. The names of the routine's body find it.
 */
public class SqlParameterDefinitionImpl extends SqlCompositeElementImpl implements SqlParameterDefinition {
  public SqlParameterDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  /** The identifier that names the parameter; null for a parameter given by its type alone. */
  @Nullable
  @Override
  public SqlNameElement getNameElement() {
    return findChildByClass(SqlIdentifier.class);
  }

  @NotNull
  @Override
  public DbElementType getDefinitionType() {
    return DbElementType.PARAMETER;
  }

  @Nullable
  @Override
  public SqlTypeElement getTypeElement() {
    return findChildByClass(SqlTypeElement.class);
  }

  @Nullable
  @Override
  public String getName() {
    SqlNameElement name = getNameElement();
    return name == null ? null : name.getName();
  }

  @Override
  public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
    SqlNameElement nameElement = getNameElement();
    if (nameElement != null) nameElement.setName(name);
    return this;
  }

  @Nullable
  @Override
  public PsiElement getNameIdentifier() {
    return getNameElement();
  }

  @Override
  public DatabaseProcedureInfo getProcedure() {
    return PsiTreeUtil.getParentOfType(this, SqlProcedureDefinitionImpl.class);
  }

  /** IN unless a keyword of the definition says OUT (OUTPUT) or INOUT (IN OUT). */
  @Override
  public ProcedureParameterType getParameterType() {
    boolean in = false, out = false;
    for (ASTNode child = getNode().getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getFirstChildNode() != null) continue;
      String word = child.getText().toUpperCase(Locale.ENGLISH);
      in |= word.equals("IN") || word.equals("INOUT");
      out |= word.equals("OUT") || word.equals("OUTPUT") || word.equals("INOUT");
    }
    return !out ? ProcedureParameterType.IN : in ? ProcedureParameterType.INOUT : ProcedureParameterType.OUT;
  }

  @Override
  public String getSqlType() {
    SqlTypeElement type = getTypeElement();
    return type == null ? null : type.getText();
  }

  @Override
  public int getJdbcType() {
    SqlTypeElement type = getTypeElement();
    return type == null ? Types.OTHER : type.getJdbcType();
  }

  @Override
  public boolean isNullable() {
    return true;
  }

  @Override
  public int getLength() {
    SqlTypeElement type = getTypeElement();
    return type == null ? -1 : type.getLength();
  }

  @Override
  public int getPrecision() {
    SqlTypeElement type = getTypeElement();
    return type == null ? -1 : type.getPrecision();
  }

  @Override
  public int getScale() {
    SqlTypeElement type = getTypeElement();
    return type == null ? -1 : type.getScale();
  }

  /** The text of the value after DEFAULT or '='; null when there is none. */
  @Override
  public String getDefault() {
    SqlExpression value = findChildByClass(SqlExpression.class);
    return value == null ? null : value.getText();
  }
}
