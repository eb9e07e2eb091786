/*
 * Reads a database's structure over JDBC metadata and turns it into the model state of a data
 * source: schemas, tables with their columns, keys and indexes, and routines with their
 * parameters. loadDataSourceState picks a vendor loader or the generic path, and restores the
 * connection's catalog when it finishes. The generic path chooses the schemas to load, lists
 * tables and routines per schema, then runs two detail passes. After each step it merges the new
 * elements with the ones in the old state that are not being reloaded, and pushes the result to
 * the UI. Metadata rows are read through ResultSetWrapper, which finds columns by name or position
 * and reads remote result sets in batches of 100.
 */
package com.intellij.database.dataSource;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.DatabaseMessages;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.model.ProcedureParameterType;
import com.intellij.database.model.ProcedureType;
import com.intellij.database.model.TableType;
import com.intellij.database.model.info.DatabaseConnectionInfo;
import com.intellij.database.model.info.DatabaseElementInfo;
import com.intellij.database.model.info.DatabaseProcedureInfo;
import com.intellij.database.model.info.DatabaseTableInfo;
import com.intellij.database.model.info.DatabaseTableLongInfo;
import com.intellij.database.model.info.ModelInfo;
import com.intellij.database.remote.jdbc.RemoteResultSet;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.util.CaseMode;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbUtil;
import com.intellij.database.util.ErrorHandler;
import com.intellij.database.util.JdbcUtil;
import com.intellij.database.util.LoaderContext;
import com.intellij.execution.rmi.RemoteUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Function;
import com.intellij.util.PairProcessor;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.ContainerUtilRt;
import com.intellij.util.containers.Convertor;
import com.intellij.util.containers.OpenTHashSet;
import com.intellij.util.text.CaseInsensitiveStringHashingStrategy;

import gnu.trove.THashMap;
import gnu.trove.TObjectHashingStrategy;
import gnu.trove.TObjectIntHashMap;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dba.KnownRdbms;

public class DatabaseSchemaLoader {

  /**
   * Threshold shared by several steps. A schema with at most this many elements has its columns
   * queried one element at a time by exact name. Each table counts as this many progress steps.
   * More than this many tables plus routines makes the UI refresh after every merge instead of
   * once at the end.
   */
  private static final int PER_ELEMENT_LOADING_COUNT = 2;

  /**
   * Orders elements by catalog, then schema, then name. The TreeSets and the binary search in
   * findExisting rely on this order, so any list searched with it must already be sorted by it.
   */
  final static Comparator<DatabaseElementInfo> ELEMENT_COMPARATOR = new Comparator<DatabaseElementInfo>() {
    @Override
    public int compare(@NotNull DatabaseElementInfo o1, @NotNull DatabaseElementInfo o2) {
      int result;
      if (0 != (result = Comparing.compare(o1.getCatalog(), o2.getCatalog()))) return result;
      if (0 != (result = Comparing.compare(o1.getSchema(), o2.getSchema()))) return result;
      // The package only takes part when both sides are routines. A table and a routine with the
      // same catalog, schema and name therefore compare as equal.
      if (o1 instanceof DatabaseProcedureInfo && o2 instanceof DatabaseProcedureInfo) {
        if (0 != (result = Comparing.compare(((DatabaseProcedureInfo)o1).getPackage(), ((DatabaseProcedureInfo)o2).getPackage()))) return result;
      }
      return Comparing.compare(o1.getName(), o2.getName());
    }
  };

  /**
   * Entry point for loading a whole data source. Metadata loaders switch the connection's catalog
   * while they work, so the catalog current on entry is saved here and put back in the finally
   * block, even when loading throws.
   */
  static void loadDataSourceState(@NotNull LoaderContext context,
                                  @NotNull ModelInfo state,
                                  @NotNull Connection connection,
                                  @NotNull DatabaseMetaData metaData,
                                  @NotNull ProgressIndicator indicator) throws SQLException {
    String currentCatalog = null;
    try {
      currentCatalog = connection.getCatalog();

      // Vendor-specific loaders are used only when the registry flag is on or the application runs
      // in unit-test mode. In every other case the generic JDBC metadata path runs.
      boolean load = Registry.is("sql.native.loading") || ApplicationManager.getApplication().isUnitTestMode();
      if (load) {
        DatabaseFamilyId familyId = context.getFamilyId();
        // The MySQL loader needs a DataSource.State, so another ModelInfo from a MySQL source
        // takes the generic path. Oracle goes to native introspection whatever the state's type.
        if (familyId == DatabaseFamilyId.MYSQL && state instanceof DataSource.State) {
          MysqlSchemaLoader.loadDataSourceStateInner(context, (DataSource.State)state, connection, indicator);
        } else if (familyId == DatabaseFamilyId.ORACLE) {
          NativeSchemaLoader.introspectAndAdapt(KnownRdbms.ORACLE, connection, context, state, indicator);
        } else {
          loadInner(context, state, connection, metaData, indicator);
        }
      }
      else {
        loadInner(context, state, connection, metaData, indicator);
      }
    }
    finally {
      JdbcUtil.setCatalogSafe(connection, currentCatalog);
    }
  }

  private static void loadInner(@NotNull LoaderContext context,
                                @NotNull ModelInfo state,
                                @NotNull Connection connection,
                                @NotNull DatabaseMetaData metaData,
                                @NotNull ProgressIndicator indicator) throws SQLException {
    // A state that is not a DataSource.State is replaced by the empty state. The merges below then
    // find no old elements to keep or reuse.
    loadDataSourceStateInner(context, state instanceof DataSource.State ? (DataSource.State)state : DataSource.EMPTY_STATE,
                             connection, metaData, indicator);
  }

  /**
   * Generic loading flow. It chooses schemas, then lists the tables and routines in them, reusing
   * old instances where names match. It loads details in a basics pass and a details pass, and
   * merges with the old state and updates the UI between steps.
   */
  private static void loadDataSourceStateInner(@NotNull LoaderContext context,
                                               @NotNull DataSource.State stateIn,
                                               @NotNull Connection connection,
                                               @NotNull DatabaseMetaData metaData,
                                               @NotNull ProgressIndicator indicator) throws SQLException {
    String schemaPattern = ((AbstractDataSource)context.getDataSource()).getSchemaPattern();
    // Without a schema pattern every catalog and schema pair passes the filter.
    PairProcessor<String,String> schemaFilter = schemaPattern == null ? PairProcessor.TRUE : getSchemaFilter(schemaPattern);
    DataSource.State state = stateIn;
    TreeSet<DatabaseSchema> schemasToLoad = getSchemasToLoad(connection, metaData, schemaFilter, context);
    TreeSet<DatabaseTableData> newTables = ContainerUtilRt.newTreeSet(ELEMENT_COMPARATOR);
    TreeSet<DatabaseProcedure> newProcedures = ContainerUtilRt.newTreeSet(ELEMENT_COMPARATOR);
    // The schema list changes the model in two cases: some schema now found is missing from the
    // old state, or a whole-source reload finds that old schemas are gone. Either way a merge with
    // still empty table and routine sets is shown at once. Old elements that are not being
    // reloaded survive that merge.
    if (!state.schemas.containsAll(schemasToLoad) || context.load(null, null) && !schemasToLoad.containsAll(state.schemas)) {
      state = mergeState(context, state, schemaFilter, newTables, newProcedures, schemasToLoad);
      updateUI(context, state);
    }
    List<DatabaseTableData> tables = ContainerUtil.newArrayList();
    List<DatabaseProcedure> procedures = ContainerUtil.newArrayList();
    // No schema qualified for loading, so no list queries run. Old tables and routines that the
    // context asks to load and that pass the schema filter become the elements whose details are
    // refreshed.
    if (schemasToLoad.isEmpty()) {
      for (DatabaseTableData o : state.tables) {
        if (context.load(o) && schemaFilter.process(o.getCatalog(), o.getSchema())) {
          tables.add(o);
        }
      }
      for (DatabaseProcedure o : state.procedures) {
        if (context.load(o) && schemaFilter.process(o.getCatalog(), o.getSchema())) {
          procedures.add(o);
        }
      }
    } else {
      // Compiled once and used for every schema. It is null when no pattern is set or the pattern
      // is invalid, and null means no table-name filter.
      Pattern tablePattern = getTablePattern(context);
      for (DatabaseSchema schemaPair : schemasToLoad) {
        // The condition is the same on every iteration, so when tables are not to be loaded the
        // loop lists nothing.
        if (!context.loadTables()) continue;

        String[] types = getAllTableTypes(metaData, context.getErrorHandler());
        // Outside the schema named dbo (the name compared case-insensitively), Sybase lists
        // routines as SYSTEM TABLE entries. Those are dropped from the table types here;
        // loadProcedures picks them up instead.
        if (!Comparing.equal(schemaPair.getName(), "dbo", false) && context.getFamilyId().isSybase()) {
          types = ArrayUtil.remove(types, "SYSTEM TABLE");
        }
        // Switches the connection to the schema's catalog before the metadata call, so the call
        // runs with that catalog current.
        JdbcUtil.setCatalogSafe(connection, schemaPair.getCatalog());
        tables.addAll(loadTableList(context, schemaPair, tablePattern, types, state.tables, metaData, indicator));
      }

      for (DatabaseSchema schemaPair : schemasToLoad) {
        if (!context.loadProcedures()) continue;
        JdbcUtil.setCatalogSafe(connection, schemaPair.getCatalog());
        procedures.addAll(loadProcedures(context, schemaPair, state.procedures, metaData, indicator));
      }
    }

    // Example: 1 table and 1 routine give 2, which is not above the threshold, so the UI updates
    // once at the end. With 3 elements it updates after each of the four merges in the loop below.
    boolean incUiRefresh = tables.size() + procedures.size() > PER_ELEMENT_LOADING_COUNT;
    // Two passes. With flag false, tables get only their columns and routines get their
    // parameters, so the UI can show structure early. With flag true, tables also get primary
    // keys, foreign keys, indexes and version columns.
    for (boolean flag : new boolean[] {false, true}) {
      // Groups tables by catalog and schema, so that each group needs one catalog switch and one
      // bulk column query.
      for (Map.Entry<DatabaseSchema, List<DatabaseTableData>> entry : classifySchemas(tables).entrySet()) {
        JdbcUtil.setCatalogSafe(connection, entry.getKey().getCatalog());
        // May remove tables from the list that are confirmed missing, and may add selected tables
        // of this schema. The list's current contents are what go into newTables.
        loadElementDetails(context, entry.getValue(), DatabaseTableData.class, entry.getKey(), flag, metaData, indicator);
        newTables.addAll(entry.getValue());
      }
      // In the first pass, every old routine is added before tables merge. The interim state then
      // still shows the routines that are about to be reloaded. The set is cleared right after the
      // merge, so the reloaded routines take their place.
      if (!flag) newProcedures.addAll(state.procedures);
      // Merging after tables and again after routines lets the UI show table results without
      // waiting for routine details.
      state = mergeState(context, state, schemaFilter, newTables, newProcedures, schemasToLoad);
      if (incUiRefresh) updateUI(context, state);
      if (!flag) newProcedures.clear();
      for (Map.Entry<DatabaseSchema, List<DatabaseProcedure>> entry : classifySchemas(procedures).entrySet()) {
        JdbcUtil.setCatalogSafe(connection, entry.getKey().getCatalog());
        loadElementDetails(context, entry.getValue(), DatabaseProcedure.class, entry.getKey(), flag, metaData, indicator);
        newProcedures.addAll(entry.getValue());
      }
      state = mergeState(context, state, schemaFilter, newTables, newProcedures, schemasToLoad);
      if (incUiRefresh) updateUI(context, state);
    }

    // Small loads skip the per-step refreshes, so the final state is pushed to the UI here in one
    // update.
    if (!incUiRefresh) updateUI(context, state);
  }

