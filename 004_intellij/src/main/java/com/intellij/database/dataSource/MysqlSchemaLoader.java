/*
 * Reads MySQL schema metadata from information_schema over one JDBC connection and merges it into
 * a data source state. loadDataSourceStateInner first turns the context's selection into
 * per-schema lists of table and routine names. Then, for each schema that passes the schema filter
 * and is wanted, it runs the table, view, column, constraint, routine and parameter queries in
 * that order. Later steps attach their rows to objects built by earlier ones: columns and
 * constraints to tables found by name, parameters to routines. The schemas, tables and procedures
 * gathered across all schemas are merged into a new state once, and that state is pushed to the
 * UI.
 */
package com.intellij.database.dataSource;

import com.intellij.database.dialects.MysqlDialect;
import com.intellij.database.model.ProcedureParameterType;
import com.intellij.database.model.ProcedureType;
import com.intellij.database.model.info.DataSourceInfo;
import com.intellij.database.model.info.DatabaseElementInfo;
import com.intellij.database.model.info.DatabaseNamedElementInfo;
import com.intellij.database.model.info.DatabaseProcedureInfo;
import com.intellij.database.model.info.DatabaseTableInfo;
import com.intellij.database.util.LoaderContext;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Function;
import com.intellij.util.PairProcessor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.ContainerUtilRt;
import com.intellij.util.containers.LinkedMultiMap;
import com.intellij.util.containers.MultiMap;

import java.sql.Connection;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dba.KnownRdbms;
import org.jetbrains.dba.access.DBFacade;
import org.jetbrains.dba.access.DBRowsCollector;
import org.jetbrains.dba.access.DBSession;
import org.jetbrains.dba.access.DBTransaction;
import org.jetbrains.dba.access.InSessionNoResult;
import org.jetbrains.dba.access.RowsCollectors;
import org.jetbrains.dba.sql.SQL;
import org.jetbrains.dba.sql.SQLQuery;

public class MysqlSchemaLoader extends DatabaseSchemaLoader {

  /**
   * Shared by every query in this class; its override only delegates to the superclass. Each query
   * pairs SQL text with a list collector whose row class has fields named like the selected
   * columns.
   */
  private static final SQL sql = new SQL() {
    @Override
    @NotNull
    public <S> SQLQuery<S> query(@NotNull String sourceText, @NotNull DBRowsCollector<S> collector) {
      return super.query(sourceText, collector);
    }
  };

