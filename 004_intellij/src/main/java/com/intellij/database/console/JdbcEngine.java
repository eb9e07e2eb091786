/*
 * Runs database console and data-editor requests over one lazily opened JDBC connection: queries,
 * INSERT/UPDATE/DELETE built from edited grid rows, commit or rollback commands, and raw callbacks
 * that receive the connection itself. Each visit method wraps its work in a ThrowableComputable
 * and passes it to submitRequest, whose request context comes from createRequestContext, which
 * also tracks which transaction marker currently owns the connection. Query results go to a
 * DataConsumer in chunks, and request lifecycle events, update counts and errors go to the
 * DataAuditor. Statements must be opened with openStatement or openPreparedStatement and released
 * with closeStatement, because only one statement may be current at a time and cancellation works
 * by clearing myCurrentStatement.
 */
package com.intellij.database.console;

import com.intellij.database.DataBus;
import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.DatabaseMessages;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.datagrid.DataAuditor;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataProducer;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.dialects.GenericDialect;
import com.intellij.database.extractors.ExtractorsUtil;
import com.intellij.database.extractors.ObjectFormatter;
import com.intellij.database.model.info.DataSourceInfo;
import com.intellij.database.model.info.DatabaseTableKeyInfo;
import com.intellij.database.model.info.DatabaseTableLongInfo;
import com.intellij.database.remote.jdbc.LobInfo;
import com.intellij.database.remote.jdbc.RemoteResultSet;
import com.intellij.database.remote.jdbc.impl.RemoteResultSetImpl;
import com.intellij.database.remote.jdbc.impl.FileBlob;
import com.intellij.database.remote.jdbc.impl.FileClob;
import com.intellij.database.run.ConsoleDataRequest;
import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.database.run.ReservedCellValue;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.JdbcUtil;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.rmi.RemoteUtil;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.text.CaseInsensitiveStringHashingStrategy;

import gnu.trove.THashSet;

import java.io.EOFException;
import java.io.IOException;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Visitor over DataRequest kinds that turns each into JDBC calls. Holds the connection, the
 * transaction marker and the running statement as shared state between the request code and the
 * cancel path.
 */
public class JdbcEngine extends AbstractEngine implements DataProducer {
  private static Logger LOG = Logger.getInstance(JdbcEngine.class.getName());

  private final JdbcDriverManager myDriverManager;
  private final LocalDataSource myDataSource;
  /**
   * Opens and wraps a new connection; getConnection serializes calls to it by locking on this
   * object.
   */
  private final ThrowableComputable<Connection, Exception> myConnectionFactory;

  /**
   * Volatile because it is read by getCurrentConnection and cleared by dispose and terminate,
   * possibly from other threads than the one running requests.
   */
  private volatile Connection myConnection;
  /**
   * Current transaction state: NONE, AUTO_COMMIT, START_NEW or a marker owned by a request owner;
   * createRequestContext and completeTransaction change it, and isConnectionReady derives the
   * auto-commit flag from it.
   */
  private DataRequest.TxMarker myTxMarker;
  /**
   * May start as null and then be filled by the connection factory with the data source's default
   * run configuration; isStarted and terminate use whatever value it holds at that time.
   */
  private ConsoleRunConfiguration myConfiguration;
  /**
   * Non-null only while a statement is executing; cancelPendingRequests clears it, and
   * checkCanceled treats null as a cancel signal.
   */
  private volatile Statement myCurrentStatement;
  /**
   * Non-null while a background cancel is pending, so a second cancel call returns false instead
   * of starting another thread.
   */
  private volatile Thread myCancelThread;
  /**
   * Reassigned by getConnection after every newly created connection; the SQL builders and value
   * binders read it.
   */
  private DatabaseDialectEx myDialect;

  public JdbcEngine(@NotNull Project project,
                       @NotNull DataBus.Producing messageBus,
                       LocalDataSource dataSource,
                       @Nullable final ConsoleRunConfiguration configuration) {
    super(project, messageBus);
    myDataSource = dataSource;

    myDriverManager = JdbcDriverManager.getDriverManager(project);

    myConfiguration = configuration;
    // Without a configuration, every new connection first asks the driver manager for the data
    // source's default configuration and stores it in myConfiguration; with one, the given
    // configuration is reused for each reconnect.
    myConnectionFactory = configuration == null
                          ? new ThrowableComputable<Connection, Exception>() {
                              @Nullable
                              @Override
                              public Connection compute() throws Exception {
                                myConfiguration = myDriverManager.getDefaultRunConfiguration(myDataSource);
                                return RemoteResultSetImpl.wrap(myDataSource.getConnection(myDriverManager, myConfiguration));
                              }
                            }
                          : new ThrowableComputable<Connection, Exception>() {
                              @Override
                              public Connection compute() throws Exception {
                                return RemoteResultSetImpl.wrap(myDataSource.getConnection(myDriverManager, myConfiguration));
                              }
                            };

    // Starts in auto-commit or in a pending new-transaction state depending on the data source's
    // auto-commit setting.
    myTxMarker = DataRequest.getInitialTxMarker(myDataSource.isAutoCommit());
  }

  @Nullable
  public Connection getCurrentConnection() {
    return myConnection;
  }

  /**
   * Reuses the current connection when isConnectionReady accepts it, which also re-applies
   * auto-commit and read-only flags; otherwise opens a new one and redetects the dialect. Returns
   * null and reports "Connection failed" when the new connection is not usable, so every caller
   * checks for null.
   */
  public Connection getConnection() throws Exception {
    Connection result = getCurrentConnection();
    if (isConnectionReady(result)) return result;
    synchronized (myConnectionFactory) {
      myConnection = result = myConnectionFactory.compute();
    }
    // Done after opening so that dialect-dependent SQL building and value binding match the data
    // source just connected.
    myDialect = detectDatabaseDialect();
    if (!isConnectionReady(result)) result = null;
    if (result == null) {
      getDataAuditor().error(getRequestContext(), "Connection failed", null);
    }
    else {
      // Auto-commit is on only while the marker is AUTO_COMMIT; a START_NEW or owned marker leaves
      // the connection in manual-commit mode so the owner's statements form one transaction.
      result.setAutoCommit(myTxMarker == DataRequest.AUTO_COMMIT);
    }
    return result;
  }