  /**
   * Builds the table-name filter from the data source's table pattern, made case-insensitive with
   * the (?i) prefix. For example, "emp.*" matches EMPLOYEES. loadTableList needs the whole name to
   * match. An invalid pattern is reported to the error handler, and null is returned, which means
   * no filtering.
   */
  @Nullable
  protected static Pattern getTablePattern(@NotNull LoaderContext context) {
    String patternText = ((AbstractDataSource)context.getDataSource()).getTablePattern();
    Pattern tablePattern;
    try {
      tablePattern = StringUtil.isEmpty(patternText) ? null : Pattern.compile("(?i)" + patternText);
    }
    catch (PatternSyntaxException e) {
      context.getErrorHandler().addError(patternText, e);
      tablePattern = null;
    }
    return tablePattern;
  }

  /**
   * Builds a new state from freshly loaded elements plus the old ones that must survive. The three
   * input sets are cloned, so the caller's sets stay unchanged across the repeated merges in
   * loadDataSourceStateInner. An old table is kept when it is not among the new ones, passes the
   * schema filter, and neither its schema nor the table itself is being reloaded. Schemas follow
   * the same rule.
   */
  @NotNull
  protected static DataSource.State mergeState(@NotNull LoaderContext context,
                                               @NotNull DataSource.State oldState,
                                               @NotNull PairProcessor<String, String> schemaFilter,
                                               @NotNull TreeSet<DatabaseTableData> newTables,
                                               @NotNull TreeSet<DatabaseProcedure> newProcedures,
                                               @NotNull TreeSet<DatabaseSchema> newSchemas) {
    newTables = (TreeSet<DatabaseTableData>)newTables.clone();
    newProcedures = (TreeSet<DatabaseProcedure>)newProcedures.clone();
    newSchemas = (TreeSet<DatabaseSchema>)newSchemas.clone();
    for (DatabaseTableData o : oldState.tables) {
      if (!newTables.contains(o) &&
          schemaFilter.process(o.getCatalog(), o.getSchema()) &&
          !context.load(o.getCatalog(), o.getSchema()) &&
          !context.load(o)) {
        newTables.add(o);
      }
    }
    for (DatabaseProcedure o : oldState.procedures) {
      // a schema reloaded without its routines keeps them
      if (!newProcedures.contains(o) &&
          schemaFilter.process(o.getCatalog(), o.getSchema()) &&
          !(context.loadProcedures() && context.load(o.getCatalog(), o.getSchema())) &&
          !context.load(o)) {
        newProcedures.add(o);
      }
    }
    for (DatabaseSchema o : oldState.schemas) {
      if (!newSchemas.contains(o) &&
          schemaFilter.process(o.getCatalog(), o.getName()) &&
          !context.load(o.getCatalog(), o.getName())) {
        newSchemas.add(o);
      }
    }
    // References are resolved over the merged set, so foreign keys can point to old tables that
    // were carried over as well as new ones.
    for (DatabaseTableData tableData : newTables) {
      tableData.resolveReferences(newTables);
    }
    // Runs after reference resolution, because it reads the referenced tables that
    // resolveReferences filled in.
    computeExportedKeysManually(newTables);

    return new DataSource.State(newTables, newProcedures, newSchemas);
  }

  /**
   * The state is stored in the data source before the UI refresh, so the refresh sees the new
   * state.
   */
  protected static void updateUI(@NotNull LoaderContext context, @NotNull ModelInfo state) {
    context.getDataSource().updateState(state);
    context.updateUi();
  }

  /**
   * Rebuilds every table's exported keys from the foreign keys that point at it. Every list is
   * cleared first. mergeState runs several times over the same table objects, and without the
   * clearing each run would add its keys again. Foreign keys whose referenced table is not a
   * DatabaseTableData are skipped.
   */
  private static void computeExportedKeysManually(@NotNull Collection<DatabaseTableData> newTables) {
    for (DatabaseTableData tableData : newTables) {
      tableData.getExportedKeys().clear();
    }
    for (DatabaseTableData tableData : newTables) {
      for (DatabaseForeignKey key : tableData.getForeignKeys()) {
        DatabaseTableLongInfo refTable = key.getRefTable();
        if (!(refTable instanceof DatabaseTableData)) continue;
        List<DatabaseTableKey> keys = ((DatabaseTableData)refTable).getExportedKeys();
        DatabaseTableFieldData[] columns = new DatabaseTableFieldData[key.getRefColumnNames().length];
        for (int i = 0; i < columns.length; i++) {
          columns[i] = (DatabaseTableFieldData)key.getRefColumn(i);
        }
        // The exported key belongs to the referencing table. It carries that table's foreign key
        // name, uniqueness and column names.
        DatabaseTableKey exportedKey = new DatabaseTableKey(key.getTable());
        exportedKey.setName(key.getName());
        exportedKey.setUnique(key.isUnique());
        exportedKey.setColumnNames(key.getColumnNames());
        keys.add(exportedKey);
      }
    }
  }

  /**
   * Fills in a table's primary key, foreign keys, indexes and version columns. Types that
   * TableType does not treat as tables, such as views, return with the state unchanged. Each
   * section catches and reports its own errors, so one failing metadata call does not stop the
   * others. Version columns match against state.columns, so column loading must run first.
   */
  private static void loadTableState(@NotNull LoaderContext context,
                                     @NotNull DatabaseTableData.State state,
                                     @NotNull DatabaseTableData table,
                                     @NotNull DatabaseMetaData metaData
  ) {
    TableType tableType = TableType.findByName(table.getType());
    if (!TableType.isTable(tableType)) {
      return;
    }

    // Names of the constraints already loaded. Indexes with these names only back those
    // constraints and are skipped below.
    HashSet<String> visitedKeys = new HashSet<String>();

    // load primary keys
    {
      String pkName = null;
      TreeMap<Integer, String> primaryKeys = new TreeMap<Integer, String>();
      ResultSetWrapper primaryKeysRS = null;
      try {
        primaryKeysRS = ResultSetWrapper.wrap(metaData.getPrimaryKeys(table.getCatalog(), table.getSchema(), table.getName()));
        while (primaryKeysRS.next()) {
          String columnName = primaryKeysRS.getString("COLUMN_NAME", 4);
          // Rows with the same KEY_SEQ are moved to the next free position. For example, rows
          // (a,1) and (b,1) place a at 1 and b at 2. The TreeMap then gives the columns in
          // sequence order.
          int pkIndex = primaryKeysRS.getShort("KEY_SEQ", 5);
          // Kept from the last row. All rows of one primary key carry the same name.
          pkName = primaryKeysRS.getString("PK_NAME", 6);
          visitedKeys.add(pkName);
          while (primaryKeys.containsKey(pkIndex)) {
            pkIndex++;
          }
          primaryKeys.put(pkIndex, columnName);
        }
      }
      catch (Exception ex) {
        context.getErrorHandler().addError(DbUtil.getElementQualifiedName(table), ex);
      }
      finally {
        ResultSetWrapper.close(primaryKeysRS);
      }
      // When the driver returns no primary key rows, state.primaryKey is left as it was.
      if (!primaryKeys.isEmpty()) {
        state.primaryKey = new DatabaseTableKey(table);
        state.primaryKey.setName(pkName);
        state.primaryKey.setUnique(true);
        state.primaryKey.setColumnNames(primaryKeys.values().toArray(new String[primaryKeys.size()]));
      }
    }

    // load foreign keys
    List<ForeignKey> importedKeys = new ArrayList<ForeignKey>();
    {
      ResultSetWrapper foreignKeysRS = null;
      try {
        foreignKeysRS = ResultSetWrapper.wrap(metaData.getImportedKeys(table.getCatalog(), table.getSchema(), table.getName()));
        collectForeignKeys(foreignKeysRS, importedKeys, table);
      }
      catch (Exception ex) {
        context.getErrorHandler().addError(DbUtil.getElementQualifiedName(table), ex);
      }
      finally {
        ResultSetWrapper.close(foreignKeysRS);
      }
    }
    // Groups the foreign key rows by constraint name into one key each. The imported flag is true,
    // so they are stored as this table's own foreign keys.
    convertForeignKeys(state, table, importedKeys, true);

    // load indices
    if (!context.getFamilyId().isMysql()) {
      for (ForeignKey relation : importedKeys) {
        visitedKeys.add(relation.RELATION_NAME);
      }
    }
    // PK_NAME or FK names can be null. Removing null stops unnamed indexes from matching the skip
    // list.
    visitedKeys.remove(null);
    ResultSetWrapper indicesResultSet = null;
    try {
      try {
        // Asks for all indexes, unique or not, with approximate statistics allowed. If the call
        // fails, it is retried with quoted catalog, schema and table names. If the retry fails
        // too, the first exception is rethrown and reported by the outer catch.
        indicesResultSet = ResultSetWrapper.wrap(metaData.getIndexInfo(table.getCatalog(), table.getSchema(), table.getName(), false, true));
      }
      catch (SQLException ex) {
        try {
          DataSource dataSource = context.getDataSource();
          DatabaseDialect dialect = dataSource instanceof DatabaseConnectionInfo ? DbImplUtil.guessDatabaseDialect((DatabaseConnectionInfo)dataSource) : null;
          indicesResultSet = ResultSetWrapper.wrap(metaData.getIndexInfo(quoteIfNeeded(table.getCatalog(), dataSource, dialect),
                                                                         quoteIfNeeded(table.getSchema(), dataSource, dialect),
                                                                         quoteIfNeeded(table.getName(), dataSource, dialect),
                                                                         false, true));
        }
        catch (SQLException ex2) {
          throw ex;
        }
      }

      while (indicesResultSet.next()) {
        boolean indexNonUnique = indicesResultSet.getBoolean("NON_UNIQUE", 4);
        String index_name = indicesResultSet.getString("INDEX_NAME", 6);
        String safeName = StringUtil.notNullize(index_name);
        // Skips indexes that each vendor creates for its own constraints, recognised by their
        // names: SQLite autoindex, DB2 SYSIBM-qualified, HSQLDB SYS_IDX, H2 primary key and
        // constraint indexes, and Derby's SQL followed by 15 digits. Indexes named in the skip
        // list are also skipped.
        if (context.getFamilyId().isSqlite() && safeName.startsWith("sqlite_autoindex_") ||
            context.getFamilyId().isDb2() && "SYSIBM".equalsIgnoreCase(indicesResultSet.getString("INDEX_QUALIFIER", 5)) ||
            context.getFamilyId().isHsqldb() && safeName.startsWith("SYS_IDX") ||
            context.getFamilyId().isH2() && (safeName.startsWith("PRIMARY_KEY_") || safeName.startsWith("CONSTRAINT_INDEX_")) ||
            context.getFamilyId().isDerby() && safeName.matches("SQL\\d{15}") ||
            visitedKeys.contains(index_name)) {
          continue;
        }
        short type = indicesResultSet.getShort("TYPE", 7);
        // Statistics rows describe the table, not an index.
        if (type == DatabaseMetaData.tableIndexStatistic) {
          continue;
        }
        String columns = StringUtil.notNullize(indicesResultSet.getString("COLUMN_NAME", 9), "");
        // One COLUMN_NAME value may hold several names. Splitting with limit 0 drops trailing
        // empty pieces.
        String[] columnNames = DatabaseTableKey.COLUMN_SPLITTER_PATTERN.split(columns, 0);
        // Sybase names generated indexes with a suffix of five or more digits. Such an index is
        // skipped when it contains every primary key column. For example, with primary key {id},
        // an index t_12345 on id is skipped.
        if (context.getFamilyId().isSybase() && safeName.matches("^.*_\\d{5,}$")) {
          if (state.primaryKey != null &&
              ContainerUtil.subtract(ContainerUtil.set(state.primaryKey.getColumnNames()), ContainerUtil.set(columnNames)).isEmpty()) {
            continue;
          }
        }
        for (int i = 0; i < columnNames.length; i++) {
          columnNames[i] = StringUtil.unquoteString(columnNames[i]);
        }
        // skip MySQL indices that look like the ones created for foreign keys
        if (context.getFamilyId().isMysql() && alreadyAddedByForeignKey(state, columnNames)) {
          // Only a single-column index named like its own column is skipped, and only when a
          // foreign key's columns are all among the index columns.
          if (columnNames.length == 1 && columnNames[0].equalsIgnoreCase(index_name)) {
            continue;
          }
        }
        // The driver returns one row per index column. Rows with the same index name and the same
        // uniqueness are joined into one key. For example, two rows for idx_ab with columns a and
        // b give one index [a, b].
        boolean merged = false;
        for (DatabaseTableKey index : state.indices) {
          if (Comparing.equal(index.getName(), index_name) &&
              index.isUnique() != indexNonUnique) {
            index.setColumnNames(ArrayUtil.mergeArrays(index.getColumnNames(), columnNames));
            merged = true;
            break;
          }
        }
        if (!merged) {
          DatabaseTableKey index = new DatabaseTableKey(table);
          index.setName(index_name);
          index.setUnique(!indexNonUnique);
          index.setColumnNames(columnNames);
          state.indices.add(index);
        }
      }
    }
    catch (Exception ex) {
      context.getErrorHandler().addError(DbUtil.getElementQualifiedName(table), ex);
    }
    finally {
      ResultSetWrapper.close(indicesResultSet);
    }

    // load field version status
    ResultSetWrapper versionResultSet = null;
    try {
      // Version columns are columns the database updates on every row change. Pseudo columns are
      // skipped, and only names found among the loaded columns are recorded.
      versionResultSet = ResultSetWrapper.wrap(metaData.getVersionColumns(table.getCatalog(), table.getSchema(), table.getName()));
      while (versionResultSet.next()) {
        String columnName = versionResultSet.getString("COLUMN_NAME", 2);
        short type = versionResultSet.getShort("PSEUDO_COLUMN", 8);
        if (type == DatabaseMetaData.versionColumnPseudo) {
          continue;
        }

        DatabaseTableFieldData column = DbUtil.findByName(columnName, state.columns);
        if
        (column != null) {
          state.versionColumns.add(column.getName());
        }
      }
    }
    catch (Exception ex) {
      context.getErrorHandler().addError(DbUtil.getElementQualifiedName(table), ex);
    }
    finally {
      ResultSetWrapper.close(versionResultSet);
    }
  }

