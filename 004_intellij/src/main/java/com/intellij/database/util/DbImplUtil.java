/*
 * Static helpers for the database tooling. They build SELECT queries and WHERE conditions through
 * DdlBuilder, adding a row limit and LIKE escaping that depend on the database family. They run
 * JDBC queries and join string or CLOB cells into text, which the tryLoad methods use to rebuild
 * view, procedure, package, sequence, table and synonym DDL. Each tryLoad method calls acquire on
 * a ConnectionProvider, queries only when it returns true, and calls release in a finally block.
 * The remaining helpers resolve dialects, drivers and data sources, and handle a few VFS attribute
 * and Swing tasks.
 */
package com.intellij.database.util;

import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.access.ConnectionProvider;
import com.intellij.database.console.DbConsoleRootType;
import com.intellij.database.console.JdbcEngine;
import com.intellij.database.dataSource.DataSource;
import com.intellij.database.dataSource.DataSourceManager;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.DatabaseDriverManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.dialects.DatabaseDialects;
import com.intellij.database.dialects.GenericDialect;
import com.intellij.database.extractors.DataExtractor;
import com.intellij.database.extractors.ExtractorsUtil;
import com.intellij.database.extractors.HtmlValuesExtractor;
import com.intellij.database.extractors.ObjectFormatter;
import com.intellij.database.model.TableType;
import com.intellij.database.model.info.DataSourceInfo;
import com.intellij.database.model.info.DatabaseConnectionInfo;
import com.intellij.database.model.info.DatabaseElementInfo;
import com.intellij.database.model.info.DatabaseTableInfo;
import com.intellij.database.psi.DbDataSourceElement;
import com.intellij.database.psi.DbDataSourceElementImpl;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbModuleElement;
import com.intellij.database.psi.DbProcedureElement;
import com.intellij.database.psi.DbTableElement;
import com.intellij.database.remote.jdbc.LobInfo;
import com.intellij.database.remote.jdbc.RemoteResultSet;
import com.intellij.database.run.ReservedCellValue;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.database.view.DatabaseDialogsHelper;
import com.intellij.execution.rmi.RemoteUtil;
import com.intellij.injected.editor.VirtualFileWindow;
import com.intellij.lang.Language;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.newvfs.FileAttribute;
import com.intellij.psi.PsiFile;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlDialectsUtil;
import com.intellij.sql.psi.SqlPsiFacade;
import com.intellij.ui.CollectionComboBoxModel;
import com.intellij.ui.ListCellRendererWrapper;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PlatformUtils;
import com.intellij.util.containers.ContainerUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds only static methods; the private constructor keeps it from being instantiated.
 */
public class DbImplUtil {
  /**
   * LIKE escape character used both in literal WHERE items and in parameterised conditions;
   * escapeSql also escapes this character itself, so a literal '#' in the data stays literal.
   */
  private static char ESCAPE_CHAR = '#';
  /**
   * Marker stored in the table fields of columns made by makeComputedColumn; isComputedColumn
   * compares against this exact instance.
   */
  private static final String COMPUTED_COLUMN = "COMPUTED_COLUMN";

  private DbImplUtil() {
  }

  /**
   * Compares two cell values loosely: ReservedCellValue.NULL counts as null, and numbers of
   * different boxed types can still be equal.
   */
  public static boolean valuesEqual(Object v1, Object v2) {
    if (v1 == ReservedCellValue.NULL) v1 = null;
    if (v2 == ReservedCellValue.NULL) v2 = null;
    if (Comparing.equal(v1, v2)) return true;
    // Numbers must agree as both long and double, so Integer 3 equals Long 3, but 3.5 and 3 differ
    // because their long values match while their double values do not.
    if (v1 instanceof Number && v2 instanceof Number) {
      return ((Number)v1).longValue() == ((Number)v2).longValue() && ((Number)v1).doubleValue() == ((Number)v2).doubleValue();
    }
    else {
      // A String matches a CLOB only when the string is the first argument and the CLOB data was
      // not truncated; otherwise the full text is unknown.
      return v1 instanceof String && v2 instanceof LobInfo.ClobInfo && !((LobInfo.ClobInfo)v2).isTruncated() && v1.equals(((LobInfo.ClobInfo)v2).data);
    }
  }

  /**
   * Builder for statements that will be executed: references are qualified and identifiers are
   * quoted.
   */
  public static DdlBuilder createBuilderForExec(@NotNull final DatabaseDialectEx dialect) {
    return new DdlBuilder().withDialect(dialect).qualifyReferences(true).quoteIdentifiers(true);
  }

  /**
   * Same as the executable builder but without identifier quoting.
   */
  public static DdlBuilder createBuilderForUIExec(@NotNull final DatabaseDialectEx dialect) {
    return createBuilderForExec(dialect).quoteIdentifiers(false);
  }

  public static DdlBuilder createSelectAllQuery(@NotNull final DatabaseTableInfo databaseTable, @NotNull final DatabaseDialectEx dialect) {
    // A row count of -1 means no row limit is added.
    return createSelectAllQuery(databaseTable, dialect, -1);
  }

  public static DdlBuilder createSelectAllQuery(@NotNull final DatabaseTableInfo databaseTable, @NotNull final DatabaseDialectEx dialect,
                                                int rows) {
    return createSelectAllQuery(databaseTable, dialect, rows, Collections.<String>emptyList(), Collections.emptyList());
  }

