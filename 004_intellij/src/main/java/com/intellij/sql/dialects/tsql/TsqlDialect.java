/*
 * Describes the SQL Server (T-SQL) language dialect: its keywords, reserved words, operators,
 * built-in functions, system variables and statement separators, plus resolve rules specific to
 * it. These include the INSERTED/DELETED pseudo-tables and `$action`-style names, SELECT INTO
 * treated as table-creating DDL, and variables renamed rather than quoted. Most lookups go through
 * the nested holder class, whose tables are built once when a method first touches them. Resolve
 * overrides add their own candidates first and then defer to the base dialect.
 */
package com.intellij.sql.dialects.tsql;

import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.dialects.SqlServerDialect;
import com.intellij.database.psi.DbElementInfo;
import com.intellij.database.psi.DbElementType;
import com.intellij.openapi.util.Comparing;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.dialects.functions.SqlFunctionsUtil;
import com.intellij.sql.psi.SqlColumnDefinition;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlElementTypes;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlSelectIntoClause;
import com.intellij.sql.psi.SqlSelectStatement;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlScopeProcessor;
import com.intellij.sql.psi.impl.SqlTableTypeBase;
import com.intellij.sql.util.SqlTokenRegistry;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TsqlDialect extends SqlLanguageDialectEx {
  public static final TsqlDialect INSTANCE = new TsqlDialect();

  /**
   * The holder's static fields are initialised when the holder class is first used, not when the
   * dialect class loads. The initialisers read `TsqlDialect.INSTANCE`, which is therefore already
   * assigned whenever a method of an existing instance reaches them.
   */
  private static class LazyData {
    private static final Map<String, SqlFunctionDefinition> ourFunctionMap = Collections.unmodifiableMap(SqlFunctionsUtil.loadFunctionDefinition(TsqlDialect.INSTANCE));

    private static final Set<String> ourSystemVars = Collections.unmodifiableSet(SqlDialectImplUtil.loadSystemVars(TsqlDialect.INSTANCE));

    private static final TokenSet ourReservedTokens = SqlTokenRegistry.getTokenSet(TsqlReservedKeywords.class);
    /**
     * Statements end at the generic separators and also at the GO keyword.
     */
    private static final TokenSet ourClosingTokens = TokenSet.orSet(SqlTokens.STATEMENT_SEPARATORS, TokenSet.create(TsqlOptionalKeywords.TSQL_GO));
    /**
     * Looked up by `isOperatorSupported`; any operator token not listed here is reported as
     * unsupported for this dialect.
     */
    private static final TokenSet ourSupportedOperators = TokenSet.create(
      SqlElementTypes.SQL_OP_PLUS,
      SqlElementTypes.SQL_OP_MINUS,
      SqlElementTypes.SQL_OP_MUL,
      SqlElementTypes.SQL_OP_DIV,
      SqlElementTypes.SQL_OP_NEQ, SqlElementTypes.SQL_OP_LE, SqlElementTypes.SQL_OP_LT, SqlElementTypes.SQL_OP_GE, SqlElementTypes.SQL_OP_EQ, SqlElementTypes.SQL_OP_GT,

      SqlElementTypes.SQL_OP_CONCAT,
      SqlElementTypes.SQL_AND,
      SqlElementTypes.SQL_NOT,
      SqlElementTypes.SQL_OR,
      SqlElementTypes.SQL_IS,
      SqlElementTypes.SQL_LIKE,
      SqlElementTypes.SQL_COLLATE,
      SqlElementTypes.SQL_IN,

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
      SqlElementTypes.SQL_OP_BITWISE_XOR_EQ);
  }

  public TsqlDialect() {
    super("TSQL");
  }

  @NotNull
  @Override
  public String getDisplayName() {
    //noinspection ConstantConditions
    return "SQL Server";
  }

  @NotNull
  @Override
  public DatabaseDialectEx getDatabaseDialect() {
    //noinspection ConstantConditions
    return SqlServerDialect.INSTANCE;
  }

  @Override
  public boolean isReservedKeyword(IElementType tokenType) {
    return LazyData.ourReservedTokens.contains(tokenType);
  }

  @NotNull
  @Override
  public Map<String, SqlFunctionDefinition> getSupportedFunctions() {
    //noinspection ConstantConditions
    return Collections.unmodifiableMap(LazyData.ourFunctionMap);
  }

  @Override
  public boolean isOperatorSupported(IElementType tokenType) {
    return LazyData.ourSupportedOperators.contains(tokenType);
  }

  @NotNull
  @Override
  public Set<String> getKeywords() {
    //noinspection ConstantConditions
    return SqlTokenRegistry.getTokens(TsqlTokens.class);
  }

  @NotNull
  @Override
  public Set<String> getSystemVariables() {
    //noinspection ConstantConditions
    return LazyData.ourSystemVars;
  }

  @Override
  public boolean processReservedEntitiesWithType(@Nullable String referenceName,
                                                 @NotNull PsiElement element,
                                                 boolean applicable,
                                                 @NotNull SqlScopeProcessor processor) {
    // A null name adds nothing here and falls straight through to the base dialect.
    if (referenceName != null) {
      // The false flag makes these two checks ignore case, so "inserted" matches as well. Both are
      // offered as tables with an empty column list.
      if (Comparing.strEqual(referenceName, "INSERTED", false) ||
          Comparing.strEqual(referenceName, "DELETED", false)) {
        if (!processor.executeTarget(referenceName, element, SqlTableTypeBase.EMPTY_TABLE, false)) return false;
      }
      else if (Comparing.strEqual(referenceName, "$action", true)) {
        // is 'INSERT' for INSERT, 'DELETE' for DELETE
        // or 'UPDATE' for UPDATE
        if (!processor.executeTarget(referenceName, element, SqlType.STRING, false)) return false;
      }
      else if (Comparing.strEqual(referenceName, "$IDENTITY", true)) {
        if (!processor.executeTarget(referenceName, element, SqlType.STRING, false)) return false;
      }
      else if (Comparing.strEqual(referenceName, "$ROWGUID", true)) {
        if (!processor.executeTarget(referenceName, element, SqlType.STRING, false)) return false;
      }
    }
    // A match does not end the search: unless the processor stopped, the base dialect's reserved
    // entities are still offered afterwards.
    return super.processReservedEntitiesWithType(referenceName, element, applicable, processor);
  }

  @Override
  public boolean isImportedAtPlace(@NotNull SqlFile sqlFile, @NotNull DbElementInfo dbElement, PsiElement _this) {
    if (super.isImportedAtPlace(sqlFile, dbElement, _this)) {
      return true;
    }
    // This is only reached when the base check fails; it then consults the imports recorded in the
    // SQL file.
    return SqlDialectImplUtil.checkFileImports(sqlFile, dbElement, _this);
  }

  @Override
  public TokenSet getStatementSeparators() {
    return LazyData.ourClosingTokens;
  }

  @Override
  public String quoteIdentifier(SqlIdentifier identifier, String middle) {
    PsiElement parent = identifier.getParent();
    // The identifier's kind comes from its parent: the target type for a reference, or the
    // definition type for a declaration. Any other parent gives null and falls through to the base
    // quoting.
    DbElementType type = parent instanceof SqlReferenceExpression
                         ? ((SqlReferenceExpression)parent).getReferenceElementType().getTargetType()
                         : parent instanceof SqlDefinition ? ((SqlDefinition)parent).getDefinitionType() : null;
    if (type == SqlDbElementType.VARIABLE) {
      // Variable names are never quoted; spaces become underscores instead, so "my var" turns into
      // "my_var".
      return middle.replace(' ', '_');
    }

    return super.quoteIdentifier(identifier, middle);
  }

  @Override
  public boolean processAsDdl(@NotNull SqlStatement statement) {
    // Only SELECT statements with an INTO clause somewhere beneath them count as DDL, because that
    // form creates a table.
    if (!(statement instanceof SqlSelectStatement)) return false;
    return PsiTreeUtil.findChildOfType(statement, SqlSelectIntoClause.class) != null;
  }

  @Override
  public boolean processFileDeclarations(@NotNull List<SqlStatement> ddl,
                                         @NotNull PsiScopeProcessor processor,
                                         @NotNull ResolveState state,
                                         @NotNull PsiElement lastParent,
                                         @NotNull PsiElement place) {
    // Tables created by SELECT INTO statements are offered before the base file declarations. A
    // false result stops the whole lookup.
    if (!SqlImplUtil.processSelectIntoDefinitions(ddl, processor, state, lastParent, place)) return false;
    return super.processFileDeclarations(ddl, processor, state, lastParent, place);
  }

  @Override
  public boolean isAutoIncrementColumn(@NotNull SqlColumnDefinition column) {
    // A column counts as auto-increment when its node has a generated-column clause as a direct
    // child.
    return column.getNode().findChildByType(SqlCompositeElementTypes.SQL_COLUMN_GENERATED_CLAUSE) != null;
  }

  @Override
  public <T extends Collection<DbElementType>> T getParentDbTypes(T types, DbElementType type) {
    // The base dialect fills the collection first; for an index, a table is then also added as a
    // possible parent. The same collection that was passed in is returned.
    super.getParentDbTypes(types, type);
    if (type == DbElementType.INDEX) {
      types.add(DbElementType.TABLE);
    }
    return types;
  }
}