  /**
   * Uses the guessed dialect's identifier quoting when a dialect is known, and the data source's
   * own quoting rule otherwise.
   */
  private static String quoteIfNeeded(@Nullable String name,
                                      @NotNull DataSource dataSource,
                                      @Nullable DatabaseDialect dialect) {
    if (dialect != null) {
      return dialect.quoteIdentifier(name, false, false);
    }
    else {
      return dataSource.quoteIdentifierIfNeeded(name);
    }
  }

  /**
   * Recognises the names that collectForeignKeys makes up for foreign keys the driver returns
   * without a name.
   */
  public static boolean isFakeName(@Nullable String name) {
    return name != null && StringUtil.startsWith(name, "#FAKE_");
  }

  /**
   * Reads every imported-key row into a ForeignKey, one row per key column. The counter goes up on
   * each row whose KEY_SEQ is 0 or 1, the start of a new key, so unnamed keys get distinct made-up
   * names. For example, for table orders the rows of the first unnamed key become #FAKE_orders_1
   * and those of the second #FAKE_orders_2. getShort reads a missing KEY_SEQ as 0, which also
   * counts as a start.
   */
  private static void collectForeignKeys(@NotNull ResultSetWrapper foreignKeysRS,
                                         @NotNull List<ForeignKey> relations,
                                         @NotNull DatabaseTableData table)
    throws SQLException {
    int counter = 0;
    while (foreignKeysRS.next()) {
      short keySeq = foreignKeysRS.getShort("KEY_SEQ", 9);
      if (keySeq == 0 || keySeq == 1) {
        counter++;
      }
      ForeignKey relationData = new ForeignKey();
      String fkName = foreignKeysRS.getString("FK_NAME", 12);
      relationData.RELATION_NAME = StringUtil.isEmpty(fkName) ? "#FAKE_" + table.getName() + "_" + Integer.toString(counter) : fkName;
      relationData.TARGET_TABLE = foreignKeysRS.getString("PKTABLE_NAME", 3);
      relationData.TARGET_SCHEMA = foreignKeysRS.getString("PKTABLE_SCHEM", 2);
      relationData.TARGET_CATALOG = foreignKeysRS.getString("PKTABLE_CAT", 1);
      relationData.TARGET_COLUMN = foreignKeysRS.getString("PKCOLUMN_NAME", 4);
      relationData.SOURCE_TABLE = foreignKeysRS.getString("FKTABLE_NAME", 7);
      relationData.SOURCE_SCHEMA = foreignKeysRS.getString("FKTABLE_SCHEM", 6);
      relationData.SOURCE_CATALOG = foreignKeysRS.getString("FKTABLE_CAT", 5);
      relationData.SOURCE_COLUMN = foreignKeysRS.getString("FKCOLUMN_NAME", 8);
      relationData.UPDATE_RULE = foreignKeysRS.getShort("UPDATE_RULE", 10);
      relationData.DELETE_RULE = foreignKeysRS.getShort("DELETE_RULE", 11);
      relationData.DEFERRABILITY = foreignKeysRS.getShort("DEFERRABILITY", 14);
      relationData.KEY_SEQ = keySeq;

      relations.add(relationData);
    }
  }

  /**
   * Returns true when some foreign key's column set lies within the given columns, ignoring order.
   * A foreign key with no columns matches any input.
   */
  private static boolean alreadyAddedByForeignKey(@NotNull DatabaseTableData.State state, String[] columnNames) {
    for (DatabaseForeignKey foreignKey : state.foreignKeys) {
      boolean equals = ContainerUtil.subtract(ContainerUtil.set(foreignKey.getColumnNames()),
                                              ContainerUtil.set(columnNames)).isEmpty();
      if (equals) {
        return true;
      }
    }
    return false;
  }

  /**
   * Builds a column from one getColumns row. A missing DATA_TYPE reads as Types.NULL, and missing
   * size or digits read as 0. A missing NULLABLE reads as columnNoNulls (0), so the column counts
   * as not nullable. The unknown value (2) counts as nullable.
   */
  @Nullable
  private static DatabaseTableFieldData tableColumnFromRow(@NotNull LoaderContext context, DatabaseTableData table, @NotNull ResultSetWrapper columnResultSet) throws SQLException {
    String columnName = columnResultSet.getString("COLUMN_NAME", 4);
    int jdbcType = columnResultSet.getInt("DATA_TYPE", 5, Types.NULL);
    String sqlTypeName = StringUtil.notNullize(columnResultSet.getString("TYPE_NAME", 6));
    int length = columnResultSet.getInt("COLUMN_SIZE", 7, 0);
    int scale = columnResultSet.getInt("DECIMAL_DIGITS", 9, 0);
    boolean nullable = columnResultSet.getInt("NULLABLE", 11, DatabaseMetaData.columnNoNulls) != 0;
    String defaultValue = columnResultSet.getString("COLUMN_DEF", 13);
    String remarks = columnResultSet.getString("REMARKS", 12);

    DatabaseTableFieldData tableFieldData = new DatabaseTableFieldData(columnName, sqlTypeName, jdbcType, length, scale, nullable, table);
    tableFieldData.setDefault(fixDefaultValue(context, tableFieldData, defaultValue));
    tableFieldData.setRemarks(remarks);
    return tableFieldData;
  }

  /**
   * Puts a reported column default into SQL literal form. An OTHER or NULL JDBC type is first
   * guessed from the type name. For text and temporal types, Oracle defaults are returned as they
   * are. PostgreSQL defaults lose their cast: 'abc'::character varying becomes 'abc'. A
   * parenthesised literal whose cast starts after index 4 is kept whole.
   */
  @Nullable
  private static String fixDefaultValue(@NotNull LoaderContext context,
                                        @NotNull DatabaseTableFieldData tableFieldData,
                                        @Nullable String defaultValue) {
    if (defaultValue == null) return null;
    int reportedJdbc = tableFieldData.getJdbcType();
    int jdbc = (reportedJdbc == Types.OTHER || reportedJdbc == Types.NULL)
               ? JdbcUtil.guessJdbcTypeByName(tableFieldData.getSqlType())
               : reportedJdbc;
    if (jdbc == Types.CHAR ||
        jdbc == Types.CLOB ||
        jdbc == Types.VARCHAR ||
        jdbc == Types.NCHAR ||
        jdbc == Types.NCLOB ||
        jdbc == Types.NVARCHAR ||
        jdbc == Types.DATE ||
        jdbc == Types.TIME ||
        jdbc == Types.TIMESTAMP) {
      if (context.getFamilyId().isOracle()) {
        return defaultValue;
      }
      if (context.getFamilyId().isPostgresql()) {
        int dotIndex = defaultValue.indexOf("::");
        if (dotIndex == -1) {
          return defaultValue;
        }
        if (defaultValue.startsWith("('") && dotIndex > 4) {
          return defaultValue;
        }
        else if (defaultValue.startsWith("''") && defaultValue.endsWith("'")) {
          // A default that starts with two quotes keeps everything after the first character, up
          // to the cast.
          return defaultValue.substring(1, dotIndex);
        } else {
          return defaultValue.substring(0, dotIndex);
        }
      }
      // Temporal defaults that start with a letter are expressions, such as CURRENT_TIMESTAMP, and
      // are returned unquoted.
      if ((jdbc == Types.TIME || jdbc == Types.DATE || jdbc == Types.TIMESTAMP) && defaultValue.length() > 0 &&
          Character.isLetter(defaultValue.charAt(0))) {
        return defaultValue;
      }
      // Other text or temporal defaults are quoted when they are not already: abc becomes 'abc'.
      if (!StringUtil.startsWithChar(defaultValue, '\'')) {
        return '\'' + defaultValue + '\'';
      }
    } else if (jdbc == Types.BIT) {
      if (defaultValue.contains("\0")) {
        return "0";
      }
      if (defaultValue.contains("\1")) {
        return "1";
      }
    }
    return defaultValue;
  }

