/*
 * Supplies the DB2 flavour of the SQL language dialect, answering questions about reserved
 * keywords, supported operators and functions, keywords, system variables, imports and
 * auto-increment columns. Most answers are lookups or membership tests against sets and maps held
 * in the nested LazyData holder. Its static fields are built on the first read of any of them, not
 * when the dialect is created. The loaders in that holder receive the shared INSTANCE, so the
 * singleton's definitions are the ones loaded.
 */
package com.intellij.sql.dialects.db2;

import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.psi.DbElementInfo;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.dialects.functions.SqlFunctionsUtil;
import com.intellij.sql.psi.SqlColumnDefinition;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlElementTypes;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.util.SqlTokenRegistry;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class Db2Dialect
  extends SqlLanguageDialectEx
{
  public static final Db2Dialect INSTANCE = new Db2Dialect();

  /**
   * The JVM initialises this nested class only when one of its fields is first read, which defers
   * loading function definitions and system variables until a method needs them. INSTANCE is still
   * null while Db2Dialect's own static initialiser runs, so these fields must not be read during
   * that construction.
   */
  private static class LazyData
  {
    /**
     * Wrapped unmodifiable so that callers of getSupportedFunctions cannot change the one map they
     * all share.
     */
    private static final Map<String, SqlFunctionDefinition> ourFunctionMap = Collections.unmodifiableMap(SqlFunctionsUtil.loadFunctionDefinition(INSTANCE));

    private static final Set<String> ourSystemVars = Collections.unmodifiableSet(SqlDialectImplUtil.loadSystemVars(INSTANCE));

    private static final TokenSet ourReservedTokens = SqlTokenRegistry.getTokenSet(Db2ReservedKeywords.class);

    /**
     * isOperatorSupported is a plain contains test on this set, so any operator token left out is
     * reported as unsupported. Besides the arithmetic, comparison and logical operators, it lists
     * the compound assignment forms, the dialect's own DB2_CONCAT token and the left bracket.
     */
    private static final TokenSet ourSupportedOperators = TokenSet.create(SqlElementTypes.SQL_OP_PLUS, SqlElementTypes.SQL_OP_MINUS,
      SqlElementTypes.SQL_OP_MUL, SqlElementTypes.SQL_OP_DIV, SqlElementTypes.SQL_OP_NEQ, SqlElementTypes.SQL_OP_LE, SqlElementTypes.SQL_OP_LT,
      SqlElementTypes.SQL_OP_GE, SqlElementTypes.SQL_OP_EQ, SqlElementTypes.SQL_OP_GT, SqlElementTypes.SQL_OP_CONCAT,

      //logical operators
      SqlElementTypes.SQL_AND, SqlElementTypes.SQL_NOT, SqlElementTypes.SQL_OR, SqlElementTypes.SQL_IS, SqlElementTypes.SQL_LIKE,
      SqlElementTypes.SQL_COLLATE, SqlElementTypes.SQL_IN,

      SqlElementTypes.SQL_OP_LOGICAL_AND,
      SqlElementTypes.SQL_OP_BITWISE_AND,
      SqlElementTypes.SQL_OP_BITWISE_NOT,
      SqlElementTypes.SQL_OP_BITWISE_OR,
      SqlElementTypes.SQL_OP_LOGICAL_OR,
      SqlElementTypes.SQL_OP_BITWISE_XOR,
      SqlElementTypes.SQL_OP_MODULO,

      SqlElementTypes.SQL_OP_NEQ2,

      SqlElementTypes.SQL_OP_NOT_LT,
      SqlElementTypes.SQL_OP_NOT_GT,

      SqlElementTypes.SQL_OP_PLUS_EQ,
      SqlElementTypes.SQL_OP_MINUS_EQ,
      SqlElementTypes.SQL_OP_MUL_EQ,
      SqlElementTypes.SQL_OP_DIV_EQ,
      SqlElementTypes.SQL_OP_MODULO_EQ,
      SqlElementTypes.SQL_OP_BITWISE_AND_EQ,
      SqlElementTypes.SQL_OP_BITWISE_OR_EQ,
      SqlElementTypes.SQL_OP_BITWISE_XOR_EQ,

      Db2OptionalKeywords.DB2_CONCAT,
      SqlElementTypes.SQL_LEFT_BRACKET);
  }

  public Db2Dialect() {
    super("DB2");
  }

  @NotNull
  @Override
  public String getDisplayName() {
    return "DB2";
  }

  @NotNull
  @Override
  public DatabaseDialectEx getDatabaseDialect() {
    // Fully qualified because the database-side dialect class has the same simple name as this
    // class.
    return com.intellij.database.dialects.Db2Dialect.INSTANCE;
  }

  @Override
  public boolean isReservedKeyword(IElementType elementType) {
    return LazyData.ourReservedTokens.contains(elementType);
  }

  @NotNull
  @Override
  public Map<String, SqlFunctionDefinition> getSupportedFunctions() {
    return LazyData.ourFunctionMap;
  }

  @Override
  public boolean isOperatorSupported(IElementType elementType) {
    return LazyData.ourSupportedOperators.contains(elementType);
  }

  @NotNull
  @Override
  public Set<String> getKeywords() {
    // Unlike the LazyData fields, this set is requested from the registry on every call.
    return SqlTokenRegistry.getTokens(Db2Tokens.class);
  }

  @Override
  @NotNull
  public Set<String> getSystemVariables() {
    return LazyData.ourSystemVars;
  }

  @Override
  public boolean isImportedAtPlace(@NotNull SqlFile sqlFile, @NotNull DbElementInfo element, PsiElement place) {
    if (super.isImportedAtPlace(sqlFile, element, place)) return true;
    // Reached only when the base class finds no import; the file's own imports are then searched
    // for the element.
    return SqlDialectImplUtil.checkFileImports(sqlFile, element, place);
  }


  @Override
  public boolean isAutoIncrementColumn(@NotNull SqlColumnDefinition column) {
    // A column counts as auto-increment when its node has a direct child of the generated-clause
    // type; the content of that clause is not inspected.
    return column.getNode().findChildByType(SqlCompositeElementTypes.SQL_COLUMN_GENERATED_CLAUSE) != null;
  }
}