  /**
   * Returns without querying when the context loads nothing; otherwise all work happens inside one
   * session on the given connection, and the data source must be an AbstractDataSource or the cast
   * below throws.
   */
  public static void loadDataSourceStateInner(@NotNull final LoaderContext context, @NotNull final DataSource.State state, @NotNull final Connection connection, @NotNull final ProgressIndicator indicator) {

    final DBFacade dbFacade = NativeSchemaLoader.ourDBProvider.provide(KnownRdbms.MYSQL, new SingleConnectionDataSource(connection), 1);
    // Tables and procedures are ordered by ELEMENT_COMPARATOR, so an element comparing equal to
    // one already present is not added again.
    final TreeSet<DatabaseSchema> schemas = ContainerUtil.newTreeSet();
    final TreeSet<DatabaseTableData> tables = ContainerUtil.newTreeSet(ELEMENT_COMPARATOR);
    final TreeSet<DatabaseProcedure> procedures = ContainerUtilRt.newTreeSet(ELEMENT_COMPARATOR);

    if (context.loadNothing()) return;

    dbFacade.inSession(new InSessionNoResult() {
      @Override
      public void run(@NotNull DBSession t) {
      final DataSource dataSource = context.getDataSource();
      final String pattern = ((AbstractDataSource)dataSource).getSchemaPattern();
      final PairProcessor<String, String> schemaFilter;
      // Without a schema pattern every schema passes the filter.
      if (pattern == null) {
        schemaFilter = PairProcessor.TRUE;
      } else {
        schemaFilter = DatabaseSchemaLoader.getSchemaFilter(pattern);
      }
      final SQLQuery<List<String>> q = sql.query("select schema_name from information_schema.schemata", RowsCollectors.list(String.class));

      final Set<Object> selection = context.getSelection();
      final MultiMap<String, String> tablesToLoadPerSchema = MultiMap.create();
      final MultiMap<String, String> proceduresToLoadPerSchema = MultiMap.create();
      // Only table and procedure infos with a non-null catalog are used; for example, a selected
      // table orders in catalog shop gives tablesToLoadPerSchema shop -> [orders]. Other selected
      // kinds, such as schemas, are ignored here.
      for (Object each : selection) {
        if (each instanceof DatabaseElementInfo) {
          final String catalog = ((DatabaseElementInfo)each).getCatalog();
          if (each instanceof DatabaseTableInfo && catalog != null){
            tablesToLoadPerSchema.putValue(catalog, ((DatabaseTableInfo)each).getName());
          } else if (each instanceof DatabaseProcedureInfo && catalog != null) {
            proceduresToLoadPerSchema.putValue(catalog, ((DatabaseProcedureInfo)each).getName());
          }
        }
      }

      for (final String s : t.query(q).run()) {
        // Looks up an already collected schema by catalog, so a repeated schema name reuses the
        // same object.
        DatabaseSchema currentSchema = ContainerUtil.find(schemas, new Condition<DatabaseSchema>() {
          @Override
          public boolean value(DatabaseSchema databaseSchema) {
            return Comparing.equal(databaseSchema.getCatalog(), s);
          }
        });
        if (currentSchema == null) {
          currentSchema = new DatabaseSchema(s, null);
          // A schema the filter rejects is neither added nor queried, so none of its tables or
          // routines are loaded.
          if (!schemaFilter.process(currentSchema.getCatalog(), currentSchema.getName())) {
            continue;
          }
          schemas.add(currentSchema);
        }


        final Collection<String> tablesToLoad = tablesToLoadPerSchema.get(s);
        final boolean loadSchema = context.load(currentSchema.getCatalog(), currentSchema.getName());
        // A schema is visited if it is selected itself, if everything is being loaded, if some of
        // its tables were selected, or if some of its procedures were selected.
        if (loadSchema || context.load(null, null) || !tablesToLoad.isEmpty() || !proceduresToLoadPerSchema.get(s).isEmpty()) {
          // With some tables of this schema selected, the join fragment limits every table query
          // to those names; with only loadTables set, the fragment is " and true " and all tables
          // are read.
          if (!tablesToLoad.isEmpty() || context.loadTables()) {
            progress(s, "tables");
            final String join = createCondition(tablesToLoad);
            // The name pattern is applied on the client in retrieveTables and retrieveViews;
            // columns and constraints are attached only to tables left in the list, so rows for
            // filtered-out tables are dropped there.
            final Pattern tablePattern = DatabaseSchemaLoader.getTablePattern(context);
            List<DatabaseTableData> tableList = retrieveTables(t, s, dataSource, join, tablePattern);
            progress(s, "views");
            List<DatabaseTableData> viewList = retrieveViews(t, s, dataSource, join, tablePattern);
            // Columns are read for tables and views alike, while constraints below use only the
            // base-table list, so views never get keys or foreign keys.
            List<DatabaseTableData> allTables = ContainerUtil.concat(tableList, viewList);
            tables.addAll(allTables);
            progress(s, "table columns");
            retrieveColumns(t, s, allTables, join);
            progress(s, "table constraints");
            retrieveTableConstraints(t, s, tableList, join);
          }

          final Collection<String> proceduresToLoad = proceduresToLoadPerSchema.get(s);
          // Same rule as for tables: selected routines of this schema narrow the queries,
          // otherwise loadProcedures decides whether all are read.
          if (!proceduresToLoad.isEmpty() || context.loadProcedures()) {
            final String join = createCondition(proceduresToLoad);
            final Pattern procedurePattern = context.getProcedurePattern();
            progress(s, "routines");
            // Keys are the schema's procedures in query order; each value is the function's return
            // parameter or null for a procedure.
            final Map<DatabaseProcedure, DatabaseParameter> schemaProcedures = retrieveRoutines(t, s, dataSource, join, procedurePattern);
            procedures.addAll(schemaProcedures.keySet());
            progress(s, "routine parameters");
            retrieveRoutineParameters(t, sql, s, schemaProcedures, join);
          }
        }
      }
        // Runs once, inside the session, after every schema has been processed.
        final DataSource.State newState = DatabaseSchemaLoader.mergeState(context, state, schemaFilter, tables, procedures, schemas);
        DatabaseSchemaLoader.updateUI(context, newState);
      }

  // Called from run to show the current step; for example, progress("shop", "tables") shows
  // "fetching tables from shop...".
  public void progress(@NotNull String s, @NotNull String what) {
          indicator.setText("fetching " + what + " from " + s + "...");
        }
      }
    );
  }

