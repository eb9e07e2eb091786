package com.intellij.sql.psi.impl;

import com.intellij.database.model.info.DatabaseColumnInfo;
import com.intellij.database.model.info.PsiDatabaseTableLongInfo;
import com.intellij.psi.PsiElement;
import com.intellij.sql.psi.SqlColumnAliasDefinition;
import com.intellij.sql.psi.SqlCreateViewStatement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The base of table types, and the table types made from tables, named expressions and
 * references that resolve to no table.
 */
public abstract class SqlTableTypeBase extends SqlTableType {
  /** The row of no columns. */
  public static final SqlTableType EMPTY_TABLE = createType(null, Collections.<SqlImplUtil.Column>emptyList());

  /** The columns of the table, each typed by the dialect of the element the type is made for. */
  @NotNull
  public static SqlTableType createType(@NotNull PsiDatabaseTableLongInfo table, @NotNull PsiElement context) {
    List<SqlImplUtil.Column> columns = new ArrayList<>();
    for (DatabaseColumnInfo column : table.getColumns()) {
      SqlType type = SqlImplUtil.getSqlDialectSafe(context).getSqlType(column.getSqlType());
      if (type == SqlType.UNKNOWN) type = SqlType.findByJdbcType(column.getJdbcType());
      PsiElement element = column instanceof PsiElement ? (PsiElement)column : null;
      columns.add(new SqlImplUtil.Column(column.getName(), type, element, element));
    }
    return createType(table.getName(), columns);
  }

  /**
   * The row the view declares: its column aliases, typed by the columns of its query in order, or the columns of its
   * query when it names none; named by the view.
   */
  @NotNull
  public static SqlTableType createType(@NotNull SqlCreateViewStatement view, @Nullable PsiElement context) {
    SqlExpression query = view.getExpression();
    SqlTableType queryType = query == null ? EMPTY_TABLE : ensureTableType(query.getSqlType(), query);
    SqlColumnAliasDefinition[] aliases = view.getColumnAliases();
    if (aliases.length == 0) return createType(view.getName(), columnsOf(queryType));
    List<SqlImplUtil.Column> columns = new ArrayList<>();
    for (int i = 0; i < aliases.length; i++) {
      SqlType type = i < queryType.getColumnCount() ? queryType.getColumnType(i) : SqlType.UNKNOWN;
      PsiElement source = i < queryType.getColumnCount() ? queryType.getSourceColumnElement(i) : null;
      columns.add(new SqlImplUtil.Column(aliases[i].getName(), type, aliases[i], source));
    }
    return createType(view.getName(), columns);
  }

  private static List<SqlImplUtil.Column> columnsOf(@NotNull SqlTableType type) {
    List<SqlImplUtil.Column> columns = new ArrayList<>();
    for (int i = 0; i < type.getColumnCount(); i++) {
      columns.add(new SqlImplUtil.Column(type.getColumnName(i), type.getColumnType(i), type.getColumnElement(i), type.getSourceColumnElement(i)));
    }
    return columns;
  }

  /** One column, of the name and type, that the expression stands for. */
  @NotNull
  public static SqlTableType createType(@NotNull SqlExpression expression, @NotNull SqlType type, @Nullable String name) {
    return createType(null, Collections.singletonList(new SqlImplUtil.Column(name, type, expression, expression)));
  }

  /** The type when it is a table type, else one column of it that the element stands for. */
  @NotNull
  public static SqlTableType ensureTableType(@NotNull SqlType type, @NotNull PsiElement element) {
    if (type instanceof SqlTableType) return (SqlTableType)type;
    String name = element instanceof SqlExpression ? ((SqlExpression)element).getName() : null;
    return createType(null, Collections.singletonList(new SqlImplUtil.Column(name, type, element, element)));
  }

  /** The type of a table the reference names but that resolves to nothing: named so, without columns. */
  @NotNull
  public static SqlTableType createUnresolvedTableType(@NotNull SqlReferenceImpl reference) {
    return new UnresolvedRefType(reference.getReferenceName());
  }

  /** The type of a name of a table that resolves to nothing: its columns are not known, so it has none. */
  public static class UnresolvedRefType extends SqlTableTypeBase {
    private final String myName;

    public UnresolvedRefType(@Nullable String name) {
      myName = name;
    }

    @Override
    public int getColumnCount() {
      return 0;
    }

    @Override
    public String getColumnName(int i) {
      throw new IndexOutOfBoundsException(String.valueOf(i));
    }

    @Override
    public SqlType getColumnType(int i) {
      throw new IndexOutOfBoundsException(String.valueOf(i));
    }

    @Override
    public PsiElement getColumnElement(int i) {
      throw new IndexOutOfBoundsException(String.valueOf(i));
    }

    @Override
    public PsiElement getSourceColumnElement(int i) {
      throw new IndexOutOfBoundsException(String.valueOf(i));
    }

    @Override
    public String getTypeName() {
      return myName;
    }
  }

  private static SqlTableType createType(final String name, final List<SqlImplUtil.Column> columns) {
    return new SqlTableTypeBase() {
      @Override
      public String getTypeName() {
        return name;
      }

      @Override
      public int getColumnCount() {
        return columns.size();
      }

      @Override
      public String getColumnName(int i) {
        return columns.get(i).name;
      }

      @Override
      public SqlType getColumnType(int i) {
        return columns.get(i).type;
      }

      @Override
      public PsiElement getColumnElement(int i) {
        return columns.get(i).element;
      }

      @Override
      public PsiElement getSourceColumnElement(int i) {
        return columns.get(i).sourceElement;
      }
    };
  }
}