  /**
   * Builds a routine parameter from one getProcedureColumns row. The length is LENGTH when both
   * CHAR_OCTET_LENGTH and PRECISION are 0 or less, and otherwise the larger of those two. For
   * example, octet length 0, precision 10 and length 20 give 10. A missing ORDINAL_POSITION reads
   * as -1, which the return-value checks in loadProcedureBasicsInner test for.
   */
  @Nullable
  private static DatabaseParameter procedureColumnFromRow(DatabaseProcedure procedure, @NotNull ResultSetWrapper columnResultSet) throws SQLException {
    String columnName = columnResultSet.getString("COLUMN_NAME", 4);
    int jdbcType = columnResultSet.getInt("DATA_TYPE", 6, Types.NULL);
    String sqlTypeName = StringUtil.notNullize(columnResultSet.getString("TYPE_NAME", 7));
    int precision = columnResultSet.getInt("PRECISION", 8, 0);
    int length = columnResultSet.getInt("LENGTH", 9, 0);
    int scale = columnResultSet.getInt("SCALE", 10, 0);
    int charOctetLength = columnResultSet.getInt("CHAR_OCTET_LENGTH", 17, 0);
    boolean nullable = columnResultSet.getInt("NULLABLE", 12, DatabaseMetaData.procedureNoNulls) != 0;
    String defValue = columnResultSet.getString("COLUMN_DEF", 14);

    ProcedureParameterType columnType = ProcedureParameterType.findByID(columnResultSet.getShort("COLUMN_TYPE", 5));
    int index = columnResultSet.getInt("ORDINAL_POSITION", 18, -1);

    int lengthValue = charOctetLength <= 0 && precision <= 0 ? length : Math.max(charOctetLength, precision);
    DatabaseParameter column = new DatabaseParameter(columnType, columnName, sqlTypeName, jdbcType, lengthValue, scale, nullable, procedure);
    column.setIndex(index);
    column.setDefault(defValue);
    return column;
  }

  /**
   * Groups elements by catalog and schema. Groups follow the order in which each schema first
   * appears.
   */
  static <T extends DatabaseElementInfo> Map<DatabaseSchema, List<T>> classifySchemas(@NotNull List<T> elements) {
    return classify(elements.iterator(), new Convertor<T, DatabaseSchema>() {
      @Override
      @NotNull
      public DatabaseSchema convert(@NotNull DatabaseElementInfo o) {
        return getDatabaseSchema(o);
      }
    });
  }

  @NotNull
  private static DatabaseSchema getDatabaseSchema(@NotNull DatabaseElementInfo o) {
    return new DatabaseSchema(o.getCatalog(), o.getSchema());
  }

  /**
   * Checks one element with an exact metadata query: by name and type for tables, by name for
   * routines. Where the driver has no catalog term, a routine's package is passed as the catalog,
   * matching how loadProcedures stores it. Any error is reported and the result is true, so an
   * element is dropped only when its absence is confirmed.
   */
  private static boolean elementExists(@NotNull LoaderContext context, @NotNull DatabaseElementInfo element, @NotNull DatabaseMetaData metaData) {
    boolean result = false;
    ResultSet rs = null;
    try {
      String catalog = element.getCatalog();
      String schema = element.getSchema();
      if (element instanceof DatabaseTableData) {
        rs = metaData.getTables(catalog, schema, element.getName(), new String[]{((DatabaseTableData)element).getType()});
        result = rs.next();
      }
      else if (element instanceof DatabaseProcedure) {
        catalog = StringUtil.isEmpty(metaData.getCatalogTerm()) ? ((DatabaseProcedure)element).getPackage() : catalog;
        rs = metaData.getProcedures(catalog, schema, element.getName());
        result = rs.next();
        if (!result && context.getFamilyId().isSybase()) {
          // Sybase marks procedures as system tables
          JdbcUtil.closeResultSetSafe(rs);
          rs = metaData.getTables(catalog, schema, element.getName(), new String[]{"SYSTEM TABLE"});
          result = rs.next();
        }
      }
      else {
        throw new AssertionError(element);
      }
    }
    catch (Exception ex) {
      context.getErrorHandler().addError(DbUtil.getElementQualifiedName(element), ex);
      result = true;
    }
    finally {
      JdbcUtil.closeResultSetSafe(rs);
    }
    return result;
  }

  /**
   * Returns the catalogs to scan and the current catalog. The SQL Server vendor query takes
   * precedence. Otherwise the driver's catalog list is collected into a case-insensitive set, and
   * the current catalog is re-spelled as listed. If listing fails with an SQLException, only the
   * current catalog is used.
   */
  @NotNull
  private static Pair<Set<String>, String> getCatalogsToLoad(@NotNull Connection connection, @NotNull DatabaseMetaData metaData, @NotNull LoaderContext context) throws SQLException {
    String currentCatalog = connection.getCatalog();

    final Set<String> vendorSpecific = getCatalogsToLoadVendorSpecific(connection, context);
    if (!vendorSpecific.isEmpty()) {
      return Pair.create(vendorSpecific, connection.getCatalog());
    }

    OpenTHashSet<String> catalogs = new OpenTHashSet<String>(CaseInsensitiveStringHashingStrategy.INSTANCE);
    try {
      ContainerUtil.addAllNotNull(catalogs, ResultSetWrapper.wrap(metaData.getCatalogs()).list("TABLE_CAT", 1, context.getErrorHandler()));
      if (currentCatalog != null && catalogs.contains(currentCatalog)) {
        // use the catalog name spelled as the driver lists it
        currentCatalog = catalogs.get((catalogs.index(currentCatalog)));
      }
    }
    catch (SQLException ignored) {
      ContainerUtil.addIfNotNull(catalogs, currentCatalog);
    }
    return Pair.create(catalogs, currentCatalog);
  }

  @NotNull
  public static Set<String> getCatalogsToLoadVendorSpecific(@NotNull Connection connection, @NotNull LoaderContext context) {
    Set<String> catalogs = new OpenTHashSet<String>(CaseInsensitiveStringHashingStrategy.INSTANCE);
    try {
      if (context.getFamilyId() == DatabaseFamilyId.SQLSERVER) {
        String userName = connection.getMetaData().getUserName();
        String sql = "SELECT DB_NAME() AS 'DBName'\n" +
                     "FROM [sys].[database_permissions] dbp LEFT JOIN [sys].[objects] so\n" +
                     "    ON dbp.[major_id] = so.[object_id] LEFT JOIN [sys].[database_principals] p\n" +
                     "    ON dbp.[grantee_principal_id] = p.[principal_id] LEFT JOIN [sys].[database_principals] p2\n" +
                     "    ON dbp.[grantor_principal_id] = p2.[principal_id]\n" +
                     "WHERE p.[name] = ?";
        PreparedStatement statement = connection.prepareStatement(sql);
        ResultSet rs = null;
        try {
          statement.setString(1, userName);
          rs = statement.executeQuery();
          while (rs.next()) {
            catalogs.add(rs.getString("DBName"));
          }
        }
        finally {
          JdbcUtil.closeResultSetSafe(rs);
          JdbcUtil.closeStatementSafe(statement);
        }
      }
    }
    catch (SQLException e) {
      context.getErrorHandler().addError(null, e);
    }
    return catalogs;
  }

  /**
   * Finds the catalog and schema pairs to load. It tries several strategies in turn and returns as
   * soon as one yields a pair that passes context.load and the filter. In order, it tries:
   * per-catalog getSchemas(catalog, "%"); switching to each catalog and calling getSchemas(); one
   * plain getSchemas(); catalogs without schemas; and finally one pair with no catalog and no
   * schema.
   */
  @NotNull
  public static TreeSet<DatabaseSchema> getSchemasToLoad(@NotNull Connection connection,
                                                         @NotNull DatabaseMetaData metaData,
                                                         @Nullable PairProcessor<String, String> schemaFilter,
                                                         @NotNull LoaderContext context) throws SQLException {
    DataSource dataSource = context.getDataSource();
    DatabaseDialect dialect = dataSource instanceof DatabaseConnectionInfo
                              ? DbImplUtil.guessDatabaseDialect((DatabaseConnectionInfo)dataSource)
                              : null;
    Pair<Set<String>, String> pair = getCatalogsToLoad(connection, metaData, context);
    Set<String> catalogs = pair.first;
    String currentCatalog = pair.second;
    // Try standard JDBC first
    TreeSet<DatabaseSchema> schemas = new TreeSet<DatabaseSchema>();
    try {
      for (String catalog : catalogs) {
        ResultSet schemasResultSet;
        try {
          // If the call fails, it is retried with the catalog name quoted. When both fail, that
          // catalog is skipped.
          schemasResultSet = metaData.getSchemas(catalog, "%");
        }
        catch (SQLException ex) {
          // retry with the catalog name quoted
          try {
            schemasResultSet = metaData.getSchemas(quoteIfNeeded(catalog, dataSource, dialect), "%");
          }
          catch (SQLException ex2) {
            continue;
          }
        }

        List<String> schemList = ResultSetWrapper.wrap(schemasResultSet).list("TABLE_SCHEM", 1, context.getErrorHandler());
        for (String schema : schemList) {
          if (!context.load(catalog, schema)) continue;
          if (schemaFilter != null && !schemaFilter.process(catalog, schema)) continue;
          schemas.add(new DatabaseSchema(catalog, schema));
        }
      }
      // Drivers without the two-argument getSchemas can throw UnsupportedOperationException or
      // AbstractMethodError. Either one moves on to the next strategy.
      if (!schemas.isEmpty()) {
        return schemas;
      }
    }
    catch (UnsupportedOperationException ignored) {
    }
    catch (AbstractMethodError ignored) {
    }

    // If JDBC schema is not supported try difficult way
    if (!catalogs.isEmpty() && currentCatalog != null) {
      for (String cat : catalogs) {
        if (!JdbcUtil.setCatalogSafe(connection, cat)) continue;
        ResultSetWrapper schemasResultSet = null;
        try {
          schemasResultSet = ResultSetWrapper.wrap(metaData.getSchemas());
          while (schemasResultSet.next()) {
            String schema = schemasResultSet.getString("TABLE_SCHEM", 1);
            String catalog = schemasResultSet.getString("TABLE_CATALOG", 2);
            if (catalog != null && !catalog.equals(cat)) break;
            if (!context.load(cat, schema)) continue;
            if (schemaFilter != null && !schemaFilter.process(cat, schema)) continue;
            schemas.add(new DatabaseSchema(cat, schema));
          }
        }
        catch (Exception ex) {
          context.getErrorHandler().addError(null, ex);
        }
        finally {
          ResultSetWrapper.close(schemasResultSet);
        }
      }
      JdbcUtil.setCatalogSafe(connection, currentCatalog);
      if (!schemas.isEmpty()) {
        return schemas;
      }
    }

    // One getSchemas() call without switching catalogs. A row with no catalog is paired with every
    // known catalog, or with the current catalog when none are known.
    ResultSetWrapper schemasResultSet = null;
    try {
      schemasResultSet = ResultSetWrapper.wrap(metaData.getSchemas());
      while (schemasResultSet.next()) {
        String schema = schemasResultSet.getString("TABLE_SCHEM", 1);
        String catalog = schemasResultSet.getString("TABLE_CATALOG", 2);
        if (catalog == null && !catalogs.isEmpty()) {
          for (String c : catalogs) {
            if (!context.load(c, schema)) continue;
            if (schemaFilter != null && !schemaFilter.process(c, schema)) continue;
            schemas.add(new DatabaseSchema(c, schema));
          }
          continue;
        }
        if (catalog == null) catalog = currentCatalog;
        if (!context.load(catalog, schema)) continue;
        if (schemaFilter != null && !schemaFilter.process(catalog, schema)) continue;
        schemas.add(new DatabaseSchema(catalog, schema));
      }
    }
    catch (SQLException e) {
      context.getErrorHandler().addError(null, e);
    }
    finally {
      ResultSetWrapper.close(schemasResultSet);
    }

    // Some databases have catalogs but no schemas. Each catalog then becomes a pair with a null
    // schema.
    if (schemas.isEmpty()) {
      // no result
      for (String catalog : catalogs) {
        if (!context.load(catalog, null)) continue;
        if (schemaFilter != null && !schemaFilter.process(catalog, null)) continue;
        schemas.add(new DatabaseSchema(catalog, null));
      }
    }

    // Last resort when even catalogs are absent: one pair with both parts null, added only for a
    // whole-source load that the filter allows.
    if (schemas.isEmpty() && context.load(null, null) && (schemaFilter == null || schemaFilter.process(null, null))) {
      schemas.add(new DatabaseSchema(null, null));
    }

    return schemas;
  }

