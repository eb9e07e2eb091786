package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The type of a table or of a query result: a row of named, typed columns. A column may stand
 * for an element (the column's definition) and come from a source element (the expression it
 * was selected by).
 */
public abstract class SqlTableType extends SqlType {
  public abstract int getColumnCount();

  public abstract String getColumnName(int i);

  public abstract SqlType getColumnType(int i);

  @Nullable
  public abstract PsiElement getColumnElement(int i);

  @Nullable
  public abstract PsiElement getSourceColumnElement(int i);

  /** The name of the type, such as the table's; null for the row of a query. */
  @Nullable
  public abstract String getTypeName();

  /** The alias of the source the column comes from ("c" of FROM customer c); null when it has none. */
  @Nullable
  public String getColumnTypeAlias(int i) {
    return null;
  }

  /** The type's name, else its columns in parentheses: "(id, name)". */
  @NotNull
  @Override
  public String getDisplayName() {
    String name = getTypeName();
    if (name != null) return name;
    StringBuilder sb = new StringBuilder("(");
    for (int i = 0; i < getColumnCount(); i++) {
      if (i > 0) sb.append(", ");
      sb.append(getColumnName(i));
    }
    return sb.append(")").toString();
  }

  /** The row of this type's columns followed by the other's. */
  @NotNull
  public SqlTableType add(@NotNull final SqlTableType other) {
    if (other.getColumnCount() == 0) return this;
    if (getColumnCount() == 0) return other;
    final SqlTableType first = this;
    return new SqlTableType() {
      private SqlTableType of(int i) {
        return i < first.getColumnCount() ? first : other;
      }

      private int index(int i) {
        return i < first.getColumnCount() ? i : i - first.getColumnCount();
      }

      @Override
      public int getColumnCount() {
        return first.getColumnCount() + other.getColumnCount();
      }

      @Override
      public String getColumnName(int i) {
        return of(i).getColumnName(index(i));
      }

      @Override
      public SqlType getColumnType(int i) {
        return of(i).getColumnType(index(i));
      }

      @Override
      public PsiElement getColumnElement(int i) {
        return of(i).getColumnElement(index(i));
      }

      @Override
      public PsiElement getSourceColumnElement(int i) {
        return of(i).getSourceColumnElement(index(i));
      }

      @Override
      public String getColumnTypeAlias(int i) {
        return of(i).getColumnTypeAlias(index(i));
      }

      @Override
      public String getTypeName() {
        return null;
      }
    };
  }
}