  /**
   * Builds "SELECT t.* FROM table t", with an optional equality or LIKE filter and a row limit
   * written in the syntax of the dialect's family. For example, MySQL with rows 10 and no columns
   * gives SELECT t.* FROM table t LIMIT 10.
   */
  public static DdlBuilder createSelectAllQuery(@NotNull final DatabaseTableInfo databaseTable, @NotNull final DatabaseDialectEx dialect,
                                                int rows, @NotNull List<String> columnNames, @NotNull List<?> values) {
    final DdlBuilder builder = createBuilderForUIExec(dialect);
    final String rowsAsStr = String.valueOf(rows);
    builder.keyword("SELECT").space();
    final DatabaseFamilyId familyId = dialect.getFamilyId();
    // Transact-SQL puts the limit before the column list, e.g. SELECT TOP 10 t.*.
    if (rows > 0 && familyId.isTransactSql()) builder.keyword("TOP").space().literal(rowsAsStr).space();
    final String alias = "t";
    builder.alias(alias).symbol(".").symbol("*");

    builder.space().keyword("FROM").space().qualifiedRef(databaseTable).space().alias(alias);

    if (!columnNames.isEmpty()) {
      builder.space().keyword("WHERE").space();
      // columnNames and values are parallel lists; each name is paired with the value at the same
      // index.
      composeWhereCondition(builder, columnNames, values, alias, dialect);
    }

    // When rows is 0 or less, no limit is added. Families not handled below also get no limit
    // clause.
    if (rows > 0) {
      // Oracle limits through ROWNUM, which must join any filter with AND or start the WHERE
      // clause itself, e.g. WHERE t.a = 1 AND ROWNUM <= 10.
      if (familyId.isOracle()) {
        if (columnNames.isEmpty()) {
          builder.space().keyword("WHERE").space();
        }
        else {
          builder.space().keyword("AND").space();
        }
        builder.keyword("ROWNUM").space().symbol("<=").space().literal(String.valueOf(rows));
      }
      else if (familyId.isMysql() || familyId.isPostgresql() || familyId.isSqlite() || familyId.isHsqldb()) {
        builder.space().keyword("LIMIT").space().literal(rowsAsStr);
      }
      else if (familyId.isDb2() || familyId.isDerby()) {
        builder.space().keywords("FETCH", "FIRST").space().literal(rowsAsStr).space().keywords("ROWS", "ONLY");
      }
    }
    return builder;
  }

  @NotNull
  public static String resultSetToString(ResultSet rs,
                                         DatabaseDialectEx dialect,
                                         DataExtractor extractor) throws Exception {
    // Reads every row and returns all of the text written to a fresh sink.
    return resultSetToString("", rs, Integer.MAX_VALUE, dialect, extractor, CharOut.Util.newSink()).toString();
  }

  /**
   * Fetches up to size rows through the remote result set, formats them with the extractor, and
   * appends them to out. The title is a format string that receives the row count, so "%d rows"
   * with 3 rows writes "3 rows".
   */
  public static CharOut resultSetToString(String title,
                                          ResultSet rs,
                                          int size,
                                          DatabaseDialectEx dialect,
                                          DataExtractor extractor,
                                          CharOut out) throws Exception {
    final DataConsumer.Column[] columns = JdbcEngine.getColumnDescriptors(rs, dialect);
    // The result set must be a remote proxy; assertNotNull fails if it cannot be cast to
    // RemoteResultSet.
    RemoteResultSet remoteResultSet = ObjectUtils.assertNotNull(RemoteUtil.castToRemote(rs, RemoteResultSet.class));
    // LOB values are cut to the configured maximum LOB length while fetching.
    List<Object[]> objects = remoteResultSet.getObjects(size, dialect.getClass().getSimpleName(), DatabaseSettings.getSettings().getMaxLobLength());
    List<Object[]> data = RemoteUtil.handleRemoteResult(objects, List.class, extractor);
    final List<DataConsumer.Row> rows = new ArrayList<DataConsumer.Row>(data.size());
    // With no rows nothing is written, not even the title.
    if (data.isEmpty()) return out;
    // Row numbers start at 1.
    for (int i = 0; i < data.size(); i++) rows.add(new DataConsumer.Row(i + 1, data.get(i)));
    out.append(String.format(title, data.size()));
    ExtractorsUtil.extract(out, dialect, false, Arrays.asList(columns), extractor, rows);

    return out;
  }

  /** A name for a new data source of the project: the base name, or the base name and the first number no data source has. */
  @NotNull
  public static String createNewDataSourceName(@NotNull Project project, @NotNull String baseName) {
    Set<String> used = new HashSet<String>();
    for (DataSource dataSource : DataSourceManager.getInstance(project).getDataSources()) {
      // Names are compared in lower case, so "DB" and "db" count as the same name.
      if (dataSource.getName() != null) used.add(StringUtil.toLowerCase(dataSource.getName()));
    }
    if (!used.contains(StringUtil.toLowerCase(baseName))) return baseName;
    // Counts up from 1 until a free suffix is found. For example, with "db" and "DB1" taken, base
    // "db" gives "db2".
    int i = 1;
    while (used.contains(StringUtil.toLowerCase(baseName + i))) i++;
    return baseName + i;
  }

  /**
   * Only local data sources reached through the element's delegate can be connected to. A null
   * element gives false.
   */
  public static boolean canConnectTo(@Nullable DbElement element) {
    final Object ds = element == null ? null : element.getDataSource().getDelegate();
    return ds instanceof LocalDataSource && canConnectTo(((LocalDataSource)ds));
  }