  /**
   * Builds a filter from the schema pattern. The parts are sorted for binary search, and a "*"
   * part accepts everything. Otherwise a pair passes when LoaderContext.getPattern's key for the
   * catalog alone, for the catalog and schema, or for the schema alone is one of the parts.
   * Matches are exact, not wildcard.
   */
  @NotNull
  static PairProcessor<String, String> getSchemaFilter(@NotNull String schemaPattern) {
    final String[] schemaPatterns = splitSchemaPattern(schemaPattern);
    Arrays.sort(schemaPatterns);
    final boolean alwaysTrue = Arrays.binarySearch(schemaPatterns, "*") >= 0;
    final PairProcessor<String, String> filter = new PairProcessor<String, String>() {
      @Override
      public boolean process(String catalog, String schema) {
        if (alwaysTrue) return true;
        if (Arrays.binarySearch(schemaPatterns, LoaderContext.getPattern(catalog, null)) >= 0) {
          return true;
        }
        if (Arrays.binarySearch(schemaPatterns, LoaderContext.getPattern(catalog, schema)) >= 0) {
          return true;
        }
        if (Arrays.binarySearch(schemaPatterns, LoaderContext.getPattern(null, schema)) >= 0) {
          return true;
        }
        return false;
      }
    };
    return filter;
  }

  @NotNull
  public static String[] splitSchemaPattern(@NotNull String schemaPattern) {
    // A blank pattern means everything ("*"). Otherwise the pattern is split on runs of whitespace
    // or commas: "a, b  c" gives a, b and c.
    String[] strings = StringUtil.isEmptyOrSpaces(schemaPattern) ? new String[]{"*"} : schemaPattern.split("[\\s,]+");
    for (int i = 0; i < strings.length; i++) {
      // Reverses joinSchemaPattern. &nbsp; is replaced before &amp;, so "&amp;nbsp;" correctly
      // becomes "&nbsp;".
      strings[i] = strings[i].replaceAll("&nbsp;", " ").replaceAll("&amp;", "&");
    }
    return strings;
  }

  @NotNull
  public static String joinSchemaPattern(@NotNull Iterable<String> schemas) {
    return StringUtil.join(schemas, new Function<String, String>() {
      @Override
      public String fun(@NotNull String s) {
        // Escapes & first, then spaces, so names containing spaces survive the whitespace split.
        // For example, "my db" becomes "my&nbsp;db".
        return s.replaceAll("&", "&amp;").replaceAll(" ", "&nbsp;");
      }
    }, " ");
  }

  /**
   * Lists the tables of one schema. Old instances with the same catalog, schema and name are
   * reused and get the new type and remarks. If the first query with the given types returns
   * nothing and more than one type was asked for, it is repeated with null types, which means
   * every type. A query error is reported and gives an empty list. existingTables must be sorted
   * by ELEMENT_COMPARATOR for the lookup.
   */
  @NotNull
  static List<DatabaseTableData> loadTableList(
    @NotNull LoaderContext context,
    @NotNull DatabaseSchema schemaPair,
    @Nullable Pattern tablePattern,
    @NotNull String[] types,
    @NotNull List<DatabaseTableData> existingTables,
    @NotNull DatabaseMetaData metaData,
    @NotNull ProgressIndicator indicator) throws SQLException {
    indicator.checkCanceled();
    String catalog = schemaPair.getCatalog();
    String schema = schemaPair.getName();
    String schemaTitle = DbUtil.getQualifiedName(catalog, schema, "*");
    indicator.setText(DatabaseMessages.message("message.datasource.progress.loading.table.list", schemaTitle));

    ArrayList<DatabaseTableData> result = new ArrayList<DatabaseTableData>();
    ResultSetWrapper rs;
    boolean hasNext;
    try {
      rs = ResultSetWrapper.wrap(metaData.getTables(catalog, schema, "%", types));
      hasNext = rs.next();
      if (!hasNext && types.length != 1) {
        ResultSetWrapper.close(rs);
        rs = ResultSetWrapper.wrap(metaData.getTables(catalog, schema, "%", null));
        hasNext = rs.next();
      }
    }
    catch (Exception e) {
      context.getErrorHandler().addError(null, e);
      return result;
    }
    try {
      while (hasNext) {
        indicator.checkCanceled();

        // Missing catalog or schema values fall back to the schema pair's, or to an empty string
        // when those are null too.
        String tableCatalog = StringUtil.notNullize(rs.getString("TABLE_CAT", 1), StringUtil.notNullize(catalog));
        String tableSchema = StringUtil.notNullize(rs.getString("TABLE_SCHEM", 2), StringUtil.notNullize(schema));
        String tableName = rs.getString("TABLE_NAME", 3);
        String tableType = rs.getString("TABLE_TYPE", 4);
        String remarks = rs.getString("REMARKS", 5);
        // Reads the next row before the filters, because continue skips the rest of the loop body.
        hasNext = rs.next();

        // Skips temporary tables, rows without a name, and PostgreSQL INDEX entries.
        if (tableType != null && (StringUtil.containsIgnoreCase(tableType, "TEMPORARY")) ||
            StringUtil.isEmpty(tableName) ||
            // Do not scan PostgreSQL indexes as tables.
            (context.getFamilyId().isPostgresql() && "INDEX".equals(tableType))) {
          continue;
        }
        if (tablePattern == null || tablePattern.matcher(tableName).matches()) {
          DatabaseTableData table = new DatabaseTableData(tableName, tableSchema, tableCatalog, tableType, context.getDataSource());
          table.setRemarks(remarks);
          if (context.getDataSource().shouldIncludeElement(table)) {
            // Reusing the old instance keeps the object from the previous state. The detail passes
            // and mergeState then work on the same table, not a new copy.
            DatabaseTableData existing = findExisting(existingTables, table);
            if (existing != null) {
              existing.setType(table.getType());
              existing.setRemarks(remarks);
              result.add(existing);
            }
            else {
              result.add(table);
            }
          }
        }
      }
    }
    finally {
      ResultSetWrapper.close(rs);
    }
    return result;
  }

  /**
   * Combines the driver's table types, trimmed and with null read as empty, with SEQUENCE,
   * SYNONYM, TABLE and VIEW. The set removes duplicates, and the order of the returned array is
   * not fixed.
   */
  private static String[] getAllTableTypes(@NotNull DatabaseMetaData metaData, ErrorHandler errorHandler) throws SQLException {
    Set<String> tableTypes = new HashSet<String>();
    for (String type : JdbcUtil.resultSetToListSafe(metaData.getTableTypes(), "TABLE_TYPE", errorHandler)) {
      tableTypes.add(StringUtil.notNullize(type).trim());
    }
    tableTypes.addAll(Arrays.asList("SEQUENCE", "SYNONYM", "TABLE", "VIEW"));
    return ArrayUtil.toStringArray(tableTypes);
  }

  /**
   * Lists the routines of one schema, filtered by the context's procedure pattern, and reuses old
   * instances like loadTableList. Where the driver has no catalog term, PROCEDURE_CAT is taken as
   * a package name. For example, with catalog DB and PROCEDURE_CAT PKG, the routine gets catalog
   * DB and package PKG. Otherwise the package is null and the catalog comes from the row or the
   * pair.
   */
  @NotNull
  static List<DatabaseProcedure> loadProcedures(@NotNull LoaderContext context,
                                                @NotNull DatabaseSchema schemaPair,
                                                @NotNull List<DatabaseProcedure> existingProcedures,
                                                @NotNull DatabaseMetaData metaData,
                                                @NotNull ProgressIndicator indicator) throws SQLException {
    indicator.checkCanceled();
    String catalog = schemaPair.getCatalog();
    String schema = schemaPair.getName();
    String schemaTitle = DbUtil.getQualifiedName(catalog, schema, "*");
    indicator.setText(DatabaseMessages.message("message.datasource.progress.loading.procedure.list", schemaTitle));

    List<DatabaseProcedure> result = new ArrayList<DatabaseProcedure>();
    String realCatalog = StringUtil.isEmpty(metaData.getCatalogTerm()) ? StringUtil.notNullize(catalog) : null;
    // Transact-SQL names can carry a group number after a semicolon, which fixProcedureName
    // strips.
    boolean groupIdAllowed = context.getFamilyId().isTransactSql();
    ResultSetWrapper rs;
    try {
      rs = ResultSetWrapper.wrap(metaData.getProcedures(catalog, schema, null));
    }
    catch (Exception e) {
      context.getErrorHandler().addError(null, e);
      return result;
    }
    try {
      while (rs.next()) {
        indicator.checkCanceled();
        String procCatalog = rs.getString("PROCEDURE_CAT", 1);
        String procSchema = StringUtil.notNullize(rs.getString("PROCEDURE_SCHEM", 2), StringUtil.notNullize(schema));
        String procName = fixProcedureName(groupIdAllowed, rs.getString("PROCEDURE_NAME", 3));
        if (StringUtil.isEmpty(procName)) {
          continue;
        }
        Pattern pattern = context.getProcedurePattern();
        if (pattern == null || pattern.matcher(procName).matches()) {
          ProcedureType type = ProcedureType.findByID(rs.getShort("PROCEDURE_TYPE", 8));
          String remarks = rs.getString("REMARKS", 7);
          DatabaseProcedure procedure = new DatabaseProcedure(
            procName, procSchema,
            realCatalog != null ? realCatalog : StringUtil.notNullize(procCatalog, StringUtil.notNullize(catalog)),
            realCatalog != null ? StringUtil.nullize(procCatalog) : null,
            type, context.getDataSource());
          procedure.setRemarks(remarks);
          if (context.getDataSource().shouldIncludeElement(procedure)) {
            DatabaseProcedure existing = findExisting(existingProcedures, procedure);
            if (existing != null) {
              existing.setProcedureType(procedure.getProcedureType());
              existing.setRemarks(remarks);
              result.add(existing);
            }
            else {
              result.add(procedure);
            }
          }
        }
      }
    }
    finally {
      ResultSetWrapper.close(rs);
    }
    // Outside dbo, Sybase lists routines as SYSTEM TABLE entries, so those are added as routines
    // of UNKNOWN type, reusing old instances where they exist.
    if (context.getFamilyId().isSybase() && !Comparing.equal(schema, "dbo")) {
      // Sybase marks procedures as system tables
      List<DatabaseTableData> tables = loadTableList(context, schemaPair, null, new String[]{"SYSTEM TABLE"}, Collections.<DatabaseTableData>emptyList(), metaData, indicator);
      for (DatabaseTableData table : tables) {
        DatabaseProcedure procedure = new DatabaseProcedure(table.getName(), table.getSchema(), table.getCatalog(), null, ProcedureType.UNKNOWN, context.getDataSource());
        DatabaseProcedure existing = findExisting(existingProcedures, procedure);
        result.add(existing != null ? existing : procedure);
      }
    }
    return result;
  }

  /**
   * Removes a trailing ";N" when N parses as a non-negative integer: proc;1 becomes proc, while
   * a;b stays as it is because parseInt falls back to -1. This applies only when group numbers are
   * allowed.
   */
  @Nullable
  private static String fixProcedureName(boolean groupIdAllowed, @Nullable String name) {
    if (groupIdAllowed && name != null) {
      int idx = name.indexOf(';');
      if (idx > -1 && StringUtil.parseInt(name.substring(idx + 1), -1) >= 0) {
        name = name.substring(0, idx);
      }
    }
    return name;
  }