  @Override
  public boolean cancelPendingRequests() {
    super.cancelPendingRequests();
    if (myCancelThread != null) return false;
    final Statement statement = myCurrentStatement;
    if (statement == null) return false;

    // Cleared before the thread starts so that row fetching stops at its next checkCanceled call
    // even if the driver-level cancel never happens.
    myCurrentStatement = null;
    final Thread thread = new Thread() {
      @Override
      public void run() {
        try {
          DataRequest.Context context = getRequestContextIfAny();
          if (context != null) {
            getDataAuditor().print(context, "Cancelling...");
            Thread.sleep(500);
            // The request context disappears when the request has finished, so a statement that
            // completed during the wait is not cancelled.
            if (getRequestContextIfAny() != null) statement.cancel();
          }
        }
        catch (Exception e) {
          getRequestContext().reportException(e, null);
        }
        finally {
          // Reset whatever happens, so a later call can start a new cancel.
          myCancelThread = null;
        }
      }
    };

    myCancelThread = thread;
    thread.start();
    return true;
  }

  /**
   * Acts only when a marker owner exists and a connection is already open, so a commit or rollback
   * never opens a new connection. The JDBC commit or rollback and the txCompleted event happen
   * only in manual-commit mode. The marker becomes NONE afterwards even if commit or rollback
   * throws. Returns false only when the connection cannot be obtained.
   */
  private boolean completeTransaction(DataRequest.TxRequest r) throws Exception {
    if (myTxMarker.getOwner() != null && getCurrentConnection() != null) {
      Connection connection = getConnection();
      if (connection == null || !isConnectionReady(connection)) return false;
      boolean autoCommit = connection.getAutoCommit();
      try {
        if (!autoCommit && myTxMarker.getOwner() != null) {
          if (r.command == DataRequest.TxCommand.COMMIT) {
            connection.commit();
          }
          else {
            connection.rollback();
          }
          getDataAuditor().txCompleted(getRequestContext(), r.command == DataRequest.TxCommand.COMMIT);
        }
      }
      finally {
        myTxMarker = DataRequest.NONE;
      }
    }
    return true;
  }

  public LocalDataSource getDataSource() {
    return myDataSource;
  }

  /**
   * True when the driver manager still lists this engine's run configuration as active for the
   * data source.
   */
  public boolean isStarted() {
    return myDriverManager.getActiveConfigurations(myDataSource).contains(myConfiguration);
  }

  @Override
  public void terminate() {
    super.terminate();
    myDriverManager.releaseDriver(myDataSource, myConfiguration);
    myConnection = null;
    myCancelThread = null;
  }

  @Override
  public void visitQuery(@NotNull final DataRequest.QueryRequest r) {
    submitRequest(r, new ThrowableComputable<Boolean, Exception>() {
      @Override
      public Boolean compute() throws Exception {
        return executeQueryInner(r);
      }
    });
  }

  @Override
  public void visitUpdate(@NotNull final DataRequest.UpdateRequest r) {
    updateRows(r, r.table, r.columns, r.rows, r.columnsToUpdate, r.newValue);
  }

  @Override
  public void visitInsert(@NotNull final DataRequest.InsertRequest r) {
    insertRows(r, r.table, r.columns, r.rows);
  }

  @Override
  public void visitDelete(@NotNull final DataRequest.DeleteRequest r) {
    deleteRows(r, r.table, r.columns, r.rows);
  }

  @Override
  public void visitTx(final DataRequest.TxRequest r) {
    submitRequest(r, new ThrowableComputable<Boolean, Exception>() {
      @Override
      public Boolean compute() throws Exception {
        return completeTransaction(r);
      }
    });
  }

  @Override
  public void visitRaw(final DataRequest.RawRequest r) {
    submitRequest(r, new ThrowableComputable<Boolean, Exception>() {
      @Override
      public Boolean compute() throws Exception {
        Connection connection = getConnection();
        if (connection == null) return false;

        try {
          getDataAuditor().requestStarted(getRequestContext());

          try {
            r.processRaw(getRequestContext(), connection);
          }
          catch (ProcessCanceledException ignored) {
          }
          catch (Exception e) {
            getRequestContext().reportException(e, null);
          }
        }
        finally {
          getDataAuditor().requestFinished(getRequestContext());
        }
        return true;
      }
    });
  }

  @Override
  @NotNull
  protected DataRequest.Context createRequestContext(@NotNull DataRequest request) {
    final boolean ownerFailed = myTxMarker.getOwner() != null && myTxMarker != request.txMarker;
    if (!ownerFailed && !(request instanceof DataRequest.TxRequest)) {
      if (request.txMarker == DataRequest.START_NEW || myTxMarker == DataRequest.START_NEW) {
        // The marker is named after the owner's display name prefixed with "@", and the same
        // marker object is captured for the rollback below.
        final DataRequest.TxMarker marker = myTxMarker = DataRequest.newTxMarker("@" + request.owner.getDisplayName(), request.owner);
        if (marker.getOwner() instanceof Disposable) {
          // When the owner is disposed, its unfinished transaction is rolled back by queuing a
          // TxRequest rollback for that marker, unless the engine itself has already been
          // disposed.
          Disposer.register((Disposable)request.owner, new Disposable() {
            @Override
            public void dispose() {
              if (isDisposed()) return;
              processRequest(DataRequest.newTxRollback(marker));
            }
          });
        }
      }
      else if (myTxMarker == DataRequest.NONE) {
        myTxMarker = DataRequest.AUTO_COMMIT;
      }
    }
    // Errors reported through this context go to handleException; a non-Statement argument, such
    // as the query text passed by executeQueryInner, becomes null so no statement warnings are
    // read.
    DataRequest.Context context = new DataRequest.Context(this, request, myTxMarker) {
      @Override
      public void reportException(@NotNull Throwable th, Object statement) {
        handleException(this, th, ObjectUtils.tryCast(statement, Statement.class), getDataAuditor(), getDataSource());
      }
    };
    if (ownerFailed) {
      ExecutionException th = new ExecutionException("locked by transaction: " + myTxMarker);
      context.reportException(th, null);
      throw new ProcessCanceledException(th);
    }
    return context;
  }

