package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlPrimitiveType;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlTypeElement;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A data type as written: VARCHAR(20), DECIMAL(10, 2), INTEGER. Its SQL type is the one the dialect gives the text;
 * the numbers in parentheses are its length (or precision) and scale.
 */
public class SqlTypeElementImpl extends SqlCompositeElementImpl implements SqlTypeElement {
  public SqlTypeElementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public SqlType findSqlType() {
    return SqlImplUtil.getSqlDialectSafe(this).getSqlType(getText());
  }

  @Override
  public String getDisplayName() {
    return getText();
  }

  @Override
  public String getName() {
    return getText();
  }

  @Override
  public String getSqlType() {
    return getText();
  }

  @Override
  public int getJdbcType() {
    SqlType type = findSqlType();
    return type instanceof SqlPrimitiveType ? ((SqlPrimitiveType)type).getJdbcType() : Types.OTHER;
  }

  @Override
  public boolean isNullable() {
    return true;
  }

  @Override
  public int getLength() {
    List<Integer> numbers = getNumbers();
    return numbers.isEmpty() ? -1 : numbers.get(0);
  }

  @Override
  public int getPrecision() {
    return getLength();
  }

  @Override
  public int getScale() {
    List<Integer> numbers = getNumbers();
    return numbers.size() < 2 ? -1 : numbers.get(1);
  }

  @Override
  public String getDefault() {
    return null;
  }

  /** The numbers in the type's parentheses, in order. */
  private List<Integer> getNumbers() {
    List<Integer> result = new ArrayList<>();
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child.getNode().getElementType() != SqlCompositeElementTypes.SQL_NUMERIC_LITERAL) continue;
      try {
        result.add(Integer.parseInt(child.getText().trim()));
      }
      catch (NumberFormatException e) {
        // a number that is no integer gives no length
      }
    }
    return result;
  }
}
