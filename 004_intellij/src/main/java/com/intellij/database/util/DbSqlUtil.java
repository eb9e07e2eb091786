package com.intellij.database.util;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.info.DataSourceInfo;
import com.intellij.database.model.info.DatabaseConnectionInfo;
import com.intellij.database.model.info.DatabaseTableLongInfo;
import com.intellij.database.psi.DbDataSourceElement;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.database.SqlDataSource;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlDialectsUtil;
import com.intellij.sql.psi.SqlPrimitiveType;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.impl.SqlKeywordTokenType;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Helpers that join the database tools and SQL: the SQL dialect of a data source or element, SQL text read as a
 * query, and SQL text shown as HTML.
 */
public class DbSqlUtil {
  private DbSqlUtil() {
  }

  /** The SQL dialect of the file the element lies in; null when it is no SQL. */
  @Nullable
  public static SqlLanguageDialect getSqlDialect(@Nullable PsiElement element) {
    PsiFile file = element == null ? null : element.getContainingFile();
    Language language = file == null ? null : file.getLanguage();
    return language instanceof SqlLanguageDialect ? (SqlLanguageDialect)language : null;
  }

  /** The SQL dialect of a database element: the one its data source is read in. */
  @NotNull
  public static SqlLanguageDialect getSqlDialect(@NotNull DbElement element) {
    return DbImplUtil.getSqlDialect(element.getProject(), element.getDataSource());
  }

  /** The SQL dialect whose database dialect this is; the generic one when there is none. */
  @NotNull
  public static SqlLanguageDialect getSqlDialect(@NotNull DatabaseDialect dialect) {
    for (SqlLanguageDialect sqlDialect : SqlDialectsUtil.getTopLevelSqlDialects()) {
      if (sqlDialect.getDatabaseDialect() == dialect) return sqlDialect;
    }
    return SqlDialectsUtil.GENERIC;
  }

  /** The SQL dialect of the product behind the connection. */
  @NotNull
  public static SqlLanguageDialect getSqlDialect(@NotNull Project project, @NotNull DatabaseConnectionInfo info) {
    DatabaseDialectEx dialect = DbImplUtil.guessDatabaseDialect(info);
    return dialect == null ? SqlDialectsUtil.GENERIC : getSqlDialect(dialect);
  }

  /** The data sources of the project read in the file's dialect; all of them for a generic file. */
  @NotNull
  public static List<DbDataSourceElement> getAppropriateDataSources(@NotNull PsiFile file) {
    DbPsiFacade facade = DbPsiFacade.getInstance(file.getProject());
    if (facade == null) return Collections.emptyList();
    SqlLanguageDialect dialect = getSqlDialect(file);
    List<DbDataSourceElement> result = new ArrayList<>();
    for (DbDataSourceElement dataSource : facade.getDataSources()) {
      if (dialect == null || dialect == SqlDialectsUtil.GENERIC || getDataSourceDialect(file.getProject(), dataSource) == dialect) {
        result.add(dataSource);
      }
    }
    return result;
  }

  /**
   * The SQL dialect a data source is read in: for one made of SQL files (a DDL data source), the dialect of its files'
   * database, else as DbImplUtil gives it.
   */
  @NotNull
  private static SqlLanguageDialect getDataSourceDialect(@NotNull Project project, @NotNull DbDataSourceElement dataSource) {
    if (dataSource.getDelegate() instanceof SqlDataSource) return getSqlDialect(DbImplUtil.getDatabaseDialect(dataSource));
    return DbImplUtil.getSqlDialect(project, dataSource);
  }

  /** The query the text holds, read in the dialect; null when it holds none. */
  @Nullable
  public static SqlQueryExpression parseQuery(@NotNull Project project, @NotNull SqlLanguageDialect dialect, @Nullable DataSourceInfo dataSource,
                                             @NotNull String text) {
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("query.sql", dialect, text, false, false);
    return file == null ? null : PsiTreeUtil.findChildOfType(file, SqlQueryExpression.class);
  }

  /** The type of the rows the query gives; null when the text holds no query. */
  @Nullable
  public static SqlType parseQueryType(@NotNull Project project, @NotNull SqlLanguageDialect dialect, @Nullable DataSourceInfo dataSource,
                                       @NotNull String text) {
    SqlQueryExpression query = parseQuery(project, dialect, dataSource, text);
    return query == null ? null : query.getSqlType();
  }

  /** The result columns of a row type, as the columns of the given table. */
  @NotNull
  public static List<DataConsumer.Column> createColumnsFromType(@NotNull SqlTableType type, String catalog, String schema, String table) {
    List<DataConsumer.Column> result = new ArrayList<>(type.getColumnCount());
    for (int i = 0; i < type.getColumnCount(); i++) {
      SqlType columnType = type.getColumnType(i);
      int jdbcType = columnType instanceof SqlPrimitiveType ? ((SqlPrimitiveType)columnType).getJdbcType() : Types.OTHER;
      result.add(new DataConsumer.Column(i, type.getColumnName(i), jdbcType, columnType.getDisplayName(), null, -1, -1, catalog, schema, table));
    }
    return result;
  }

  /**
   * The table the rows of a query come from: the one table all its result columns name, looked up in the target
   * data source; null when they name none or several.
   */
  @Nullable
  public static DatabaseTableLongInfo detectTable(@NotNull Project project, @NotNull Language language, @Nullable Object target,
                                                  @Nullable String query, @Nullable Object request, @NotNull List<DataConsumer.Column> columns) {
    if (!(target instanceof DataSourceInfo) || columns.isEmpty()) return null;
    DataConsumer.Column first = columns.get(0);
    if (StringUtil.isEmpty(first.table)) return null;
    for (DataConsumer.Column column : columns) {
      if (!Comparing.equal(column.table, first.table) || !Comparing.equal(column.schema, first.schema) ||
          !Comparing.equal(column.catalog, first.catalog)) {
        return null;
      }
    }
    return DbUtil.findTable((DataSourceInfo)target, first.table, StringUtil.nullize(first.schema), StringUtil.nullize(first.catalog));
  }

  /** The SQL text as HTML: escaped, keywords in bold, comments in italics. */
  @NotNull
  public static String sql2Html(@NotNull Project project, @NotNull SqlLanguageDialect dialect, @NotNull CharSequence text) {
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(dialect);
    if (definition == null) return StringUtil.escapeXml(text.toString());
    Lexer lexer = definition.createLexer(project);
    lexer.start(text);
    StringBuilder sb = new StringBuilder();
    for (IElementType type; (type = lexer.getTokenType()) != null; lexer.advance()) {
      String token = StringUtil.escapeXml(text.subSequence(lexer.getTokenStart(), lexer.getTokenEnd()).toString());
      if (type instanceof SqlKeywordTokenType) sb.append("<b>").append(token).append("</b>");
      else if (SqlTokens.COMMENT_TOKENS.contains(type)) sb.append("<i>").append(token).append("</i>");
      else sb.append(token);
    }
    return sb.toString();
  }
}