  /**
   * Runs one SQL text that may produce several results and walks them all with the standard JDBC
   * loop: the loop continues while the current result is a result set or the update count is not
   * -1. Each result, update count or result set, gets a 1-based index. If
   * constraints.resultSetNumber is positive, only that result is delivered. Any error is reported
   * with the query text and yields false, and the statement is always closed.
   */
  private boolean executeQueryInner(DataRequest.QueryRequest r) throws Exception {
    Connection connection = getConnection();
    if (connection == null) return false;
    Statement statement = null;
    String queryText = r.query;
    DataRequest.Constraints constraints = r.constraints;
    try {
      statement = openStatement(connection, queryText);
      if (constraints.offset >= 0 && constraints.limit > 0) {
        // The limit applies only to queries classified as table-like: by the console's precomputed
        // result type, or else by parsing the text; a parse failure is logged and leaves the query
        // unlimited.
        Object type = null;
        try {
          type = r instanceof ConsoleDataRequest ? ((ConsoleDataRequest)r).resultType :
                 DbSqlUtil.parseQueryType(getProject(), DbSqlUtil.getSqlDialect(myDialect), myDataSource, queryText);
        }
        catch (Exception e) {
          LOG.warn(e);
        }
        if (type instanceof SqlTableType) {
          // One row more than the page end, so the fetch can tell whether more rows follow; offset
          // 200 and limit 100 give setMaxRows(301).
          int maxRows = constraints.offset + constraints.limit + 1;
          statement.setMaxRows(maxRows);
        }
      }
      try {
        int resultSetIndex = 0;
        boolean resultSetHere = statement.execute(queryText);
        // Read right after execute, because JDBC reports the first result through the pair
        // (result-set flag, update count).
        int updateCount = getUpdateCountSafe(statement);

        printWarnings(statement);

        do {
          resultSetIndex++;
          if (r.constraints.resultSetNumber <= 0 || r.constraints.resultSetNumber == resultSetIndex) {
            // A result without a result set but with an update count is a DML or DDL outcome and
            // is reported as a count instead of being fetched.
            if (updateCount != -1 && !resultSetHere) {
              getDataAuditor().updateCountReceived(getRequestContext(), updateCount);
            }
            else {
              ResultSet resultSet = statement.getResultSet();
              if (resultSet != null) {
                int rowCount = 0;
                try {
                  getDataAuditor().fetchStarted(getRequestContext(), resultSetIndex);
                  // fetchFinished always follows fetchStarted; if printing throws, the reported
                  // row count stays 0.
                  rowCount = printResultSet(resultSet, resultSetIndex, constraints.offset, constraints.limit);
                }
                finally {
                  getDataAuditor().fetchFinished(getRequestContext(), resultSetIndex, rowCount);
                }
              }
            }
          }
          // Advances to the next result; getMoreResults closes the current result set, so each one
          // must be fully consumed before this call.
          resultSetHere = statement.getMoreResults();
          updateCount = getUpdateCountSafe(statement);
        }
        while (resultSetHere || updateCount != -1);
        return true;
      }
      catch (Exception e) {
        // Warnings gathered up to the failure are printed before the exception goes to the outer
        // handler.
        printWarnings(statement);
        throw e;
      }
    }
    catch (Throwable e) {
      getRequestContext().reportException(e, queryText);
      return false;
    }
    finally {
      closeStatement(statement);
    }
  }

  /**
   * Returns -1 when the driver throws, which the result loop treats as "no more update counts".
   */
  private static int getUpdateCountSafe(@NotNull Statement statement) {
    try {
      return statement.getUpdateCount();
    }
    catch (Exception ignored) {
      return -1;
    }
  }

  /**
   * Only Transact-SQL family data sources have their statement warning chain echoed to the console
   * output, one message per warning.
   */
  private void printWarnings(@NotNull Statement statement) throws SQLException {
    DatabaseFamilyId familyId = DatabaseFamilyId.forDataSource(myDataSource);
    if (familyId.isTransactSql()) {
      for (SQLWarning w = statement.getWarnings(); w != null; w = w.getNextWarning()) {
        getDataAuditor().print(getRequestContext(), w.getMessage());
      }
    }
  }

  /**
   * Has side effects: for an open connection it re-applies auto-commit from the marker and, in
   * auto-commit mode, the data source's read-only flag. A read-only failure is logged, except for
   * SQLite, and does not make the connection unusable. Any failure from isClosed or setAutoCommit
   * makes the connection count as not ready.
   */
  private boolean isConnectionReady(Connection result) {
    if (result == null) return false;
    try {
      boolean closed = result.isClosed();
      if (!closed) {
        final boolean autoCommitOwn = myTxMarker == DataRequest.AUTO_COMMIT;
        result.setAutoCommit(autoCommitOwn);
        try {
          if (autoCommitOwn) {
            result.setReadOnly(myDataSource.isReadOnly());
          }
        }
        catch (Exception e) {
          if (!myDialect.getFamilyId().isSqlite()) {
            LOG.warn(e);
          }
        }
      }
      return !closed;
    }
    catch (Exception ignored) {}
    return false;
  }

  @NotNull
  public DatabaseDialectEx detectDatabaseDialect() {
    return ObjectUtils.notNull(DbImplUtil.guessDatabaseDialect(myDataSource), GenericDialect.INSTANCE);
  }

  /**
   * Builds one parameterized DELETE ... WHERE over the key columns and runs it once per row. The
   * parameter lists hold whole rows, and executeUpdateStatementInner picks each key value by the
   * column's columnNum.
   */
  public void deleteRows(DataRequest.DeleteRequest request,
                         DatabaseTableLongInfo table,
                         List<DataConsumer.Column> columns,
                         List<DataConsumer.Row> rows) {
    List<DataConsumer.Column> keyColumns = filterColumns(table, columns);
    // Per column, tells the WHERE composer whether the values across all rows are all null, never
    // null, or mixed.
    Boolean[] columnNullability = calcColumnsNullability(rows);
    DdlBuilder builder = DbImplUtil.createBuilderForExec(myDialect);
    builder.keyword("DELETE").space().keyword("FROM").space().qualifiedRef(table).space();
    builder.keyword("WHERE").space();
    DbImplUtil.composeWhereCondition(builder, keyColumns, columnNullability, null, myDialect);
    String sql = builder.getStatement();
    List<List<Object>> params = ContainerUtil.newArrayList();
    for (DataConsumer.Row row : rows) {
      params.add(Arrays.asList(row.values));
    }
    executeUpdateStatement(request, sql, keyColumns, params);
  }