  /**
   * Binary search with ELEMENT_COMPARATOR, so the list must be sorted by it. Returns the equal
   * element or null.
   */
  @Nullable
  private static <T extends DatabaseElementInfo> T findExisting(@NotNull List<T> existing, T o) {
    int index = Collections.binarySearch(existing, o, ELEMENT_COMPARATOR);
    return index >= 0 ? existing.get(index) : null;
  }

  /**
   * Loads the details of the elements of one schema and edits the list in place. The caller reads
   * the list afterwards. Selected elements of the schema are added, the list is sorted, elements
   * confirmed missing are removed, and the rest are handed to a processor from loadTableBasics or
   * loadProcedureBasics. Errors are counted and reported in the error caption.
   */
  static <T extends DatabaseElementInfo> void loadElementDetails(
    @NotNull final LoaderContext context,
    @NotNull List<T> elements,
    @NotNull Class<T> elementClass,
    @NotNull DatabaseSchema schemaPair,
    boolean loadTableDetails,
    @NotNull DatabaseMetaData metaData,
    @NotNull final ProgressIndicator indicator) {
    indicator.checkCanceled();

    final boolean isTableMode = elementClass == DatabaseTableData.class;

    // The schema is processed as a whole when the context loads the whole element class, the
    // catalog or the schema, or on the basics pass (loadTableDetails false). On Transact-SQL, a
    // null catalog with a context key made from the schema name twice also counts. Otherwise the
    // schema is processed only when some element is requested on its own.
    boolean loadSomething = context.load(elementClass) ||
                            context.load(schemaPair.getCatalog(), null) ||
                            context.load(schemaPair.getCatalog(), schemaPair.getName()) ||
                            !loadTableDetails ||
                            (schemaPair.getCatalog() == null && context.getFamilyId().isTransactSql() && context.load(schemaPair.getName(), schemaPair.getName()));

    if (!loadSomething) {
      boolean loadAnything = false;
      for (T element : elements) {
        if (context.load(element)) {
          loadAnything = true;
          break;
        }
      }
      if (!loadAnything) {
        return;
      }
    }

    // Keys the elements by name, or by package/name for routines. Keys compare case-sensitively
    // only when the data source keeps identifiers exactly. A later element with the same key
    // replaces the earlier one.
    boolean caseSensitive = context.getDataSource().getPlainIdentifierCase() == CaseMode.EXACT;
    final Map<String, T> elementMap = ContainerUtil
      .newTroveMap(caseSensitive ? ContainerUtil.<String>canonicalStrategy() : CaseInsensitiveStringHashingStrategy.INSTANCE);
    for (T element : elements) {
      String elementName = isTableMode ? element.getName() : getProcName(element.getName(), ((DatabaseProcedure)element).getPackage());
      T prev = elementMap.put(elementName, element);
    }
    // Selected elements of this class in this schema are added or replace the listed ones, so a
    // selection is loaded even if the list query missed it.
    for (Object o : context.getSelection()) {
      if (o instanceof DatabaseElementInfo && elementClass.isInstance(o) &&
          schemaPair.equals(getDatabaseSchema((DatabaseElementInfo)o))) {
        String elementName = isTableMode
                             ? ((DatabaseTableInfo)o).getName()
                             : getProcName(((DatabaseProcedure)o).getName(), ((DatabaseProcedure)o).getPackage());
        elementMap.put(elementName, (T)o);
      }
    }

    elements.clear();
    elements.addAll(elementMap.values());
    Collections.sort(elements, ELEMENT_COMPARATOR);

    // Example: 5 tables give 10 progress steps, because each table reports once during column
    // loading and once in the loop below. Routines count one step each. count is a one-element
    // array so the anonymous processor can change it.
    final int totalCount = (isTableMode ? PER_ELEMENT_LOADING_COUNT : 1) * elements.size();
    final int[] count = {0};
    final Processor<String> progressUpdater = new Processor<String>() {
      @Override
      public boolean process(String message) {
        indicator.checkCanceled();
        count[0]++;
        indicator.setText2(message);
        indicator.setFraction((double)count[0] / totalCount);
        return true;
      }
    };

    indicator.setIndeterminate(false);
    Processor<DatabaseElementInfo> loadProcessor = null;

    if (isTableMode) {
      loadProcessor = loadTableBasics(context, schemaPair, metaData, indicator, progressUpdater, loadTableDetails, (Map<String, DatabaseTableData>)elementMap);
    }
    else {
      loadProcessor = loadProcedureBasics(context, schemaPair, metaData, indicator, progressUpdater, (Map<String, DatabaseProcedure>)elementMap);
    }

    int errorCounter = 0;
    int counter = 0;
    for (Iterator<? extends DatabaseElementInfo> iterator = elements.iterator(); iterator.hasNext(); ) {
      indicator.checkCanceled();
      DatabaseElementInfo o = iterator.next();
      String message = isTableMode
                       ? DatabaseMessages.message("message.datasource.progress.current.table.0", DbUtil.getElementQualifiedName(o))
                       : null;
      // An element requested on its own is first checked for existence. When it is confirmed
      // missing, it is removed from the list, so the merge drops it from the model. When the
      // schema as a whole is not being loaded, other elements are skipped.
      boolean updateThisTable = context.load(o);
      if (updateThisTable) {
        if (!elementExists(context, o, metaData)) {
          if (message != null) {
            progressUpdater.process(message);
          }
          iterator.remove();
          counter++;
          continue;
        }
      }
      else if (!loadSomething) {
        continue;
      }

      if (message != null) {
        progressUpdater.process(message);
      }
      counter++;

      try {
        // The processor is null when the bulk metadata query failed, and then nothing more is
        // loaded. A false result or an exception counts as an error.
        if (loadProcessor != null && !loadProcessor.process(o)) {
          errorCounter++;
        }
      }
      catch (Exception ex) {
        context.getErrorHandler().addError(null, ex);
        errorCounter++;
      }
    }
    if (errorCounter > 0) {
      // The caption reports how many elements succeeded out of how many were tried. For example,
      // 10 tried with 2 errors gives 8 and 10.
      context.getErrorHandler().setCaption(DatabaseMessages.message(isTableMode ? "message.text.error.refreshing.table.header" : "message.text.error.refreshing.procedure.header", String.valueOf(counter - errorCounter), String.valueOf(counter)));
    }
  }

  /**
   * Package-qualified key, such as pkg/name, shared by the element map and the parameter-row
   * lookup so the two agree.
   */
  @NotNull
  private static String getProcName(@NotNull String name, @Nullable String packageName) {
    return packageName == null ? name : packageName + "/" + name;
  }

  /**
   * Loads columns for a schema's tables and returns the processor that stores them per table. With
   * at most PER_ELEMENT_LOADING_COUNT tables, it queries each table by exact name; otherwise one
   * query covers the whole schema. It returns null when every query failed. In per-element mode
   * (no columns came back for any table), the processor queries columns again for each table, but
   * only on the details pass.
   */
  @Nullable
  private static Processor<DatabaseElementInfo> loadTableBasics(@NotNull LoaderContext context,
                                                                @NotNull final DatabaseSchema schemaPair,
                                                                @NotNull final DatabaseMetaData metaData,
                                                                @NotNull final ProgressIndicator indicator,
                                                                @NotNull final Processor<String> progressUpdater,
                                                                boolean loadDetails,
                                                                @NotNull final Map<String, DatabaseTableData> elementMap) {
    String schemaTitle = DbUtil.getQualifiedName(schemaPair.getCatalog(), schemaPair.getName(), "*");
    indicator.setText(DatabaseMessages.message("message.datasource.progress.loading.table.structure", schemaTitle));
    indicator.setText2("");

    final Map<DatabaseTableData, DatabaseTableData.State> stateMap = new THashMap<DatabaseTableData, DatabaseTableData.State>();
    if (elementMap.size() <= PER_ELEMENT_LOADING_COUNT) {
      boolean changed = false;
      for (DatabaseTableData info : elementMap.values()) {
        // The result is true when at least one per-table query ran without failing.
        changed |= loadTableBasicsInner(context, schemaPair, metaData, progressUpdater, schemaTitle, singletonMap(elementMap, info), stateMap);
      }
      if (!changed) return null;
    }
    else if (!loadTableBasicsInner(context, schemaPair, metaData, progressUpdater, schemaTitle, elementMap, stateMap)) {
      return null;
    }
    final boolean perElementMode = stateMap.isEmpty() && !elementMap.isEmpty();
    if (!perElementMode) {
      // Tables that returned no column rows get their progress steps here, so the fraction still
      // reaches the total.
      for (int i = stateMap.size(); i < elementMap.size(); i++) {
        progressUpdater.process("Skipping empty tables");
      }
    }

    return new Processor<DatabaseElementInfo>() {
      @Override
      public boolean process(@NotNull DatabaseElementInfo info) {
        if (perElementMode && loadDetails) {
          loadTableBasicsInner(context, schemaPair, metaData, progressUpdater, schemaTitle, singletonMap(elementMap, (DatabaseTableData)info), stateMap);
        }
        DatabaseTableData.State state = stateMap.get(info);
        // Keys, indexes and version columns are loaded only on the details pass. A table without
        // column rows gets an empty state.
        if (state != null && loadDetails) {
          loadTableState(context, state, (DatabaseTableData)info, metaData);
        }
        ((DatabaseTableData)info).updateState(state != null ? state : new DatabaseTableData.State());
        return true;
      }
    };
  }

  /**
   * Reads getColumns rows into per-table states in stateMap and reports progress each time the
   * table name changes. With one table in the map, its name is passed as the JDBC name pattern,
   * and rows for other tables are discarded by the map lookup. A failing row is reported and
   * skipped. It returns false only when the query itself fails.
   */
  private static boolean loadTableBasicsInner(@NotNull LoaderContext context,
                                              @NotNull DatabaseSchema schemaPair,
                                              @NotNull DatabaseMetaData metaData,
                                              @NotNull Processor<String> progressUpdater,
                                              String schemaTitle,
                                              @NotNull Map<String, DatabaseTableData> elementMap,
                                              @NotNull Map<DatabaseTableData, DatabaseTableData.State> stateMap) {
    ResultSetWrapper rs = null;
    try {
      String lastName = null;
      String namePattern = elementMap.size() == 1 ? ContainerUtil.getFirstItem(elementMap.keySet()) : "%";
      rs = ResultSetWrapper.wrap(metaData.getColumns(schemaPair.getCatalog(), schemaPair.getName(), namePattern, null));
      while (rs.next()) {

        // ResultSet is ordered by schema, tableName, ordinalPosition

        String curName = rs.getString("TABLE_NAME", 3);
        final DatabaseTableData curElement = elementMap.get(curName);
        if (curElement == null) continue;
        if (!Comparing.equal(lastName, curName)) {
          lastName = curName;
          progressUpdater.process(DatabaseMessages.message("message.datasource.progress.current.table.0", curElement.getName()));
        }
        DatabaseTableData.State state = stateMap.get(curElement);
        if (state == null) {
          // The state is created on the table's first row, so only tables with at least one row
          // get an entry.
          stateMap.put(curElement, state = new DatabaseTableData.State());
        }
        try {
          // IS_AUTOINCREMENT is compared with "yes" ignoring case. A missing column reads as null
          // and counts as not auto-increment.
          boolean autoIncrement = "yes".equalsIgnoreCase(rs.getString("IS_AUTOINCREMENT", 23));
          DatabaseTableFieldData tableFieldData = tableColumnFromRow(context, curElement, rs);
          state.columns.add(tableFieldData);
          if (autoIncrement) {
            state.autoIncrement.add(tableFieldData.getName());
          }
        }
        catch (Exception ex) {
          context.getErrorHandler().addError(DbUtil.getQualifiedName(schemaPair.getCatalog(), schemaPair.getName(), curName), ex);
        }
      }
    }
    catch (Exception ex) {
      context.getErrorHandler().addError(schemaTitle, ex);
      return false;
    }
    finally {
      ResultSetWrapper.close(rs);
    }
    return true;
  }