  /**
   * Checks run in order: a blank URL fails, a downloaded driver passes, a blank driver class
   * fails, the JDBC-ODBC bridge class prefix passes, and anything else needs at least one
   * classpath entry.
   */
  public static boolean canConnectTo(LocalDataSource dataSource) {
    if (StringUtil.isEmptyOrSpaces(dataSource.getUrl())) {
      return false;
    }
    DatabaseDriver databaseDriver = dataSource.getDatabaseDriver();
    if (databaseDriver != null && databaseDriver.isDownloaded()) {
      return true;
    }
    String driverClass = dataSource.getDriverClass();
    if (StringUtil.isEmptyOrSpaces(driverClass)) {
      return false;
    }
    if (driverClass.startsWith("sun.jdbc.odbc.")) {
      return true;
    }
    return !dataSource.getClasspathElements().isEmpty();
  }

  public static boolean canConnectToAndModify(@Nullable DbElement element) {
    // Requires a writable element as well as a connectable data source.
    return element != null && element.isWritable() && canConnectTo(element);
  }

  /**
   * Returns null for data sources that are not local. When the element carries catalog info, that
   * catalog is set on the connection before it is returned.
   */
  @Nullable
  public static Connection getConnection(@NotNull final DbElement element) throws Exception {
    final Object ds = element.getDataSource().getDelegate();
    if (!(ds instanceof LocalDataSource)) return null;
    final Connection connection = ((LocalDataSource)ds).getConnection(element.getProject());
    if (connection != null && element instanceof DatabaseElementInfo) JdbcUtil.setCatalogSafe(connection, ((DatabaseElementInfo)element).getCatalog());
    return connection;
  }

  /**
   * Writes up to rows rows of the query result into sb. Any failure is turned into an HTML error
   * message in sb instead of being thrown.
   */
  public static void tryLoadFirstNRows(final Connection connection, final String query, final StringBuilder sb, final int rows) {
    try {
      tryLoadFirstNRows("", connection, query, CharOut.Util.newSink(sb), rows);
    }
    catch (Exception e) {
      exceptionToHtml(e, "Unable to load table data", sb);
    }
  }

  /**
   * Runs the query and appends up to rows rows as display-mode HTML with column names, using the
   * generic dialect. A null connection writes nothing. The statement is closed even when the query
   * fails.
   */
  public static void tryLoadFirstNRows(String title, final Connection connection, final String query, final CharOut sb, final int rows) throws Exception {
    if (connection == null) return;
    Statement statement = null;
    try {
      statement = connection.createStatement();
      final ResultSet resultSet = statement.executeQuery(query);
      final ObjectFormatter converter = new ObjectFormatter() {
        @Nullable
        @Override
        public String objectToString(@Nullable Object o, DataConsumer.Column column, DatabaseDialect dialect, boolean displayMode) {
          // Image values are rebuilt with only format, width, height and size and null for the
          // last two fields, so the table shows image metadata and not the image itself.
          Object object = objectToObject(o, column);
          if (object instanceof ObjectFormatter.ImageInfo) {
            final ObjectFormatter.ImageInfo i = (ObjectFormatter.ImageInfo)object;
            object = new ObjectFormatter.ImageInfo(i.format, i.width, i.height, i.size, null, null);
          }
          return super.objectToString(object, column, dialect, displayMode);
        }
      };
      final HtmlValuesExtractor extractor = new HtmlValuesExtractor(converter) {
        @Override
        protected String getValueAsString(@NotNull DataConsumer.Row row,
                                          @NotNull DataConsumer.Column column,
                                          @NotNull DatabaseDialect dialect,
                                          boolean displayMode) {
          String literal = super.getValueAsString(getOriginalRow(row, column), getOriginalColumn(row, column), dialect, displayMode);
          // Values longer than 50 characters are cut to their first 50 and given "...", so a
          // 60-character value becomes 53 characters.
          return literal != null && literal.length() > 50 ? literal.substring(0, 50) + "..." : literal;
        }
      };
      extractor.setDisplayMode(true);
      extractor.setIncludeColumnNames(true);
      resultSetToString(title, resultSet, rows, GenericDialect.INSTANCE, extractor, sb);
    }
    finally {
      JdbcUtil.closeStatementSafe(statement);
    }
  }

  /**
   * Appends the message and the exception's text, XML-escaped so that markup inside the exception
   * text cannot break the surrounding HTML. Returns the same builder.
   */
  public static StringBuilder exceptionToHtml(final Exception e, final String str, final StringBuilder sb) {
    sb.append(str).append(":<br>");
    sb.append("<code>").append(StringUtil.escapeXml(String.valueOf(e))).append("</code><br>");
    return sb;
  }

  /**
   * Appends the view's DDL to sb when the dialect supports view definitions. Only text appended by
   * this call is changed, which is why the starting length is recorded.
   */
  public static void tryLoadViewDefinition(final ConnectionProvider provider, @NotNull final DbTableElement element, final StringBuilder sb) throws Exception {
    final DatabaseDialectEx dialect = getDatabaseDialect(element);
    if (!dialect.supportsViewDefinition()) return;

    try {
      if (provider.acquire()) {
        final DatabaseFamilyId familyId = dialect.getFamilyId();
        final String s = dialect.sqlViewDefinition(element);
        final int initialLength = sb.length();
        concatStringResults(provider.getConnection(), s, sb);
        if (sb.length() > initialLength) {
          if (familyId.isMysql() || familyId.isPostgresql()) {
            final DdlBuilder builder = DatabaseDialogsHelper.createDdlBuilder(element, false);
            // For MySQL and PostgreSQL the query yields the view body, and this call replaces it
            // with a full CREATE VIEW statement built around that body.
            final String fullDefinition = dialect.sqlCreateView(builder, element, sb.substring(initialLength), "").getStatement();
            sb.setLength(initialLength);
            sb.append(fullDefinition);
          }
          else if (familyId.isTransactSql() || familyId.isDerby()) {
            final DdlBuilder builder = DatabaseDialogsHelper.createDdlBuilder(element, false);
            // For Transact-SQL and Derby, a DROP VIEW statement and ";\n" are put in front, so the
            // script can be run again.
            sb.insert(initialLength, dialect.sqlDropView(builder, element, true).getStatement() + ";\n");
          }
          else if (familyId.isH2()) {
            // For H2 the offset assumes the appended text starts with "CREATE " and inserts OR
            // REPLACE right after it.
            sb.insert(initialLength + "CREATE ".length(), "OR REPLACE ");
          }
        }
      }
    }
    finally {
      provider.release();
    }
  }