  /**
   * Builds UPDATE table [t] SET col = ? ... WHERE key conditions and runs it once per row. The
   * same newValue goes into every target column, or the DEFAULT keyword when newValue is the
   * reserved DEFAULT marker. Placeholder order is SET values first, then WHERE keys, and
   * paramColumns is built in that order.
   */
  public void updateRows(DataRequest.UpdateRequest request,
                         DatabaseTableLongInfo table,
                         List<DataConsumer.Column> columns,
                         List<DataConsumer.Row> rows,
                         List<DataConsumer.Column> columnsToUpdate,
                         Object newValue) {
    List<DataConsumer.Column> keyColumns = filterColumns(table, columns);
    Boolean[] columnNullability = calcColumnsNullability(rows);
    DatabaseFamilyId familyId = myDialect.getFamilyId();
    // The table alias "t" is used except for SQLite, PostgreSQL and Transact-SQL families, and
    // both the SET targets and the WHERE condition are qualified with it.
    boolean alias = !familyId.isSqlite() && !familyId.isPostgresql() && !familyId.isTransactSql();
    DdlBuilder builder = DbImplUtil.createBuilderForExec(myDialect);
    builder.keyword("UPDATE").space().qualifiedRef(table).space();
    if (alias) builder.alias("t").space();
    boolean setDefault = newValue == ReservedCellValue.DEFAULT;
    builder.keyword("SET").space();
    boolean first = true;
    for (DataConsumer.Column targetColumn : columnsToUpdate) {
      if (!first) builder.symbol(",").space(); else {
        first = false;
      }
      if (alias) builder.alias("t").symbol(".");
      builder.identifier(targetColumn.name).space().symbol("=").space();
      if (setDefault) builder.keyword("DEFAULT");
      else builder.symbol("?");
    }
    builder.space().keyword("WHERE").space();
    DbImplUtil.composeWhereCondition(builder, keyColumns, columnNullability, alias ? "t" : null, myDialect);
    String sql = builder.getStatement();
    ArrayList<DataConsumer.Column> paramColumns = ContainerUtil.newArrayList();
    if (!setDefault) {
      // SET parameters get column numbers past the real columns so that their values can be
      // appended to each row: with 3 columns and one target, the target gets number 3 and p = [v0,
      // v1, v2, newValue], so list.get(3) yields newValue.
      int fakeColumnIdx = columns.size();
      for (DataConsumer.Column c : columnsToUpdate) {
        paramColumns.add(new DataConsumer.Column(fakeColumnIdx++, c.name, c.type, c.typeName, c.clazz));
      }
    }
    // Key columns follow the SET parameters and keep their original columnNum, which indexes the
    // row's own values.
    paramColumns.addAll(keyColumns);
    List<List<Object>> params = ContainerUtil.newArrayList();
    for (DataConsumer.Row row : rows) {
      List<Object> p = ContainerUtil.newArrayListWithCapacity(row.values.length + columnsToUpdate.size());
      ContainerUtil.addAll(p, row.values);
      if (!setDefault) {
        for (int i = 0; i < columnsToUpdate.size(); i++) {
          p.add(newValue);
        }
      }
      params.add(p);
    }
    executeUpdateStatement(request, sql, paramColumns, params);
  }

  @NotNull
  private static Boolean[] calcColumnsNullability(List<DataConsumer.Row> rows) {
    if (rows.isEmpty()) return new Boolean[0];
    Boolean[] nullValues = new Boolean[rows.get(0).values.length];
    for (int i = 0; i < nullValues.length; i++) {
      boolean hasNulls = false;
      boolean hasValues = false;
      for (DataConsumer.Row row : rows) {
        boolean nullValue = row.values[i] == null;
        hasNulls |= nullValue;
        hasValues |= !nullValue;
        // Once both kinds have been seen the answer is "mixed", so the remaining rows are not
        // scanned.
        if (hasNulls && hasValues) break;
      }
      nullValues[i] = hasNulls && hasValues ? null : hasNulls ? Boolean.TRUE : Boolean.FALSE;
    }
    return nullValues;
  }

  /**
   * Builds the INSERT through the dialect's own insert syntax, then runs it once per row. Each
   * column is handled by what every row holds for it: all GENERATED leaves the column out, all
   * DEFAULT writes the DEFAULT keyword, and anything else becomes a ? placeholder bound from the
   * row by columnNum.
   */
  public void insertRows(DataRequest.InsertRequest request,
                         DatabaseTableLongInfo table,
                         List<DataConsumer.Column> columns,
                         List<DataConsumer.Row> rows) {
    // Guesses the dialect afresh here instead of reading myDialect.
    DatabaseDialectEx dialect = ObjectUtils.notNull(DbImplUtil.guessDatabaseDialect(myDataSource), GenericDialect.INSTANCE);
    DdlBuilder builder = DbImplUtil.createBuilderForExec(dialect);
    List<String> colNames = ContainerUtil.newArrayList();
    List<String> colValues = ContainerUtil.newArrayList();
    ArrayList<DataConsumer.Column> columnsCopy = ContainerUtil.newArrayList();
    for (DataConsumer.Column column : columns) {
      ReservedCellValue reason = skipColumnReason(column, rows);
      if (reason == ReservedCellValue.GENERATED) continue;
      colNames.add(column.name);
      if (reason == ReservedCellValue.DEFAULT) {
        colValues.add("DEFAULT");
      }
      else {
        columnsCopy.add(column);
        colValues.add("?");
      }
    }

    dialect.sqlInsertInto(builder, table, colNames, "VALUES (" + StringUtil.join(colValues, ", ") + ")");

    String sql = builder.getStatement();

    List<List<Object>> params = new ArrayList<List<Object>>();
    for (DataConsumer.Row row : rows) {
      params.add(Arrays.asList(row.values));
    }

    executeUpdateStatement(request, sql, columnsCopy, params);
  }