  /**
   * Loads routine parameters for a schema the same way loadTableBasics loads columns. On Sybase it
   * then adds the routines listed as system tables. The processor stores each routine's collected
   * prototypes. In per-element mode it queries again for each routine on every pass.
   */
  @Nullable
  private static Processor<DatabaseElementInfo> loadProcedureBasics(@NotNull final LoaderContext context,
                                                                    @NotNull final DatabaseSchema schemaPair,
                                                                    @NotNull final DatabaseMetaData metaData,
                                                                    @NotNull final ProgressIndicator indicator,
                                                                    @NotNull final Processor<String> progressUpdater,
                                                                    @NotNull final Map<String, DatabaseProcedure> elementMap) {
    String schemaTitle = DbUtil.getQualifiedName(schemaPair.getCatalog(), schemaPair.getName(), "*");
    indicator.setText(DatabaseMessages.message("message.datasource.progress.loading.procedure.details", schemaTitle));
    indicator.setText2("");

    final Map<DatabaseProcedure, DatabaseProcedure.State> stateMap = new THashMap<DatabaseProcedure, DatabaseProcedure.State>();
    if (elementMap.size() <= PER_ELEMENT_LOADING_COUNT) {
      boolean changed = false;
      for (DatabaseProcedure info : elementMap.values()) {
        changed |= loadProcedureBasicsInner(context, schemaPair, metaData, progressUpdater, schemaTitle, singletonMap(elementMap, info), stateMap);
      }
      if (!changed) return null;
    }
    else if (!loadProcedureBasicsInner(context, schemaPair, metaData, progressUpdater, schemaTitle, elementMap, stateMap)) {
      return null;
    }
    final boolean perElementMode = stateMap.isEmpty() && !elementMap.isEmpty();

    // Runs after the parameter query, so the states it puts into stateMap replace any found for
    // the same routine.
    if (context.getFamilyId().isSybase()) {
      try {
        loadSybaseProcedures(context, schemaPair, metaData, indicator, elementMap, stateMap);
      }
      catch (SQLException ex) {
        context.getErrorHandler().addError(null, ex);
      }
    }

    if (!perElementMode) {
      for (int i = stateMap.size(); i < elementMap.size(); i++) {
        progressUpdater.process("Skipping no-arg procedures");
      }
    }

    return new Processor<DatabaseElementInfo>() {
      @Override
      public boolean process(@NotNull DatabaseElementInfo info) {
        if (perElementMode) {
          loadProcedureBasicsInner(context, schemaPair, metaData, progressUpdater, schemaTitle, singletonMap(elementMap, (DatabaseProcedure)info), stateMap);
        }
        DatabaseProcedure.State state = stateMap.get(info);
        ((DatabaseProcedure)info).updateState(state != null ? state : new DatabaseProcedure.State());
        return true;
      }
    };
  }

  /**
   * Builds Sybase routines from SYSTEM TABLE entries. It loads their columns with a basics-only
   * pass of loadElementDetails and turns each column into an IN parameter numbered from 1. A
   * column named Return Type becomes the RETURN parameter and marks the routine HAS_RESULT. An
   * existing routine with the table's name is reused.
   */
  private static void loadSybaseProcedures(@NotNull LoaderContext context,
                                           @NotNull DatabaseSchema schemaPair,
                                           @NotNull DatabaseMetaData metaData,
                                           @NotNull ProgressIndicator indicator,
                                           @NotNull Map<String, DatabaseProcedure> elementMap,
                                           @NotNull Map<DatabaseProcedure, DatabaseProcedure.State> stateMap) throws SQLException {
    List<DatabaseTableData> tables = loadTableList(context, schemaPair, null, new String[]{"SYSTEM TABLE"}, Collections.<DatabaseTableData>emptyList(), metaData, indicator);
    loadElementDetails(context, tables, DatabaseTableData.class, schemaPair, false, metaData, indicator);
    // the columns of each system table become the procedure parameters
    ArrayList<DatabaseParameter> parameters = new ArrayList<DatabaseParameter>();
    for (DatabaseTableData table : tables) {
      DatabaseFieldBase returnType = (DatabaseFieldBase)DbUtil.findByName("Return Type", table.getColumns());
      DatabaseProcedure procedure = new DatabaseProcedure(table.getName(), table.getSchema(), table.getCatalog(), null, ProcedureType.UNKNOWN, context.getDataSource());
      DatabaseProcedure existing = elementMap.get(table.getName());
      if (existing != null) {
        procedure = existing;
      }
      procedure.setProcedureType(returnType != null ? ProcedureType.HAS_RESULT : ProcedureType.UNKNOWN);
      int index = 1;
      for (DatabaseTableFieldData column : table.getColumns()) {
        DatabaseParameter parameter = new DatabaseParameter(ProcedureParameterType.IN, column.getName(), column, procedure);
        if (column == returnType) {
          parameter.setParameterType(ProcedureParameterType.RETURN);
        }
        else {
          parameter.setIndex(index++);
        }
        parameters.add(parameter);
      }
      DatabaseProcedure.State state = new DatabaseProcedure.State();
      state.addPrototype(parameters);
      stateMap.put(procedure, state);
      // The same list is reused for the next table.
      parameters.clear();
    }
  }

  /**
   * Reads getProcedureColumns rows and groups them into prototypes. A change of SPECIFIC_NAME (or
   * of name when it is blank) closes the previous group, which is sorted and added to its
   * routine's state. For example, rows f(a) and f(b) under f_1, then f(x) under f_2, give
   * prototypes [a, b] and [x]. The last group is added after the loop. If the single-name query
   * fails, it is repeated for all names.
   */
  private static boolean loadProcedureBasicsInner(@NotNull LoaderContext context,
                                                  @NotNull DatabaseSchema schemaPair,
                                                  @NotNull DatabaseMetaData metaData,
                                                  @NotNull Processor<String> progressUpdater,
                                                  String schemaTitle,
                                                  @NotNull Map<String, DatabaseProcedure> elementMap,
                                                  @NotNull Map<DatabaseProcedure, DatabaseProcedure.State> stateMap) {
    String lastSpecificName = null;
    DatabaseProcedure lastProc = null;
    List<DatabaseParameter> parameters = new ArrayList<DatabaseParameter>();
    boolean groupIdAllowed = context.getFamilyId().isTransactSql();
    ResultSetWrapper rs = null;
    try {
      String realCatalog = StringUtil.isEmpty(metaData.getCatalogTerm()) ? StringUtil.notNullize(schemaPair.getCatalog()) : null;
      String namePattern = elementMap.size() == 1 ? ContainerUtil.getFirstItem(elementMap.values()).getName() : null;
      try {
        rs = ResultSetWrapper.wrap(metaData.getProcedureColumns(schemaPair.getCatalog(), schemaPair.getName(), namePattern, null));
      }
      catch (Exception e) {
        rs = ResultSetWrapper.wrap(metaData.getProcedureColumns(schemaPair.getCatalog(), schemaPair.getName(), null, null));
      }
      while (rs.next()) {
        String curName = fixProcedureName(groupIdAllowed, rs.getString("PROCEDURE_NAME", 3));
        String curPackage = realCatalog != null ? StringUtil.nullize(rs.getString("PROCEDURE_CAT", 1)) : null;
        String curSpecificName = getSpecificName(rs.getString("SPECIFIC_NAME", 20), curName, curPackage);
        DatabaseProcedure curElement = elementMap.get(getProcName(curName, curPackage));
        if (curElement == null) continue;
        if (!Comparing.equal(lastSpecificName, curSpecificName)) {
          if (lastProc != null && !parameters.isEmpty()) {
            DatabaseProcedure.State state = stateMap.get(lastProc);
            Collections.sort(parameters);
            state.addPrototype(parameters);
            parameters.clear();
          }
          lastSpecificName = curSpecificName;
          lastProc = curElement;
          progressUpdater.process(DatabaseMessages.message("message.datasource.progress.current.procedure.0", curElement.getName()));
        }
        // Every routine that has rows gets a state entry, even when all its rows turn out to be
        // skipped.
        if (!stateMap.containsKey(curElement)) {
          stateMap.put(curElement, new DatabaseProcedure.State());
        }
        try {
          DatabaseParameter column = procedureColumnFromRow(curElement, rs);
          // For a routine with a result, a row counts as the return value when its position is 0,
          // or when its position is -1 and its name is returnValue or @RETURN_VALUE. On MySQL the
          // first row of a group also counts. Such a row is marked RETURN unless its type is
          // already a return or result type.
          if (curElement.getProcedureType().hasResult() && (
            column.getIndex() == 0 ||
            column.getIndex() == -1 && "returnValue".equals(column.getName()) ||
            column.getIndex() == -1 && "@RETURN_VALUE".equals(column.getName()) ||
            context.getFamilyId().isMysql() && parameters.isEmpty())) {
            if (!column.getParameterType().isReturnOrResult()) {
              column.setParameterType(ProcedureParameterType.RETURN);
            }
            parameters.add(column);
          }
          else if (!curElement.getProcedureType().hasResult() && column.getIndex() == 0 && "RETURN_VALUE".equals(column.getName())) {
            // Wrong RETURN type
            continue;
          }
          else {
            parameters.add(column);
          }
        }
        catch (Exception ex) {
          context.getErrorHandler().addError(DbUtil.getElementQualifiedName(curElement), ex);
        }
      }
      if (lastProc != null) {
        DatabaseProcedure.State state = stateMap.get(lastProc);
        Collections.sort(parameters);
        state.addPrototype(parameters);
        progressUpdater.process(DatabaseMessages.message("message.datasource.progress.current.procedure.0", lastProc.getName()));
      }
    }
    catch (Exception ex) {
      context.getErrorHandler().addError(schemaTitle, ex);
      return false;
    }
    finally {
      ResultSetWrapper.close(rs);
    }
    return true;
  }

  /**
   * Falls back to the routine name when SPECIFIC_NAME is blank, then adds the package. Overloads
   * with the same name are told apart only by a specific name.
   */
  @Nullable
  private static String getSpecificName(@Nullable String specificName, @Nullable String curName, @Nullable String pack) {
    if (StringUtil.isEmptyOrSpaces(specificName)) {
      specificName = curName;
    }
    return getProcName(specificName, pack);
  }

  /**
   * A read-only view of one element from the full map. get returns the element only when the key
   * maps to that same instance in the full map. The single entry is keyed by the bare name, which
   * AbstractMap also uses for size, keySet and values. This lets the bulk loaders run for one
   * element and discard rows of any other.
   */
  @Nullable
  private static <T extends DatabaseElementInfo> Map<String, T> singletonMap(@NotNull final Map<String, T> elementMap, @NotNull final T info) {
    return new AbstractMap<String, T>() {
      @Nullable
      @Override
      public T get(Object key) {
        T t = elementMap.get(key);
        return t == info ? t : null;
      }

      @NotNull
      @Override
      public Set<Entry<String, T>> entrySet() {
        return Collections.singleton(new SimpleImmutableEntry<String, T>(info.getName(), info));
      }
    };
  }

  /**
   * Groups values by key. The LinkedHashMap keeps keys in first-seen order, and each list keeps
   * the values in iteration order. For example, tables in s1, s2, s1 give s1 with two tables, then
   * s2 with one.
   */
  @NotNull
  public static <K, V> Map<K, List<V>> classify(@NotNull Iterator<? extends V> iterator, @NotNull Convertor<V, K> keyConvertor) {
    Map<K, List<V>> hashMap = new LinkedHashMap<K, List<V>>();
    while (iterator.hasNext()) {
      V value = iterator.next();
      K key = keyConvertor.convert(value);
      List<V> set = hashMap.get(key);
      if (set == null) {
        hashMap.put(key, set = new ArrayList<V>());
      }
      set.add(value);
    }
    return hashMap;
  }