  /**
   * The dialect's own loader is tried first; a non-empty result is appended as it is and the
   * method returns.
   */
  public static void tryLoadProcedureDefinition(@NotNull final ConnectionProvider provider,
                                                @NotNull final DbProcedureElement element,
                                                @NotNull final StringBuilder sb) throws Exception {
    final DatabaseDialectEx dialect = getDatabaseDialect(element);
    try {
      if (provider.acquire()) {
        try {
          final String fromDialect = dialect.tryToLoadProcedureDefinition(element, provider.getConnection());
          if (StringUtil.isNotEmpty(fromDialect)) {
            sb.append(fromDialect);
            return;
          }
        }
        catch (Exception e) {
          // A failure of the dialect loader is rethrown only when there is no generic definition
          // query to fall back to.
          if (!dialect.supportsProcedureDefinition()) throw e;
        }
        if (!dialect.supportsProcedureDefinition()) return;

        final DatabaseFamilyId familyId = dialect.getFamilyId();
        final boolean microsoft = familyId.isMicrosoft();
        // Microsoft definitions are joined without trimming, so their original line layout is
        // kept. Other families are trimmed cell by cell.
        final StringBuilder definition = concatStringResults(provider.getConnection(), dialect.sqlProcedureDefinition(element), 0, microsoft, new StringBuilder());
        if (!StringUtil.isEmptyOrSpaces(definition.toString())) {
          final DdlBuilder builder = DatabaseDialogsHelper.createDdlBuilder(element, false);
          if (familyId.isOracle()) {
            // Oracle text starts without the CREATE keywords, so "create or replace " is put in
            // front.
            definition.insert(0, builder.keywords("create", "or", "replace").space().getStatement());
          }
          else if (familyId.isDb2()) {
            // Db2 gets a DROP PROCEDURE statement in front so that the script can be rerun.
            definition.insert(0, dialect.sqlDropProcedure(builder, element).getStatement() + ";\n");
          }
          else if (familyId.isTransactSql()) {
            // for SQL Server prepend a drop statement followed by "go"
            builder.keyword("drop").space().keyword(StringUtil.startsWithIgnoreCase(definition.toString().trim(), "create function") ? "function" : "procedure").space();
            dialect.qualifiedIdentifier(builder, element.getName(), element);
            builder.symbol(";").newLine();
            builder.keyword("go").symbol(";").newLine();
            definition.insert(0, builder.getStatement());
          }
          final String trim = definition.toString().trim();
          sb.append(trim);
          // The result always ends with a semicolon.
          if (!trim.endsWith(";")) sb.append(";");
          if (familyId.isTransactSql()) {
            // finally, make statement executable in command console (or simple editor)
            sb.append(DatabaseDialogsHelper.createDdlBuilder(element, false).clear().newLine().keyword("go").symbol(";").getStatement());
          }
        }
      }
    }
    finally {
      provider.release();
    }
  }

  /**
   * True for views and for table kinds accepted by TableType.isTableExt.
   */
  public static boolean isDataTable(@NotNull final DatabaseTableInfo info) {
    final TableType type = info.getTableType();
    return TableType.isView(type) || TableType.isTableExt(type);
  }

  @NotNull
  public static DatabaseDialectEx getDatabaseDialect(@NotNull DbElement element) {
    final DbDataSourceElement dataSource = element.getDataSource();
    // Data source elements of other implementations fall back to the generic dialect.
    return dataSource instanceof DbDataSourceElementImpl ? ((DbDataSourceElementImpl)dataSource).getDatabaseDialect() : GenericDialect.INSTANCE;
  }

  /**
   * A DbElement uses its data source's dialect. Otherwise the dialect is guessed from connection
   * info. A null element, or one with no match, gets the generic dialect.
   */
  @NotNull
  public static DatabaseDialectEx getTableDialect(@Nullable DatabaseTableInfo element) {
    if (element instanceof DbElement) {
      return getDatabaseDialect((DbElement)element);
    }
    DataSourceInfo dataSource = element == null ? null : element.getDataSource();
    final DatabaseDialectEx dialect = dataSource instanceof DatabaseConnectionInfo ? guessDatabaseDialect((DatabaseConnectionInfo)dataSource) : null;
    return ObjectUtils.notNull(dialect, GenericDialect.INSTANCE);
  }

  @Nullable
  public static DatabaseDialectEx guessDatabaseDialect(@NotNull DatabaseConnectionInfo connectionInfo) {
    // Data source info and plain connection info are mapped to a family through different lookups.
    final DatabaseFamilyId id = connectionInfo instanceof DataSourceInfo
                                ? DatabaseFamilyId.forDataSource((DataSourceInfo)connectionInfo)
                                : DatabaseFamilyId.forConnection(connectionInfo);
    if (id == DatabaseFamilyId.UNKNOWN) return null;
    // Returns the first supported dialect of the same family, or null when the family is unknown
    // or no dialect matches.
    for (DatabaseDialectEx dialect : DatabaseDialects.getSupportedDialects()) {
      if (dialect.getFamilyId() == id) return dialect;
    }
    return null;
  }