  @Nullable
  private static ReservedCellValue skipColumnReason(@NotNull DataConsumer.Column column, @NotNull List<DataConsumer.Row> rows) {
    ReservedCellValue result = null;
    for (DataConsumer.Row row : rows) {
      Object value = column.getValue(row);
      if (value != ReservedCellValue.DEFAULT && value != ReservedCellValue.GENERATED) return null;
      if (result == null) result = (ReservedCellValue)value;
      else if (result != value) return null;
    }
    return result;
  }

  @NotNull
  private static List<DataConsumer.Column> filterColumns(@NotNull DatabaseTableLongInfo table,
                                                        @NotNull List<DataConsumer.Column> columns) {
    DatabaseTableKeyInfo primaryKey = table.getPrimaryKey();
    ArrayList<DataConsumer.Column> result = new ArrayList<DataConsumer.Column>(columns.size());
    if (primaryKey == null) {
      for (DataConsumer.Column column : columns) {
        if (column.type == Types.BLOB || column.type == Types.CLOB) continue;
        result.add(column);
      }
    }
    else {
      Set<String> set = new THashSet<String>(CaseInsensitiveStringHashingStrategy.INSTANCE);
      ContainerUtil.addAll(set, primaryKey.getColumnNames());
      for (DataConsumer.Column column : columns) {
        if (!set.contains(column.name)) continue;
        result.add(column);
      }
    }
    return result;
  }

  public void executeUpdateStatement(DataRequest.DmlRequest request,
                                     final String sql,
                                     final List<DataConsumer.Column> columns,
                                     final List<List<Object>> params) {
    submitRequest(request, new ThrowableComputable<Boolean, Exception>() {
      @Override
      public Boolean compute() throws Exception {
        return executeUpdateStatementInner(sql, columns, params);
      }
    });
  }

  /**
   * Uses one prepared statement for all rows, executes it once per parameter list and reports the
   * summed update count once. A failure stops at the failing row, is reported with the statement
   * so its warnings are included, and makes the result false; rows executed before it are not
   * undone here.
   */
  private boolean executeUpdateStatementInner(String sql, List<DataConsumer.Column> columns, List<List<Object>> params) throws Exception {
    Connection connection = getConnection();
    if (connection == null) return false;
    // parameters with an index above escapeIdx get escaped
    int escapeIdx = StringUtil.startsWithIgnoreCase(sql, "update") ? 1 : StringUtil.startsWithIgnoreCase(sql, "delete") ? 0 : columns.size();
    PreparedStatement statement = null;
    boolean done = true;
    try {
      statement = openPreparedStatement(connection, sql);
      int updateCount = 0;
      for (List<Object> list : params) {
        int i = 0;
        for (DataConsumer.Column column : columns) {
          i++;
          // JDBC indexes are 1-based and follow the column list order, which must match
          // placeholder order in the SQL. Escaping is requested only for i > escapeIdx: none for
          // INSERT, every parameter but the first for UPDATE, every parameter for DELETE.
          setStatementParameter(statement, i, column, list.get(column.columnNum), i > escapeIdx, myDialect);
        }
        updateCount += statement.executeUpdate();
      }
      getDataAuditor().updateCountReceived(getRequestContext(), updateCount);
    }
    catch (Exception e) {
      done = false;
      getRequestContext().reportException(e, statement);
    }
    finally {
      closeStatement(statement);
    }
    return done;
  }

  private static void setStatementParameter(PreparedStatement statement,
                                            int idx,
                                            DataConsumer.Column column,
                                            Object value,
                                            boolean needsEscaping,
                                            DatabaseDialect dialect) throws Exception {
    if (value == null || value == ReservedCellValue.NULL) {
      // Both a real null and the reserved NULL marker bind SQL NULL with the column's JDBC type.
      statement.setNull(idx, column.type);
    }
    else {
      if (value instanceof LobInfo.FileBlobInfo) {
        LobInfo.FileBlobInfo info = (LobInfo.FileBlobInfo)value;
        // File-backed LOBs are bound through Blob/Clob wrappers over the file instead of being
        // loaded as a byte array.
        statement.setBlob(idx, new FileBlob(info.file));
      }
      else if (value instanceof LobInfo.FileClobInfo) {
        LobInfo.FileClobInfo info = (LobInfo.FileClobInfo)value;
        statement.setClob(idx, new FileClob(info.file, info.charset));
      }
      else if (value instanceof LobInfo.BlobInfo) {
        statement.setBytes(idx, ((LobInfo.BlobInfo)value).data);
      }
      else if (value instanceof LobInfo.ClobInfo) {
        statement.setString(idx, DbImplUtil.escapeSql(((LobInfo.ClobInfo)value).data, needsEscaping, dialect));
      }
      else if (value instanceof ObjectFormatter.ImageInfo) {
        statement.setBytes(idx, ((ObjectFormatter.ImageInfo)value).bytes);
      }
      else if (value instanceof ObjectFormatter.TextInfo) {
        statement.setBytes(idx, ((ObjectFormatter.TextInfo)value).bytes);
      }
      else if (dialect.getFamilyId().isPostgresql() &&
               (Arrays.asList("bit", "varbit", "tid", "uuid").contains(column.typeName) ||
                column.getJdbcType() == Types.OTHER)) {
        // PostgreSQL bit, varbit, tid and uuid columns, and any column of JDBC type OTHER, are
        // bound with Types.OTHER so the driver sends them untyped for the server to convert.
        statement.setObject(idx, value, Types.OTHER);
      }
      else if (value instanceof Date) {
        // java.util.Date values are rebuilt from epoch milliseconds as the SQL type that matches
        // the column: TIMESTAMP, TIME, or DATE for anything else.
        long millis = ((Date)value).getTime();
        if (column.type == Types.TIMESTAMP) {
          statement.setTimestamp(idx, new Timestamp(millis));
        }
        else if (column.type == Types.TIME) {
          statement.setTime(idx, new Time(millis));
        }
        else {
          statement.setDate(idx, new java.sql.Date(millis));
        }
      }
      else {
        statement.setObject(idx, DbImplUtil.escapeSql(value, needsEscaping, dialect));
      }
    }
  }

