package com.intellij.sql.psi.impl;

import com.intellij.database.psi.DbElementType;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlColumnAliasDefinition;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFromClause;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlJoinExpression;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.util.IncorrectOperationException;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An expression given a name: a select item with its alias ("price * 2 AS total"), or a source of FROM with its alias
 * ("customer c", "(SELECT ...) AS r(k)"), or a query named in WITH. The alias is a local definition; its type is the
 * expression's, named by the alias, with its columns renamed by the column aliases when it has them.
 */
public class SqlAsExpressionImpl extends SqlExpressionImpl implements SqlAsExpression {
  public SqlAsExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlAsExpression(this);
  }

  @Nullable
  @Override
  public SqlExpression getExpression() {
    return findChildByClass(SqlExpression.class);
  }

  /** Its column aliases, standing in it or in its list of them ("AS r(a, b)"). */
  @NotNull
  @Override
  public List<SqlColumnAliasDefinition> getColumnAliasList() {
    SqlReferenceList list = findChildByClass(SqlReferenceList.class);
    if (list != null) return PsiTreeUtil.getChildrenOfTypeAsList(list, SqlColumnAliasDefinition.class);
    return Arrays.asList(findChildrenByClass(SqlColumnAliasDefinition.class));
  }

  @Nullable
  @Override
  public SqlIdentifier getNameElement() {
    return findChildByClass(SqlIdentifier.class);
  }

  @Nullable
  @Override
  public PsiElement getNameIdentifier() {
    return getNameElement();
  }

  /** The name of its identifier, else of the reference that names it ("name AS (query)" of WITH). */
  @Nullable
  @Override
  public String getName() {
    SqlNameElement name = getNameElement();
    for (PsiElement child = getFirstChild(); name == null && child != null; child = child.getNextSibling()) {
      if (child instanceof SqlNameElement && child != getExpression()) name = (SqlNameElement)child;
    }
    return name == null ? null : name.getName();
  }

  @Override
  public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
    SqlIdentifier identifier = getNameElement();
    if (identifier == null) throw new IncorrectOperationException("the alias has no name: " + getText());
    identifier.setName(name);
    return this;
  }

  @NotNull
  @Override
  public DbElementType getDefinitionType() {
    return DbElementType.LOCAL_ALIAS;
  }

  @Override
  public int getTextOffset() {
    SqlIdentifier name = getNameElement();
    return name != null ? name.getTextOffset() : super.getTextOffset();
  }

  /** An alias of FROM stands for a source: named by the alias, its columns those of the source. */
  @NotNull
  @Override
  public SqlType getSqlType() {
    SqlExpression expression = getExpression();
    SqlType type = expression == null ? SqlType.UNKNOWN : expression.getSqlType();
    List<SqlColumnAliasDefinition> aliases = getColumnAliasList();
    boolean source = getParent() instanceof SqlFromClause || getParent() instanceof SqlJoinExpression;
    if (!source && aliases.isEmpty() || expression == null) return type;
    SqlTableType table = SqlTableTypeBase.ensureTableType(type, expression);
    return new AliasedType(table, getName(), aliases);
  }

  /** Offers the column aliases to the names qualified by the alias (asked with no last parent), not to names inside it. */
  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent, @NotNull PsiElement place) {
    if (lastParent != null) return true;
    for (SqlColumnAliasDefinition alias : getColumnAliasList()) {
      if (!processor.execute(alias, state)) return false;
    }
    return true;
  }

  /** A table type seen through an alias: named by it, its columns renamed by the column aliases it has. */
  private static class AliasedType extends SqlTableTypeBase {
    private final SqlTableType myType;
    private final String myAlias;
    private final List<SqlColumnAliasDefinition> myColumnAliases;

    AliasedType(@NotNull SqlTableType type, @Nullable String alias, @NotNull List<SqlColumnAliasDefinition> columnAliases) {
      myType = type;
      myAlias = alias;
      myColumnAliases = columnAliases;
    }

    @Override
    public int getColumnCount() {
      return myColumnAliases.isEmpty() ? myType.getColumnCount() : myColumnAliases.size();
    }

    @Override
    public String getColumnName(int i) {
      return myColumnAliases.isEmpty() ? myType.getColumnName(i) : myColumnAliases.get(i).getName();
    }

    @Override
    public SqlType getColumnType(int i) {
      return i < myType.getColumnCount() ? myType.getColumnType(i) : SqlType.UNKNOWN;
    }

    @Override
    public PsiElement getColumnElement(int i) {
      return myColumnAliases.isEmpty() ? myType.getColumnElement(i) : myColumnAliases.get(i);
    }

    @Override
    public PsiElement getSourceColumnElement(int i) {
      return i < myType.getColumnCount() ? myType.getSourceColumnElement(i) : null;
    }

    @Override
    public String getColumnTypeAlias(int i) {
      return myAlias;
    }

    @Override
    public String getTypeName() {
      return myAlias;
    }
  }
}