  /**
   * Appends the package spec and the package body, each queried separately and given "CREATE OR
   * REPLACE " only when it is not blank.
   */
  public static void tryLoadPackageDefinition(ConnectionProvider provider, DbModuleElement element, StringBuilder sb) throws Exception {
    final DatabaseDialectEx dialect = getDatabaseDialect(element);
    if (!dialect.supportsPackageDefinition()) return;

    final String createOrReplace = "CREATE OR REPLACE ";
    try {
      if (provider.acquire()) {
        final StringBuilder pack = concatStringResults(provider.getConnection(), dialect.sqlPackageDefinition(element), new StringBuilder());
        if (!StringUtil.isEmptyOrSpaces(pack.toString())) {
          pack.insert(0, createOrReplace);
        }
        // A newline always follows the spec, even when the spec is empty.
        sb.append(pack).append("\n");
        final StringBuilder body = concatStringResults(provider.getConnection(), dialect.sqlPackageBodyDefinition(element), new StringBuilder());
        if (!StringUtil.isEmptyOrSpaces(body.toString())) {
          body.insert(0, createOrReplace);
        }
        sb.append(body);
      }
    }
    finally {
      provider.release();
    }
  }

  public static void tryLoadSequenceDefinition(ConnectionProvider provider, DbTableElement element, StringBuilder sb) throws Exception {
    final DatabaseDialectEx dialect = getDatabaseDialect(element);
    if (!dialect.supportsSequenceDefinition()) return;

    // The DROP SEQUENCE statement is built first, so the appended script drops and then recreates
    // the sequence. Nothing reaches sb when acquire fails.
    final StringBuilder builder = new StringBuilder();
    final String drop = dialect.sqlDropSequence(DatabaseDialogsHelper.createDdlBuilder(element, false), element, false).getStatement() + ";\n";
    builder.append(drop);

    try {
      if (provider.acquire()) {
        concatStringResults(provider.getConnection(), dialect.sqlSequenceDefinition(element), builder);
        sb.append(builder);
      }
    }
    finally {
      provider.release();
    }
  }

  public static void tryLoadTableDefinition(ConnectionProvider provider, DbTableElement element, StringBuilder sb) throws Exception {
    final DatabaseDialectEx dialect = getDatabaseDialect(element);
    if (!dialect.supportsTableDefinition()) return;

    try {
      if (provider.acquire()) {
        final String sql = dialect.tryToLoadTableDefinition(element, provider.getConnection());
        // Blank results are ignored.
        if (!StringUtil.isEmptyOrSpaces(sql)) {
          sb.append(sql);
        }
      }
    }
    finally {
      provider.release();
    }
  }

  /**
   * Returns the dialect's table info map, or an empty map when the dialect has no such support or
   * the connection cannot be acquired.
   */
  public static Map<String, Object> tryLoadTableInfo(ConnectionProvider provider, DbTableElement element) throws Exception {
    final DatabaseDialectEx dialect = getDatabaseDialect(element);
    if (!dialect.supportsTableInfo()) return Collections.emptyMap();

    try {
      if (provider.acquire()) {
        return dialect.tryToLoadTableInfo(element, provider.getConnection());
      }
    }
    finally {
      provider.release();
    }
    return Collections.emptyMap();
  }

  /**
   * Synonym loading is gated by the same table definition support flag as tables. Empty results
   * are ignored.
   */
  public static void tryLoadSynonymDefinition(ConnectionProvider provider, DbTableElement element, StringBuilder sb) throws Exception {
    final DatabaseDialectEx dialect = getDatabaseDialect(element);
    if (!dialect.supportsTableDefinition()) return;

    try {
      if (provider.acquire()) {
        final String sql = dialect.tryToLoadSynonymDefinition(element, provider.getConnection());
        if (!StringUtil.isEmpty(sql)) {
          sb.append(sql);
        }
      }
    }
    finally {
      provider.release();
    }
  }

  /**
   * Reads only the column at index (all columns when index is 0 or less) and returns the text
   * trimmed at both ends.
   */
  public static String concatStringResults(Connection connection, String query, int index) throws SQLException {
    return concatStringResults(connection, query, index, new StringBuilder()).toString().trim();
  }

  public static StringBuilder concatStringResults(Connection connection, String query, StringBuilder sb) throws SQLException {
    return concatStringResults(connection, query, 0, sb);
  }

  public static StringBuilder concatStringResults(Connection connection, String query, int index, StringBuilder sb) throws SQLException {
    return concatStringResults(connection, query, index, false, sb);
  }