  @NotNull
  private static List<DatabaseTableData> retrieveTables(@NotNull DBTransaction t, @NotNull String s, @NotNull final DataSource dataSource, @NotNull String join, @Nullable Pattern tablePattern) {
        List<DatabaseTableData> tables = ContainerUtil.newArrayList();
        SQLQuery<List<Table>> tablesQuery = sql.query("select table_name, table_type from information_schema.tables where table_schema = ? and table_type <> 'VIEW' " +
                                                      String.format(join, "table_name"), RowsCollectors.list(Table.class));
        for (Table tab : t.query(tablesQuery).withParams(s).run()) {
          if (tablePattern != null && !tablePattern.matcher(tab.table_name).matches()) continue;

          final String type = tab.table_type;
          // MySQL's BASE TABLE type is stored as TABLE; any other type text is kept as returned.
          tables.add(new DatabaseTableData(tab.table_name, null, s, StringUtil.equalsIgnoreCase("BASE TABLE", type) ? "TABLE" : type, dataSource));
        }
    return tables;
  }


  /**
   * Row holder for the tables query; field names equal the selected column names.
   */
  static class Table {
      String table_name;
      String table_type;
    }

  /**
   * Builds an SQL filter fragment; the caller fills in the column name via {@code %s}.
   */
  @NotNull
  private static String createCondition(@NotNull final Collection<String> candidates) {
    // An empty candidate list must not narrow the query; this fragment has no %s, so String.format
    // leaves it unchanged.
    if (candidates.isEmpty()) return " and true ";
    return "and %s in (" + StringUtil.join(ContainerUtil.map(candidates, new Function<String, String>() {
      @Override
      public String fun(String s) {
        return "'" + StringUtil.replace(StringUtil.replace(s, "'", "''"), "%", "%%") + "'";
      }
    }), ", ") + ") ";
  }

  @NotNull
  private static List<DatabaseTableData> retrieveViews(@NotNull DBTransaction t, @NotNull String s, @NotNull DataSource dataSource, @NotNull String join, @Nullable Pattern tablePattern) {
    List<DatabaseTableData> result = ContainerUtil.newArrayList();
    final SQLQuery<List<View>> viewsQuery = sql.query("select table_name, view_definition from information_schema.views where table_schema = ? " + String.format(join, "table_name"), RowsCollectors.list(View.class));
    for (View v : t.query(viewsQuery).withParams(s).run()) {
      if (tablePattern != null && !tablePattern.matcher(v.table_name).matches()) continue;
      result.add(new DatabaseTableData(v.table_name, null, s, "view", dataSource));
    }
    return result;
  }

  /**
   * Row holder for the views query, with fields named after its columns.
   */
  static class View {
      String table_name;
      String view_definition;
    }