  static void convertForeignKeys(@NotNull DatabaseTableData.State state,
                                 @NotNull DatabaseTableData table,
                                 @NotNull List<ForeignKey> relations,
                                 boolean imported) {
    Map<String, Set<ForeignKey>> relationMap = ContainerUtil.classify(relations.iterator(), new Convertor<ForeignKey, String>() {
      @Override
      @Nullable
      public String convert(@NotNull ForeignKey o) {
        return o.RELATION_NAME;
      }
    });
    for (String name : relationMap.keySet()) {
      Set<ForeignKey> set = relationMap.get(name);
      ForeignKey[] foreignKeys = set.toArray(new ForeignKey[set.size()]);
      Arrays.sort(foreignKeys, new Comparator<ForeignKey>() {
        @Override
        public int compare(@NotNull ForeignKey o1, @NotNull ForeignKey o2) {
          return o1.KEY_SEQ - o2.KEY_SEQ;
        }
      });
      if (imported) {
        DatabaseForeignKey key = new DatabaseForeignKey(table);
        key.setName(name);
        String[] columns = new String[foreignKeys.length];
        String[] refColumns = new String[foreignKeys.length];
        for (int i = 0, importedKeysLength = foreignKeys.length; i < importedKeysLength; i++) {
          columns[i] = foreignKeys[i].SOURCE_COLUMN;
          refColumns[i] = foreignKeys[i].TARGET_COLUMN;
        }
        // The target table and rules come from the first column row, since all rows of one key
        // share them; a driver that names no catalog means the table's.
        key.setRefTableName(foreignKeys[0].TARGET_TABLE);
        key.setRefSchema(foreignKeys[0].TARGET_SCHEMA);
        key.setRefCatalog(StringUtil.notNullize(foreignKeys[0].TARGET_CATALOG, table.getCatalog()));
        key.setColumnNames(columns);
        key.setRefColumnNames(refColumns);
        key.setUpdateRule(JdbcUtil.getRuleAction(foreignKeys[0].UPDATE_RULE));
        key.setDeleteRule(JdbcUtil.getRuleAction(foreignKeys[0].DELETE_RULE));
        key.setDeferrability(JdbcUtil.getDeferrability(foreignKeys[0].DEFERRABILITY));

        state.foreignKeys.add(key);
      }
      else {
        // The referencing table is built from the first row. Rows of one key share that table, so
        // its other rows are not read here.
        DatabaseTableData tableData = new DatabaseTableData(
          foreignKeys[0].SOURCE_TABLE,
          StringUtil.notNullize(foreignKeys[0].SOURCE_SCHEMA, table.getSchema()),
          StringUtil.notNullize(foreignKeys[0].SOURCE_CATALOG, table.getCatalog()),
          "TABLE", table.getDataSource()
        );
        DatabaseTableKey key = new DatabaseTableKey(tableData);
        String[] columns = new String[foreignKeys.length];
        for (int i = 0, importedKeysLength = foreignKeys.length; i < importedKeysLength; i++) {
          columns[i] = foreignKeys[i].SOURCE_COLUMN;
        }
        key.setName(name);
        key.setColumnNames(columns);
        state.exportedKeys.add(key);
      }
    }
  }

  /**
   * One column row of a foreign key as getImportedKeys returns it. The fields follow the JDBC
   * column names, and KEY_SEQ is the column's position within the key.
   */
  static class ForeignKey {
    @Nullable
    String RELATION_NAME;
    @Nullable
    String TARGET_TABLE;
    @Nullable
    String TARGET_SCHEMA;
    @Nullable
    String TARGET_CATALOG;
    @Nullable
    String TARGET_COLUMN;
    @Nullable
    String SOURCE_TABLE;
    @Nullable
    String SOURCE_SCHEMA;
    @Nullable
    String SOURCE_CATALOG;
    @Nullable
    String SOURCE_COLUMN;
    public short KEY_SEQ;
    public short UPDATE_RULE;
    public short DELETE_RULE;
    public short DEFERRABILITY;
  }

  /**
   * Reads metadata rows by column name, ignoring case, with a fallback to a column position.
   * Subclasses read rows either directly from the driver or in batches from a remote result set.
   */
  abstract static class ResultSetWrapper {
    @Nullable
    final protected ResultSet myDelegate;
    @NotNull
    final protected TObjectIntHashMap<String> myColumnMap;
    final protected int myColumnCount;

    /**
     * Both the column name and the label map to the 1-based position, so either can be looked up.
     * A null result set gives zero columns.
     */
    public ResultSetWrapper(@Nullable ResultSet rs) throws SQLException {
      myDelegate = rs;
      myColumnMap = new TObjectIntHashMap<String>(CaseInsensitiveStringHashingStrategy.INSTANCE);
      ResultSetMetaData metaData = rs == null ? null : rs.getMetaData();
      myColumnCount = metaData == null ? 0 : metaData.getColumnCount();
      for (int i = 0; i < myColumnCount; i++) {
        myColumnMap.put(metaData.getColumnName(i + 1), i + 1);
        myColumnMap.put(metaData.getColumnLabel(i + 1), i + 1);
      }
    }

    @Nullable
    static ResultSetWrapper wrap(@Nullable ResultSet rs) throws SQLException {
      // A null result set becomes an empty wrapper, so callers can loop without null checks. A
      // result set that RemoteUtil can cast to RemoteResultSet gets the batched reader.
      if (rs == null) {
        return createEmpty();
      }
      else {
        @Nullable RemoteResultSet remoteResultSet = RemoteUtil.castToRemote(rs, RemoteResultSet.class);
        if (remoteResultSet != null) {
          return new RemoteResultSetWrapper(rs, remoteResultSet);
        }
        else {
          return new LocalResultSetWrapper(rs);
        }
      }
    }

    @Nullable
    private static ResultSetWrapper createEmpty() throws SQLException {
      // next is always false, so callers never reach getObject on this wrapper.
      return new ResultSetWrapper(null) {
        @Override
        boolean next() throws SQLException {
          return false;
        }

        @NotNull
        @Override
        Object getObject(String column, int colNum) throws SQLException {
          throw new IllegalStateException();
        }
      };
    }

    /**
     * Closes the underlying result set when there is one. A null wrapper is accepted, and errors
     * on close are ignored.
     */
    static void close(@Nullable ResultSetWrapper wrapper) {
      try {
        ResultSet delegate = wrapper == null ? null : wrapper.myDelegate;
        if (delegate != null) {
          delegate.close();
        }
      }
      catch (Exception ignored) {
      }
    }

    abstract boolean next() throws SQLException;

    @Nullable
    abstract Object getObject(String column, int colNum) throws SQLException;

    boolean getBoolean(String column, int colNum) throws SQLException {
      // A Boolean TRUE, or a number other than 0 as some drivers (MariaDB's) give a boolean column.
      Object o = getObject(column, colNum);
      return Boolean.TRUE.equals(o) || o instanceof Number && ((Number)o).intValue() != 0;
    }

    /**
     * Numbers give their int value and strings are parsed, with def used when parsing fails. Null
     * or any other type gives def. For example, "12" gives 12 and "x" gives def.
     */
    int getInt(String column, int colNum, int def) throws SQLException {
      Object o = getObject(column, colNum);
      return o instanceof Number ? ((Number)o).intValue() : o instanceof String ? StringUtil.parseInt((String)o, def) : def;
    }

    /**
     * Anything that is not a number, including a missing column, reads as 0.
     */
    short getShort(String column, int colNum) throws SQLException {
      Object o = getObject(column, colNum);
      return o instanceof Number ? ((Number)o).shortValue() : 0;
    }

    /**
     * Only String values are returned. A value of any other type reads as null.
     */
    @Nullable
    String getString(String column, int colNum) throws SQLException {
      Object o = getObject(column, colNum);
      return o instanceof String ? (String)o : null;
    }

    /**
     * Collects one column from every remaining row. An SQLException ends reading quietly and keeps
     * the rows read so far. Other exceptions are reported, with the caption left null when the
     * message already names the column. The underlying result set is closed in every case, so the
     * wrapper cannot be read again.
     */
    @NotNull
    <T> List<T> list(@NotNull String columnName, int colNum, @Nullable ErrorHandler errorHandler) throws SQLException {
      List<T> retVal = new ArrayList<T>();
      try {
        while (next()) {
          retVal.add((T)getObject(columnName, colNum));
        }
      }
      catch (SQLException e) {
        // that's ok
      }
      catch (Exception e) {
        String message = e.getMessage();
        if (errorHandler != null) {
          errorHandler.addError(message != null && message.contains(columnName) ? null : columnName + " unavailable", e);
        }
      }
      finally {
        JdbcUtil.closeResultSetSafe(myDelegate);
      }
      return retVal;
    }

    /**
     * Looks the name up first; TObjectIntHashMap returns 0 for an absent key, and then the given
     * position is used. A result outside 1..column count becomes 0, which getObject reads as null.
     * For example, with 5 columns, position 9 gives 0.
     */
    protected int getColumnIndex(String column, int colNum) {
      int i = myColumnMap.get(column);
      if (i == 0) {
        i = colNum;
      }
      return i >= 1 && i <= myColumnCount ? i : 0;
    }
  }

  /**
   * Reads rows and values straight from the driver's result set.
   */
  static class LocalResultSetWrapper extends ResultSetWrapper {
    public LocalResultSetWrapper(ResultSet rs) throws SQLException {
      super(rs);
    }

    @Override
    boolean next() throws SQLException {
      return myDelegate.next();
    }

    @Nullable
    @Override
    Object getObject(String column, int colNum) throws SQLException {
      int i = getColumnIndex(column, colNum);
      return i == 0 ? null : myDelegate.getObject(i);
    }
  }

  /**
   * Reads a remote result set 100 rows per call. myPosition indexes the current batch, and
   * myFinished stops further calls once a short batch has been used up.
   */
  static class RemoteResultSetWrapper extends ResultSetWrapper {
    private RemoteResultSet myResultSet;
    @Nullable
    private List<Object[]> myRows;
    private int myPosition;
    private boolean myFinished;

    public RemoteResultSetWrapper(ResultSet rs, @NotNull RemoteResultSet remoteResultSet) throws SQLException {
      super(rs);
      myResultSet = remoteResultSet;
    }

    /**
     * The first call, or the moment the position reaches the end of the batch, fetches the next
     * batch and resets the position to 0. For example, with 130 rows the first batch holds 100. At
     * position 100 the second batch of 30 is fetched. At position 30 that batch is short, so
     * myFinished is set and next returns false.
     */
    @Override
    boolean next() throws SQLException {
      if (myFinished) return false;
      myPosition++;
      if (myRows == null || myPosition == myRows.size()) {
        myFinished = myRows != null && myRows.size() < 100;
        try {
          myRows = myFinished ? null : myResultSet.getObjects(100, "", DatabaseSettings.getSettings().getMaxLobLength());
        }
        catch (RemoteException e) {
          myRows = null;
          throw new SQLException(e);
        }
        myPosition = 0;
      }
      return myRows != null && !myRows.isEmpty();
    }

    @Override
    @Nullable
    Object getObject(String column, int colNum) {
      int i = getColumnIndex(column, colNum);
      // The column index is 1-based, while the row arrays are 0-based.
      return i == 0 ? null : myRows.get(myPosition)[i - 1];
    }
  }
}