  /**
   * Concatenates every string or CLOB cell of every row. Other value types and SQL NULLs are
   * skipped. In trimmed mode, each cell is trimmed and followed by a space, and each row ends with
   * a newline. In raw mode, cells are joined with no separators at all. The statement and result
   * set are always closed, even when reading fails.
   */
  public static StringBuilder concatStringResults(Connection connection, String query, int index, boolean resultShouldBeJoinedWithoutTrim, StringBuilder sb) throws SQLException {
    final Statement statement = connection.createStatement();
    ResultSet rs = null;
    try {
      rs = statement.executeQuery(query);
      final int columnCount = rs.getMetaData().getColumnCount();
      while (rs.next()) {
        // An index above 0 limits each row to that single column; otherwise columns 1 through
        // columnCount are read.
        for (int i = index > 0 ? index : 1; i <= (index > 0 ? index : columnCount); i++) {
          final Object object = rs.getObject(i);

          CharSequence s;
          if (object instanceof CharSequence) {
            s = (CharSequence)object;
          }
          else if (object instanceof Clob) {
            Clob clob = (Clob)object;
            // The CLOB is read whole from position 1; its length is cast to int.
            s = clob.getSubString(1, (int)clob.length());
          }
          else {
            continue;
          }

          if (resultShouldBeJoinedWithoutTrim) {
            sb.append(s);
          }
          else {
            sb.append(StringUtil.trimLeading(StringUtil.trimTrailing(s.toString())));
            sb.append(" ");
          }
        }
        if (!resultShouldBeJoinedWithoutTrim) {
          sb.append("\n");
        }
      }
    }
    finally {
      JdbcUtil.closeResultSetSafe(rs);
      JdbcUtil.closeStatementSafe(statement);
    }
    return sb;
  }

  /**
   * Reads only the first row as a map. columnSelection holds pairs (result column, new key):
   * ("OWNER", "owner", "NAME", "name") gives a map with keys owner and name. With no rows the map
   * is empty.
   */
  public static Map<String, Object> resultRowAsMap(Connection connection, String query, String... columnSelection) throws SQLException {
    Map<String, Object> result = Collections.emptyMap();
    final Statement statement = connection.createStatement();
    ResultSet rs = null;
    try {
      rs = statement.executeQuery(query);
      if (rs.next()) {
        result = JdbcUtil.resultSetRowToMapSafe(rs);
        if (columnSelection.length > 0 && !result.isEmpty()) {
          // Pairs are required; an odd count is caught only when assertions are enabled.
          assert columnSelection.length % 2 == 0;
          final LinkedHashMap<String, Object> map = ContainerUtil.newLinkedHashMap();
          for (int i = 0; i < columnSelection.length; i += 2) {
            Object o = result.get(columnSelection[i]);
            // Selected columns with null values, or absent from the row, are left out. The
            // LinkedHashMap keeps the order of the pairs.
            if (o != null) {
              map.put(columnSelection[i + 1], o);
            }
          }
          result = map;
        }
      }
    }
    finally {
      JdbcUtil.closeResultSetSafe(rs);
      JdbcUtil.closeStatementSafe(statement);
    }
    return result;
  }

  @Nullable
  public static DbDataSourceElement getForcedDataSource(final PsiFile psiFile) {
    final VirtualFile virtualFile = psiFile.getVirtualFile();
    final DbDataSourceElement element;
    if (virtualFile instanceof VirtualFileWindow) {
      element = getForcedDataSource(InjectedLanguageManager.getInstance(psiFile.getProject()).getTopLevelFile(psiFile));
    }
    else if (virtualFile instanceof DatabaseElementVirtualFileImpl) {
      element = ((DatabaseElementVirtualFileImpl)virtualFile).findDataSource();
    }
    else if (DbConsoleRootType.isConsoleFile(virtualFile)) {
      element = DbConsoleRootType.getDataSource(psiFile.getProject(), virtualFile);
    }
    else {
      element = psiFile.getUserData(DatabaseDataKeys.DATA_SOURCE_KEY);
    }
    return element;
  }

  /**
   * Joins one item per column with AND. values must hold at least as many items as columnNames.
   */
  public static DdlBuilder composeWhereCondition(DdlBuilder builder,
                                                 List<String> columnNames,
                                                 List<?> values,
                                                 String alias,
                                                 DatabaseDialect dialect) {
    boolean first = true;
    for (int i = 0; i < columnNames.size(); i++) {
      if (first) {
        first = false;
      }
      else {
        builder.space().keyword("AND").space();
      }
      composeWhereItem(builder, columnNames.get(i), values.get(i), alias, dialect);
    }
    return builder;
  }

  /**
   * Writes one literal condition. A null value gives "IS NULL". Strings use LIKE except on SQLite,
   * which uses =. Other values are written with toString, so 42 gives "t.col = 42".
   */
  public static DdlBuilder composeWhereItem(@NotNull DdlBuilder builder,
                                            String columnName,
                                            Object value,
                                            String alias,
                                            @NotNull DatabaseDialect dialect) {
    if (alias != null) builder.alias(alias).symbol(".");
    builder.identifier(columnName).space();
    if (value == null) {
      builder.keywords("IS", "NULL");
    }
    else {
      final boolean isString = value instanceof String;
      final boolean useLike = !dialect.getFamilyId().isSqlite() && isString;
      if (useLike) {
        builder.keyword("LIKE");
      }
      else {
        builder.symbol("=");
      }
      // Wildcards are escaped before quotes are doubled. For example, "50%" on a non-MySQL family
      // gives t.col LIKE '50#%' ESCAPE '#'.
      final String literal = isString ? escapeSql((String)value, useLike, dialect) : value.toString();
      builder.space().literal(isString ? ("'" + literal.replace("'", "''") + "'") : literal);
      // The ESCAPE clause is added only when escaping actually inserted the escape character.
      if (useLike && literal.indexOf(ESCAPE_CHAR) > -1) {
        builder.space().keyword("ESCAPE").space().plain("'" + ESCAPE_CHAR + "'");
      }
    }
    return builder;
  }