  /**
   * Rows are ordered by table and ordinal position, so each table's columns are appended in
   * definition order. Columns of tables not in the list are skipped.
   */
  private static void retrieveColumns(@NotNull DBTransaction t, @NotNull String s, @NotNull List<DatabaseTableData> tables, @NotNull String join) {
    final SQLQuery<List<Column>> columnsQuery = sql.query("select column_name, column_type, column_default, table_name, data_type, column_comment, is_nullable, extra, numeric_precision, numeric_scale, character_maximum_length from information_schema.columns where table_schema = ? " + String.format(join, "table_name") + "order by table_name, ordinal_position", RowsCollectors.list(Column.class));
    for (Column c : t.query(columnsQuery).withParams(s).run()) {
      DatabaseTableData table = find(tables, c.table_name);
      if (table == null) continue;
      boolean nullable = "YES".equals(c.is_nullable);
      // The JDBC type comes from data_type, the bare type name, while column_type keeps the full
      // declaration that is stored as the column's type text.
      int jdbc = MysqlDialect.INSTANCE.getJavaTypeForNativeType(c.data_type);
      // Numeric columns use numeric_precision; when it is empty, the character length is used.
      // Example: varchar(40) gives 40 and scale 0; decimal(10,2) gives precision 10 and scale 2. A
      // missing or unparseable value becomes 0.
      int precision = StringUtil.parseInt(StringUtil.isEmpty(c.numeric_precision) ? c.character_maximum_length : c.numeric_precision, 0);
      int scale = StringUtil.parseInt(c.numeric_scale, 0);

      DatabaseTableFieldData column = new DatabaseTableFieldData(c.column_name, c.column_type, jdbc, precision, scale, nullable, table);

      final String def = c.column_default;
      DataSourceInfo source = table.getDataSource();
      // The branch is chosen from the product name reported by the data source info; when that
      // info is null, a non-null default takes the quoting branch below.
      if (def != null && source != null && StringUtil.containsIgnoreCase(StringUtil.notNullize(source.getDatabaseProductName()), "mariadb")) {
        // MariaDB gives the default as SQL: a literal in quotes, and NULL for a column whose default is null
        if (!"NULL".equals(def)) column.setDefault(def);
      }
      else if (def != null) {
        // MySQL gives the raw value: it is wrapped in single quotes, whatever the column type, and any
        // quotes inside it are left as they are.
        column.setDefault("'" + def + "'");
      }

      // Only an extra value that is exactly auto_increment marks the column.
      if ("auto_increment".equals(c.extra)) {
        table.getAutoIncrement().add(column.getName());
      }

      table.getColumns().add(column);
      }
    }


  /**
   * Row holder for the columns query; field names match the selected columns.
   */
  static class Column {
      String column_name;
      String column_type;
      String column_default;
      String table_name;
      String data_type;
      String column_comment;
      String is_nullable;
      String extra;
      String numeric_precision;
      String numeric_scale;
      String character_maximum_length;
    }

  /**
   * The group by yields one row per constraint. Its key columns are joined with newlines in
   * ordinal order, and the referenced columns in unique-constraint position order. The left join
   * keeps constraints that have no key column rows.
   */
  private static void retrieveTableConstraints(@NotNull DBTransaction t, @NotNull String s, @NotNull List<DatabaseTableData> tables, @NotNull String join) {
    final SQLQuery<List<Constraint>> constraintsQuery = sql.query("select  c.table_schema,  c.table_name,  c.constraint_type,  c.constraint_name,  u.constraint_schema,  u.constraint_name,  u.table_name,  group_concat(u.column_name order by u.ordinal_position separator '\\n' ) as column_names,  u.referenced_table_schema,  u.referenced_table_name,  group_concat(u.referenced_column_name order by u.position_in_unique_constraint separator '\\n') as ref_column_names from information_schema.table_constraints c   left join information_schema.key_column_usage u on      u.constraint_catalog  = c.constraint_catalog  and u.constraint_schema   = c.constraint_schema  and u.constraint_name     = c.constraint_name  and u.table_name = c.table_name  and u.table_schema = c.table_schema where c.table_schema = ? " +
                                                                  String.format(join, "c.table_name") +
                                                                  "group by" +
                                                                  "    c.constraint_catalog" +
                                                                  "  , c.constraint_schema" +
                                                                  "  , c.constraint_name" +
                                                                  "  , c.table_schema" +
                                                                  "  , c.table_name " +

                                                                  "order by" +
                                                                  "    c.table_schema" +
                                                                  "  , c.table_name" +
                                                                  "  , c.constraint_catalog" +
                                                                  "  , c.constraint_schema" +
                                                                  "  , c.constraint_name" +
                                                                  "  , u.ordinal_position" +
                                                                  "  , u.position_in_unique_constraint",
                                                                  RowsCollectors.list(Constraint.class));

    for (Constraint c : t.query(constraintsQuery).withParams(s).run()) {
      DatabaseTableData table = find(tables, c.table_name);
      if (table == null) continue;

      // Splits the newline-joined list back into names; for example, a primary key on (a, b)
      // arrives as "a\nb" and becomes [a, b].
      final String[] colNames = StringUtil.splitByLines(StringUtil.notNullize(c.column_names));
      // The primary key replaces the table's key, and unique constraints are stored as unique
      // indices. Any other constraint type is ignored.
      if ("PRIMARY KEY".equals(c.constraint_type)) {
        DatabaseTableKey key = new DatabaseTableKey(table);
        key.setName(c.constraint_name);
        key.setColumnNames(colNames);
        key.setUnique(true);
        table.setPrimaryKey(key);
      } else if ("FOREIGN KEY".equals(c.constraint_type)) {
        final String[] refColNames = StringUtil.splitByLines(c.ref_column_names);
        // The referenced schema and table come from the key usage rows; the catalog is passed as
        // null.
        final DatabaseForeignKey fk = new DatabaseForeignKey(table, c.constraint_name,
                                                             colNames, c.referenced_table_schema, null, c.referenced_table_name, refColNames);
        table.getForeignKeys().add(fk);
      } else if ("UNIQUE".equals(c.constraint_type)) {
        final DatabaseTableKey unique = new DatabaseTableKey(table);
        unique.setName(c.constraint_name);
        unique.setColumnNames(colNames);
        unique.setUnique(true);
        table.getIndices().add(unique);
      }
    }
  }