  /**
   * Turns a failure into one auditor error message; ProcessCanceledException is dropped because a
   * cancelled request is not reported as an error.
   */
  public static void handleException(@NotNull DataRequest.Context context,
                                     @NotNull Throwable th,
                                     @Nullable Statement statement,
                                     @NotNull DataAuditor dataAuditor,
                                     @NotNull DataSourceInfo dataSource) {
    if (th instanceof ProcessCanceledException) return;
    String message = getErrorMessage(th, statement, dataSource.getName(), DatabaseFamilyId.forDataSource(dataSource));
    dataAuditor.error(context, message, null);
  }

  @NotNull
  public static String getErrorMessage(Throwable th, Statement statement, String sourceName, DatabaseFamilyId familyId) {
    StringBuilder sb = new StringBuilder();
    if (statement != null) {
      try {
        for (SQLWarning warnings = statement.getWarnings(); warnings != null; warnings = warnings.getNextWarning()) {
          sb.append(getSqlExceptionCode(warnings)).append(warnings.getLocalizedMessage()).append("\n");
        }
      }
      catch (Exception ignore) {
      }
    }
    appendErrorMessage(sb, th, sourceName, familyId);
    return sb.toString().trim();
  }

  /**
   * Classifies by root cause. When the thrown SQLException wraps another cause, its own message is
   * added first. Text already in the buffer is not repeated, which matters because warnings may
   * already hold the same message. Each remaining branch appends a form suited to the cause type.
   */
  private static StringBuilder appendErrorMessage(@NotNull StringBuilder sb,
                                                  @NotNull Throwable e,
                                                  @NotNull String processName,
                                                  @NotNull DatabaseFamilyId familyId) {
    Throwable t = ExceptionUtil.getRootCause(e);
    //wrapped exception
    if (e != t && e instanceof SQLException) {
      String localizedMessage = e.getLocalizedMessage();
      if (StringUtil.indexOf(sb, localizedMessage) == -1) {
        sb.append(getSqlExceptionCode((SQLException)e)).append(localizedMessage).append("\n");
      }
    }
    if (t instanceof SQLException) {
      String localizedMessage = t.getLocalizedMessage();
      if (StringUtil.indexOf(sb, localizedMessage) == -1) {
        sb.append(getSqlExceptionCode((SQLException)t)).append(localizedMessage);
      }
      ExceptionUtil.getUserStackTrace(t, LOG);
      // ora-specific tip for NLS errors
      if (StringUtil.contains(sb, "ORA-12705:")) {
        sb.append("\n").append(DatabaseMessages.message("error.message.ora.nls", processName));
      }
    }
    else if (t instanceof RemoteException) {
      sb.append(t.toString());
      ExceptionUtil.getUserStackTrace(t, LOG);
    }
    else if (t instanceof EOFException && e instanceof RemoteException) {
      // A remote call that died with EOF means the separate process serving the connection ended,
      // so a short "process exited" note replaces the stack trace.
      sb.append(processName).append(": process exited");
    }
    else if (t instanceof IOException) {
      sb.append(t.toString());
    }
    else if (t instanceof ExecutionException) {
      sb.append(t.getLocalizedMessage());
    }
    else if (t instanceof OutOfMemoryError) {
      // Out-of-memory in the remote process gets a localized message naming the process and is
      // logged at info level.
      sb.append(DatabaseMessages.message("error.message.remote.oomerror", processName));
      LOG.info(t);
    }
    else if (t instanceof RuntimeException && familyId.isDerby() && sb.length() > 0) {
      // For Derby, a RuntimeException adds no text when earlier text already explains the error.
      ExceptionUtil.getUserStackTrace(t, LOG);
    }
    else {
      sb.append(ExceptionUtil.getUserStackTrace(t, LOG));
    }
    return sb;
  }

  /**
   * Builds the message prefix from SQL state and vendor code: state "42000" with code 1064 gives
   * "[42000][1064] ", an empty state with code 0 gives "", and a code of 0 drops the code part.
   */
  private static String getSqlExceptionCode(SQLException e) {
    String state = e.getSQLState();
    int code = e.getErrorCode();
    if (StringUtil.isEmpty(state)) {
      return code != 0 ? "[" + code + "] " : "";
    }
    return code != 0 ? "[" + state + "][" + code + "] " : "[" + state + "] ";
  }