  /**
   * Writes a parameterised condition with ? placeholders and edits keyColumns in place, so
   * afterwards it holds one entry per placeholder in order. Nullability is looked up by columnNum;
   * an index out of range counts as unknown.
   */
  public static DdlBuilder composeWhereCondition(@NotNull DdlBuilder builder,
                                                 @NotNull List<DataConsumer.Column> keyColumns,
                                                 @NotNull Boolean[] columnNullability,
                                                 @Nullable String alias,
                                                 @NotNull DatabaseDialect dialect) {
    boolean first = true;
    final ListIterator<DataConsumer.Column> iterator = keyColumns.listIterator();
    while (iterator.hasNext()) {
      if (first) {
        first = false;
      }
      else {
        builder.space().keyword("AND").space();
      }
      DataConsumer.Column column = iterator.next();
      final Boolean nullability = column.columnNum < columnNullability.length ? columnNullability[column.columnNum] : null;
      if (nullability == null) {
        builder.symbol("(");
      }
      // Computed columns are written as plain text without the alias.
      if (isComputedColumn(column)) builder.plain(column.name);
      else {
        if (alias != null) builder.alias(alias).symbol(".");
        builder.identifier(column.name);
      }
      builder.space();
      if (nullability == Boolean.TRUE) {
        builder.keywords("IS", "NULL");
        // A column known to be null needs no parameter, so it is removed from the list.
        iterator.remove();
      }
      else {
        // Columns whose Java class is String use LIKE, except on SQLite; every LIKE gets the
        // ESCAPE clause here.
        final boolean useLike = !dialect.getFamilyId().isSqlite() && "java.lang.String".equals(column.clazz);
        if (useLike) {
          builder.keyword("LIKE");
        }
        else {
          builder.symbol("=");
        }
        builder.space().symbol("?");
        if (useLike) {
          builder.space().keyword("ESCAPE").space().plain("'" + ESCAPE_CHAR + "'");
        }
        // For unknown nullability the condition becomes (col = ? OR (col IS NULL AND ? IS NULL)),
        // which uses two parameters.
        if (nullability == null) {
          builder.space().keyword("OR").space().symbol("(");
          if (alias != null) builder.alias(alias).symbol(".");
          builder.identifier(column.name).space().keywords("IS", "NULL", "AND").space().symbol("?").space().keywords("IS", "NULL");
          builder.symbol(")");
          builder.symbol(")");
          // A second copy of the column is inserted before the cursor, so the loop does not visit
          // it, and the list now has two entries for the two placeholders.
          iterator.add(column);
        }
      }
    }
    return builder;
  }

  public static String escapeStr(String value) {
    // A null value becomes an empty string; single quotes are doubled.
    return StringUtil.notNullize(value).replace("'", "''");
  }

  /**
   * Returns the value unchanged when no escaping is asked for, on SQLite, or when the value is not
   * a String.
   */
  public static <T> T escapeSql(final T value, final boolean needsEscaping, @NotNull final DatabaseDialect dialect) {
    if (!needsEscaping) return value;
    final DatabaseFamilyId familyId = dialect.getFamilyId();
    if (familyId.isSqlite()) return value;
    if (!(value instanceof String)) return value;
    return (T)escapeSql((String)value, familyId.isMysql());
  }

  /**
   * Puts ESCAPE_CHAR in front of each LIKE wildcard and of ESCAPE_CHAR itself; MySQL also escapes
   * backslash. For example, "a_b#c" becomes "a#_b##c".
   */
  private static String escapeSql(final String value, final boolean isMysql) {
    final String s = value;
    final String charsToEscape = isMysql ? ("%_\\" + ESCAPE_CHAR) : ("%_" + ESCAPE_CHAR);
    int idx = StringUtil.indexOfAny(s, charsToEscape);
    // A value with nothing to escape is returned without copying.
    if (idx < 0) return value;

    final StringBuilder sb = new StringBuilder().append(s, 0, idx);
    int cur = idx;
    while (cur >= 0) {
      final char charToEscape = s.charAt(cur);
      final char escapeChar = ESCAPE_CHAR;
      // Copies the plain text since the last match, then the escape and the matched character.
      sb.append(s, idx, cur).append(escapeChar).append(charToEscape);
      idx = cur + 1;
      cur = StringUtil.indexOfAny(s, charsToEscape, idx, s.length());
    }
    // Appends whatever follows the last match.
    if (idx < s.length()) sb.append(s, idx, s.length());
    return sb.toString();
  }

  public static boolean isComputedColumn(DataConsumer.Column column) {
    // The comparison is by reference, so a column counts as computed only when its table field
    // holds this constant's instance, as set by makeComputedColumn.
    return COMPUTED_COLUMN == column.table;
  }

  public static DataConsumer.Column makeComputedColumn(DataConsumer.Column column) {
    // Copies the number, name, type, type name and class, writes -1 into the next two fields, and
    // puts the marker into the last three.
    return new DataConsumer.Column(column.columnNum, column.name, column.type, column.typeName, column.clazz, -1, -1, COMPUTED_COLUMN, COMPUTED_COLUMN, COMPUTED_COLUMN);
  }

  public static boolean isSqlFileType(FileType fileType) {
    // True for language file types whose default extension is "sql".
    return fileType instanceof LanguageFileType && "sql".equals(fileType.getDefaultExtension());
  }