  /**
   * Row holder for the constraints query; the result columns it has no field for are not read into
   * it.
   */
  static class Constraint {
      String constraint_name;
      String table_name;
      String constraint_type;
      String column_names;
      String referenced_table_schema;
      String referenced_table_name;
      String ref_column_names;
    }

  @NotNull
  private static Map<DatabaseProcedure, DatabaseParameter> retrieveRoutines(@NotNull DBTransaction t, @NotNull String s, @NotNull DataSource source, String join, Pattern procedurePattern) {
    Map<DatabaseProcedure, DatabaseParameter> result = ContainerUtil.newLinkedHashMap();
    final SQLQuery<List<Routine>> routineQuery = sql.query("select  specific_name, routine_type, routine_definition, routine_comment, dtd_identifier, data_type, numeric_precision, character_maximum_length, numeric_scale from information_schema.routines where routine_schema = ? " + String.format(join, "specific_name"), RowsCollectors.list(Routine.class));
    for (Routine r : t.query(routineQuery).withParams(s).run()) {
      if (procedurePattern != null && !procedurePattern.matcher(r.specific_name).matches()) continue;
      final ProcedureType resultType = getType(r.routine_type);
      DatabaseProcedure procedure = new DatabaseProcedure(r.specific_name, null, s, null, resultType, source);
      procedure.setRemarks(r.routine_comment);

      // A function gets an unnamed RETURN parameter built from the routine's own type columns,
      // with the same precision fallback as for columns.
      if (resultType == ProcedureType.HAS_RESULT) {
        int jdbc = MysqlDialect.INSTANCE.getJavaTypeForNativeType(r.data_type);
        int precision = StringUtil.parseInt(StringUtil.isEmpty(r.numeric_precision) ? r.character_maximum_length : r.numeric_precision, 0);
        int scale = StringUtil.parseInt(r.numeric_scale, 0);
        DatabaseParameter parameter = new DatabaseParameter(ProcedureParameterType.RETURN, "", r.dtd_identifier, jdbc, precision, scale, true, procedure);
        result.put(procedure, parameter);
      } else {
        result.put(procedure, null);
      }
    }
    return result;
  }

  /**
   * Row holder for the routines query, with fields named after its columns.
   */
  static class Routine {
      String specific_name;
      String routine_type;
      String routine_definition;
      String routine_comment;
      String dtd_identifier;
      String data_type;
      String numeric_precision;
      String character_maximum_length;
      String numeric_scale;
    }