  /**
   * Streams one result set to the consumer and returns the number of rows delivered. A positive
   * pageSize caps rows at that count. A negative start selects last-page mode: the whole set is
   * read and a ring buffer keeps only the final rows. Events always end with afterLastRowAdded,
   * whose total is one higher than the last row number when more rows remain, so callers can tell
   * the page was cut short.
   */
  private int printResultSet(@NotNull ResultSet resultSet, int resultSetIndex, int start, int pageSize)
    throws Exception {
    checkCanceled();

    DataRequest request = getRequestContext().request;
    DataConsumer handler = getDataConsumer();
    if (request instanceof DataConsumer) {
      // A request that is itself a DataConsumer receives the rows as well as the engine's
      // consumer.
      handler = new DataConsumer.Composite(Arrays.asList(handler, (DataConsumer)request));
    }
    if (start < 0) {
      // In last-page mode the page size limit is lifted (-1) so every row is read; the buffer
      // decides what is kept.
      handler = new LastPageHandler(handler, start, pageSize);
      pageSize = -1;
    }

    RemoteResultSet remoteResultSet = ObjectUtils.assertNotNull(RemoteUtil.castToRemote(resultSet, RemoteResultSet.class));
    DataConsumer.Column[] columnsDescr = getColumnDescriptors(resultSet, myDialect);
    handler.setColumns(getRequestContext(), resultSetIndex, columnsDescr, Math.max(1, start));
    int rowCount = 0;
    int rowNum = 0;
    // Rows are fetched and delivered in chunks of a tenth of the page, at least 1, or 100 when
    // unlimited: pageSize 500 gives chunks of 50.
    int chunkSize = pageSize > 0 ? Math.max(pageSize / 10, 1) : 100;
    boolean hasNext = true;
    ArrayList<DataConsumer.Row> rows = ContainerUtil.newArrayListWithCapacity(chunkSize);
    try {
      // for last page pretend that we are at the beginning
      rowNum = start > 1 ? remoteResultSet.scrollToPosition(1, start - 1) : 0;
      // Raw queries read row by row through the JDBC getters and deliver each row separately.
      if (request instanceof DataRequest.RawQueryRequest) {
        while ((hasNext = resultSet.next())) {
          checkCanceled();
          rowNum++;
          DataConsumer.Row row = getCurrentRow(resultSet, columnsDescr, rowNum, myDialect);
          handler.addRows(getRequestContext(), Collections.singletonList(row));
          rowCount++;
          if (pageSize > 0 && rowCount >= pageSize) break;
        }
      }
      else {
        int maxLobLength = DatabaseSettings.getSettings().getMaxLobLength();
        while (hasNext) {
          checkCanceled();
          // Never asks beyond the page: with pageSize 100 and 95 rows read, only 5 are requested,
          // and 0 means the page is full.
          int rowsToLoad = pageSize > 0 ? Math.min(chunkSize, pageSize - rowCount) : chunkSize;
          if (rowsToLoad == 0) break;

          List<Object[]> data = RemoteUtil.handleRemoteResult(
            remoteResultSet.getObjects(rowsToLoad, myDialect.getClass().getSimpleName(), maxLobLength), List.class, this);

          // A batch shorter than requested means the result set is exhausted.
          hasNext = data.size() == rowsToLoad;
          rowCount += data.size();
          for (Object[] values : data) {
            rows.add(new DataConsumer.Row(++rowNum, values));
            if (rows.size() == chunkSize) {
              handler.addRows(getRequestContext(), rows);
              rows = new ArrayList<DataConsumer.Row>(chunkSize);
            }
          }
        }
        // The page filled exactly, so one more row is probed to learn whether rows remain beyond
        // it; the maxRows + 1 limit in executeQueryInner allows this row.
        if (hasNext) {
          hasNext = remoteResultSet.next();
        }
      }
    }
    finally {
      // Flushes the last partial chunk, also when fetching stopped with an exception or
      // cancellation.
      if (!rows.isEmpty()) {
        handler.addRows(getRequestContext(), rows);
      }
      if (start < 0) {
        LastPageHandler h = (LastPageHandler)handler;
        // In last-page mode the count is the span of buffered row numbers: rows 2 to 4 give 4 - 2
        // + 1 = 3.
        if (rowCount != 0) rowCount = h.rows[h.lastRow].rowNum - h.rows[h.firstRow].rowNum + 1;
      }
      if (hasNext) {
        rowNum++;
      }
      handler.afterLastRowAdded(getRequestContext(), rowNum);
    }
    return rowCount;
  }

  /**
   * Describes each result column from JDBC metadata. Every metadata call is guarded separately, so
   * a driver that rejects one property leaves only that value at its default: null, Types.OTHER or
   * -1. Some families then have their reported types remapped. Column numbers are 0-based and
   * equal the array index.
   */
  public static DataConsumer.Column[] getColumnDescriptors(ResultSet resultSet, DatabaseDialect dialect) throws SQLException {
    ResultSetMetaData metaData = resultSet.getMetaData();
    int count = metaData.getColumnCount();
    DataConsumer.Column[] columnsDescr = new DataConsumer.Column[count];
    int columnNum = 0;
    for (int i = 1; i <= count; i++) {
      String name = null;
      try {
        name = metaData.getColumnLabel(i);
      }
      catch (Exception ignore) {
      }
      String typeName = null;
      try {
        typeName = metaData.getColumnTypeName(i);
      }
      catch (Exception ignore) {
      }
      int type = Types.OTHER;
      try {
        type = metaData.getColumnType(i);
      }
      catch (Exception ignore) {
      }
      String clazz = null;
      try {
        clazz = metaData.getColumnClassName(i);
      }
      catch (Exception ignore) {
      }
      String catalog = null;
      try {
        catalog = metaData.getCatalogName(i);
      }
      catch (Exception ignore) {
      }
      String schema = null;
      try {
        schema = metaData.getSchemaName(i);
      }
      catch (Exception ignore) {
      }
      String table = null;
      try {
        table = metaData.getTableName(i);
      }
      catch (Exception ignore) {
      }
      int precision = -1;
      try {
        precision = metaData.getPrecision(i);
      }
      catch (Exception ignore) {
      }
      int scale = -1;
      try {
        scale = metaData.getScale(i);
      }
      catch (Exception ignore) {
      }

      if (dialect.getFamilyId().isMysql()) {
        // YEAR reported as DATE with a java.lang.Short class is treated as a small integer
        if (type == Types.DATE && "YEAR".equals(typeName) && "java.lang.Short".equals(clazz)) {
          type = Types.SMALLINT;
        }
      }
      else if (dialect.getFamilyId().isPostgresql()) {
        // PostgreSQL bit, varbit, tid and uuid columns are described as VARCHAR and money as
        // JAVA_OBJECT; getCurrentRow reads bit and varbit as strings to match.
        if (Arrays.asList("bit", "varbit", "tid", "uuid").contains(typeName)) {
          type = Types.VARCHAR;
        }
        else if ("money".equals(typeName)) {
          type = Types.JAVA_OBJECT;
        }
      }
      else if (dialect.getFamilyId().isOracle()) {
        if (type == -101 || type == -102) { // remap oracle-specific TIMESTAMP types
          type = Types.TIMESTAMP;
        }
        else if (type == 2007) { // oracle-specific OPAQUE type
          type = Types.VARCHAR;
        }
      }
      else if (dialect.getFamilyId().isSqlite()) {
        // SQLite columns get an empty catalog name instead of what the driver reports.
        catalog = "";
      }
      columnsDescr[i - 1] = new DataConsumer.Column(columnNum++, name, type, typeName, clazz, precision, scale, catalog, schema, table);
    }
    return columnsDescr;
  }