  @NotNull
  public static SqlLanguageDialect getSqlDialect(@NotNull Project project, @Nullable DataSourceInfo dataSource) {
    // A DbElement is unwrapped to its delegate first.
    final DataSourceInfo delegateInfo = dataSource instanceof DbElement ? (DataSourceInfo)((DbElement)dataSource).getDelegate() : dataSource;
    if (delegateInfo instanceof LocalDataSource) {
      final String defaultDialect = ((LocalDataSource)delegateInfo).getDefaultDialect();
      // A local data source's default dialect is used when its ID resolves to an SQL dialect.
      // Otherwise the dialect comes from the connection info, or from the project's default.
      final Language result = StringUtil.isEmpty(defaultDialect) ? null : Language.findLanguageByID(defaultDialect);
      if (result instanceof SqlLanguageDialect) return (SqlLanguageDialect)result;
    }
    if (delegateInfo instanceof DatabaseConnectionInfo) return DbSqlUtil.getSqlDialect(project, (DatabaseConnectionInfo)delegateInfo);
    return SqlPsiFacade.getInstance(project).getDefaultDialect();
  }

  /**
   * Returns false and writes nothing when the stored value is unchanged. A null value is stored as
   * an empty string.
   */
  public static boolean writeVFSAttribute(@NotNull VirtualFile fileOrDir, @NotNull FileAttribute attribute, @Nullable String value) throws IOException {
    final String oldValue = readVFSAttribute(fileOrDir, attribute);
    if (Comparing.equal(oldValue, value)) return false;
    final DataOutputStream oStream = attribute.writeAttribute(fileOrDir);
    oStream.writeUTF(StringUtil.notNullize(value));
    oStream.close();
    return true;
  }

  /**
   * An empty stored string is read back as null, as is a missing attribute.
   */
  @Nullable
  public static String readVFSAttribute(VirtualFile fileOrDir, FileAttribute attribute) throws IOException {
    final DataInputStream iStream = attribute.readAttribute(fileOrDir);
    if (iStream != null) {
      try {
        return StringUtil.nullize(iStream.readUTF());
      }
      finally {
        iStream.close();
      }
    }
    return null;
  }

  public static boolean isLocalFileBased(@NotNull LocalDataSource dataSource) {
    // Both driver checks read an option of the data source's driver.
    return DatabaseDriver.OPTION_LOCAL.get(dataSource.getDatabaseDriver());
  }

  public static boolean isAuthSupported(@NotNull LocalDataSource dataSource) {
    return DatabaseDriver.OPTION_AUTH_SUPPORTED.get(dataSource.getDatabaseDriver());
  }

  public static boolean areParameterPatternsSupported() {
    // False only when the platform reports the dedicated database IDE.
    return !PlatformUtils.isDatabaseIDE();
  }

  /**
   * Fills the combo box with the top-level SQL dialects. When allowNull is set, a null entry comes
   * first and is shown as "<default>".
   */
  public static void initLanguageComboBox(JComboBox comboBox, boolean allowNull) {
    ArrayList<Language> langs = new ArrayList<Language>();
    if (allowNull) {
      langs.add(null);
    }
    langs.addAll(SqlDialectsUtil.getTopLevelSqlDialects());
    comboBox.setModel(new CollectionComboBoxModel(langs));
    comboBox.setEditable(false);
    comboBox.setRenderer(new ListCellRendererWrapper<Language>() {
      @Override
      public void customize(JList list, Language language, int index, boolean selected, boolean hasFocus) {
        if (language == null) {
          setText("<default>");
          setIcon(null);
        }
        else {
          // SQL dialects show their database dialect's icon; other languages show their file
          // type's icon, or no icon.
          if (language instanceof SqlLanguageDialect) {
            setIcon(((SqlLanguageDialect)language).getDatabaseDialect().getIcon());
          }
          else {
            final FileType fileType = language.getAssociatedFileType();
            setIcon(fileType == null ? null : fileType.getIcon());
          }
          setText(language.getDisplayName());
        }
      }
    });
  }

  /**
   * Drivers are matched on driver class, comparing nulls safely. No match gives null and a single
   * match wins. Among several matches the first that accepts the URL wins, and failing that the
   * first match.
   */
  @Nullable
  public static DatabaseDriver guessDatabaseDriver(@NotNull DatabaseConnectionInfo info) {
    final List<? extends DatabaseDriver> allDrivers = DatabaseDriverManager.getInstance().getInstantiableDrivers();
    final List<DatabaseDriver> matchedDrivers = ContainerUtil.newSmartList();
    for (DatabaseDriver driver : allDrivers) {
      if (Comparing.equal(info.getDriverClass(), driver.getDriverClass())) matchedDrivers.add(driver);
    }
    if (matchedDrivers.isEmpty()) return null;
    if (matchedDrivers.size() == 1) return matchedDrivers.get(0);
    for (DatabaseDriver driver : matchedDrivers) {
      if (driver.matchesUrl(info.getUrl())) return driver;
    }
    return matchedDrivers.get(0);
  }

  /**
   * Unwraps DbElement delegates until a local data source is reached; anything else, including
   * null, throws AssertionError.
   */
  @NotNull
  public static LocalDataSource getLocalDataSource(@Nullable DataSourceInfo info) {
    if (info instanceof LocalDataSource) return (LocalDataSource)info;
    if (info instanceof DbElement) {
      return getLocalDataSource((DataSourceInfo)((DbElement)info).getDelegate());
    }
    throw new AssertionError(info);
  }

  /**
   * A null callback is ignored. Otherwise the callback is marked done or rejected through
   * DbUIUtil.invokeLaterIfNeeded.
   */
  public static void setActionCallbackDone(@Nullable final ActionCallback actionCallback, final boolean done) {
    if (actionCallback == null) return;
    DbUIUtil.invokeLaterIfNeeded(new Runnable() {
      @Override
      public void run() {
        if (done) {
          actionCallback.setDone();
        }
        else {
          actionCallback.setRejected();
        }
      }
    });
  }
}