  @NotNull
  private static ProcedureType getType(String type) {
    return "FUNCTION".equals(type) ? ProcedureType.HAS_RESULT : "PROCEDURE".equals(type) ? ProcedureType.NO_RESULT : ProcedureType.UNKNOWN;
  }

  /**
   * The position > 0 filter leaves out the function result row at position 0, which
   * retrieveRoutines already turned into the return parameter.
   */
  private static void retrieveRoutineParameters(@NotNull DBTransaction t, @NotNull SQL sql, @NotNull String s, @NotNull Map<DatabaseProcedure, DatabaseParameter> schemaProcedures, @NotNull String join) {
    final SQLQuery<List<Parameter>> parameterQuery =
      sql.query("select specific_name, parameter_name, parameter_mode, dtd_identifier," +
                "data_type, numeric_precision, numeric_scale, character_maximum_length " +
                "from information_schema.parameters where specific_schema = ? and ordinal_position > 0 " + String.format(join, "specific_name") + "order by specific_name, ordinal_position", RowsCollectors.list(Parameter.class));

    // A linked multimap keeps each routine's parameters in the ordinal order of the query.
    MultiMap<DatabaseProcedure, DatabaseParameter> map = new LinkedMultiMap<DatabaseProcedure, DatabaseParameter>();
    for (Parameter r : t.query(parameterQuery).withParams(s).run()) {
      // Parameters of routines missing from the map, for example those removed by the procedure
      // pattern, are skipped.
      DatabaseProcedure procedure = find(schemaProcedures.keySet(), r.specific_name);
      if (procedure == null) continue;
      ProcedureParameterType type = getParameterType(r.parameter_mode);
      final int jdbc = MysqlDialect.INSTANCE.getJavaTypeForNativeType(r.data_type);
      int precision = StringUtil.parseInt(StringUtil.isEmpty(r.numeric_precision) ? r.character_maximum_length : r.numeric_precision, 0);
      int scale = StringUtil.parseInt(r.numeric_scale, 0);
      DatabaseParameter parameter = new DatabaseParameter(type, r.parameter_name, r.dtd_identifier, jdbc, precision, scale, true, procedure);
      map.putValue(procedure, parameter);
    }

    // Each routine gets one prototype, with an empty parameter list when it has none. Indices
    // start at 1, and a function's return parameter is appended last without an index. Example:
    // f(a, b) returning int gives [a#1, b#2, RETURN].
    for (Map.Entry<DatabaseProcedure, DatabaseParameter> entry : schemaProcedures.entrySet()) {
      DatabaseProcedure procedure = entry.getKey();
      DatabaseParameter returnParameter = entry.getValue();
      final Collection<DatabaseParameter> parameters = map.get(procedure);
      int idx = 0;
      for (DatabaseParameter parameter : parameters) {
        parameter.setIndex(++idx);
      }
      if (returnParameter == null) {
        procedure.addPrototype(ContainerUtil.newArrayList(parameters));
      } else {
        final Iterable<DatabaseParameter> concat = ContainerUtil.concat(parameters, ContainerUtil.createMaybeSingletonList(returnParameter));
        procedure.addPrototype(ContainerUtil.newArrayList(concat));
      }
    }
  }

  @NotNull
  private static ProcedureParameterType getParameterType(@Nullable String mode) {
    return "INOUT".equalsIgnoreCase(mode) ? ProcedureParameterType.INOUT : "OUT".equalsIgnoreCase(mode) ? ProcedureParameterType.OUT : ProcedureParameterType.IN;
  }

  /**
   * Row holder for the parameters query, with fields named after its columns.
   */
  static class Parameter {
      String specific_name;
      String parameter_name;
      String parameter_mode;
      String dtd_identifier;
      String data_type;
      String numeric_precision;
      String numeric_scale;
      String character_maximum_length;
    }

  @Nullable
  public static <C extends DatabaseNamedElementInfo> C find(@NotNull Collection<C> collection, @NotNull final String name) {
    return ContainerUtil.find(collection, new Condition<C>() {
      @Override
      public boolean value(@NotNull C c) {
        return Comparing.equal(c.getName(), name);
      }
    });
  }
}