  /**
   * Detects a cancel made by cancelPendingRequests, which clears myCurrentStatement.
   */
  private void checkCanceled() {
    if (myCurrentStatement == null) throw new ProcessCanceledException();
  }

  @NotNull
  private Statement openStatement(@NotNull Connection connection, @NotNull String sql) throws Exception {
    if (myCurrentStatement != null) throw new AssertionError();

    getRequestContext().query.set(sql);
    getDataAuditor().requestStarted(getRequestContext());

    myCurrentStatement = connection.createStatement();
    return myCurrentStatement;
  }

  @NotNull
  private PreparedStatement openPreparedStatement(@NotNull Connection connection, @NotNull String sql) throws Exception {
    if (myCurrentStatement != null) throw new AssertionError();

    getRequestContext().query.set(sql);
    getDataAuditor().requestStarted(getRequestContext());

    // Also becomes myCurrentStatement, so DML can be cancelled the same way as queries.
    return (PreparedStatement)(myCurrentStatement = connection.prepareStatement(sql));
  }

  /**
   * Pairs with the open methods: requestFinished is fired and the context query text cleared even
   * when the statement is null or closing fails. The statement itself is closed only while the
   * engine still holds a connection.
   */
  private void closeStatement(Statement statement) {
    try {
      if (statement != null) {
        try {
          if (myConnection != null) statement.close();
        }
        catch (Exception e) {
          getRequestContext().reportException(e, statement);
        }
        myCurrentStatement = null;
      }
    }
    finally {
      try {
        getDataAuditor().requestFinished(getRequestContext());
      }
      finally {
        getRequestContext().query.set(null);
      }
    }
  }

  @Override
  public void dispose() {
    final Connection connection = myConnection;
    myConnection = null;
    if (connection != null) {
      submitRunnable(new Runnable() {
        @Override
        public void run() {
          try {
            if (!connection.getAutoCommit()) connection.rollback();
          }
          catch (Exception ignored) {
          }
          finally {
            JdbcUtil.closeConnectionSafe(connection);
          }
        }
      });
    }
    super.dispose();
  }

  /**
   * Reads one row through the JDBC getters, picking the getter by column: Blob or Clob for LOB
   * types, falling back to getObject when the driver refuses; strings for PostgreSQL bit and
   * varbit; getObject otherwise. JDBC columns are 1-based and the array is 0-based.
   */
  private static DataConsumer.Row getCurrentRow(ResultSet resultSet, DataConsumer.Column[] columnsDescr, int rowNum, DatabaseDialect dialect)
    throws SQLException {
    Object[] objects = new Object[columnsDescr.length];
    for (int i = 1; i <= columnsDescr.length; i++) {
      DataConsumer.Column column = columnsDescr[i - 1];
      Object o;
      int jdbcType = ExtractorsUtil.guessJdbcType(column);
      if (jdbcType == Types.BLOB || jdbcType == Types.CLOB) {
        try {
          o = (jdbcType == Types.BLOB ? resultSet.getBlob(i) : resultSet.getClob(i));
        }
        catch (SQLException e) {
          o = resultSet.getObject(i);
        }
      }
      else if (dialect.getFamilyId().isPostgresql() &&
               ("bit".equals(column.typeName) ||
                "varbit".equals(column.typeName))) {
        o = resultSet.getString(i);
      }
      else {
        o = resultSet.getObject(i);
      }
      objects[i - 1] = o;
    }
    return new DataConsumer.Row(rowNum, objects);
  }

  /**
   * Ring buffer that keeps the last rows of a fully read result set and forwards them, with the
   * first kept row number, only when afterLastRowAdded is called. setColumns is only recorded,
   * because the first row number is not known until the end.
   */
  private static class LastPageHandler implements DataConsumer {
    final DataConsumer delegate;
    final int pageSize;
    int start;
    private int resultSetIndex;
    private Column[] columnInfos;
    final Row[] rows;
    int lastRow = -1;
    int firstRow = 0;

    public LastPageHandler(DataConsumer handler, int start, int size) {
      delegate = handler;
      this.start = start;
      pageSize = size;
      // Capacity is the larger of the page size and the requested row count -start.
      rows = new Row[Math.max(pageSize, -start)];
    }

    @Override
    public void setColumns(@NotNull DataRequest.Context context, int resultSetIndex, Column[] infos, int firstRowNum) {
      this.resultSetIndex = resultSetIndex;
      columnInfos = infos;
    }

    @Override
    public void addRows(@NotNull DataRequest.Context context, List<Row> rows) {
      if (rows.isEmpty()) return;
      for (Row row : rows) {
        // Once row numbers pass pageSize, each new row also moves firstRow forward, so only the
        // last pageSize rows stay in the window. With pageSize 3, rows 1..4 end with firstRow 1
        // and lastRow 0, holding rows 2, 3 and 4.
        if (row.rowNum > pageSize) {
          firstRow = ++firstRow % this.rows.length;
        }
        lastRow = ++lastRow % this.rows.length;
        this.rows[lastRow] = row;
      }
      start = this.rows[firstRow].rowNum;
    }

    @Override
    public void afterLastRowAdded(@NotNull DataRequest.Context context, int total) {
      // No rows arrived: the columns are forwarded with first row 0 and a total of 0.
      if (lastRow < 0) {
        delegate.setColumns(context, resultSetIndex, columnInfos, 0);
        delegate.afterLastRowAdded(context, 0);
        return;
      }
      delegate.setColumns(context, resultSetIndex, columnInfos, rows[firstRow].rowNum);
      List<Row> allRows = Arrays.asList(rows);
      // A wrapped window is sent in two parts, tail then head: firstRow 1 and lastRow 0 over three
      // slots send slots 1 and 2, then slot 0.
      if (firstRow > lastRow) {
        delegate.addRows(context, allRows.subList(firstRow, rows.length));
        delegate.addRows(context, allRows.subList(0, lastRow + 1));
      }
      else {
        delegate.addRows(context, allRows.subList(firstRow, lastRow + 1));
      }
      delegate.afterLastRowAdded(context, total);
    }
  }
}
