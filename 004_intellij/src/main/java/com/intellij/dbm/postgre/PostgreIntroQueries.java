/*
 * Gives PostgreIntrospector one prepared query per catalog lookup, each paired with a row
 * collector that fills a small row class with one result row. All query fields are built in field
 * order while the single shared instance is constructed, so every query exists before instance()
 * returns it. Most lookups take the schema name as their parameter and yield a list of rows; the
 * session lookup yields exactly one row. The introspector reads the row fields directly and
 * decides how each value lands in the model.
 */
package com.intellij.dbm.postgre;

import java.sql.Timestamp;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dba.access.RowsCollectors;
import org.jetbrains.dba.sql.SQL;
import org.jetbrains.dba.sql.SQLQuery;

/**
 * PostgreIntroQueries.
 * Provides cached access to introspection queries.
 */
final class PostgreIntroQueries {

  /**
   * Must stay above the query fields: instance initializers run in text order, and each query
   * field calls sql.query, which would hit a null sql if this field came later.
   */
  @NotNull
  private final SQL sql = initializeSQL();

  private static SQL initializeSQL() {
    final SQL sql = new SQL();
    // Binds the SQL object to this class, so the "##postgre-intro:" names given to sql.query can
    // be found among the resources next to it.
    sql.assignResources(PostgreIntroQueries.class);
    return sql;
  }

  //~--- Queries ------------------------------------------------------------------------------
  // Each query is loaded from postgre-intro.sql beside this class; each One* class describes one result row.

  // ##postgre-intro:RetrieveSessionInfo
  static final class OneSessionInfo {
    /**
     * current_schema can be null, and the introspector checks for that; now becomes the model's
     * introspection timestamp.
     */
    String current_database;
    String current_schema;
    String current_user;
    Timestamp now;
    String server_version;
  }
  /**
   * oneRow makes this query return a single OneSessionInfo instead of a list, so run() hands the
   * row back directly.
   */
  final SQLQuery<OneSessionInfo> retrieveSessionInfo = sql.query("##postgre-intro:RetrieveSessionInfo",
      RowsCollectors.oneRow(OneSessionInfo.class));

  // ##postgre-intro:RetrieveAccessibleSchemas
  final SQLQuery<List<String>> retrieveAccessibleSchemas = sql.query("##postgre-intro:RetrieveAccessibleSchemas",
      RowsCollectors.list(String.class));

  // ##postgre-intro:RetrieveSequences
  static final class OneSequence {
    /**
     * The introspector copies min_value, max_value, increment_by, cache_size and object_id onto
     * the model sequence.
     */
    String sequence_name;
    long min_value;
    long max_value;
    long increment_by;
    boolean cycle_flag;
    long cache_size;
    long object_id;
  }
  final SQLQuery<List<OneSequence>> retrieveSequences = sql.query("##postgre-intro:RetrieveSequences",
      RowsCollectors.list(OneSequence.class));

  // ##postgre-intro:RetrieveTables
  static final class OneTable {
    String table_name;
    String comments;
    boolean temporary;
    long object_id;
  }
  final SQLQuery<List<OneTable>> retrieveTables = sql.query("##postgre-intro:RetrieveTables",
      RowsCollectors.list(OneTable.class));

  // ##postgre-intro:RetrieveViews
  static final class OneView {
    String view_name;
    boolean materialized;
    String comments;
    String source_text;
    boolean with_check_option;
    /**
     * Boxed so that a null from the query survives and reaches setModifiable unchanged, unlike the
     * primitive with_check_option.
     */
    Boolean modifiable;
    long object_id;
  }
  final SQLQuery<List<OneView>> retrieveViews = sql.query("##postgre-intro:RetrieveViews",
      RowsCollectors.list(OneView.class));

  // ##postgre-intro:RetrieveColumns
  static final class OneColumn {
    String table_name;
    String column_name;
    String comments;
    /**
     * A null here becomes DataType.UNKNOWN in the introspector.
     */
    String data_type;
    boolean mandatory;
    String default_expression;
  }
  final SQLQuery<List<OneColumn>> retrieveColumns = sql.query("##postgre-intro:RetrieveColumns",
      RowsCollectors.list(OneColumn.class));

  // ##postgre-intro:RetrieveIndices
  static final class OneIndex {
    String table_name;
    String index_name;
    boolean uniqueness;
    boolean clustering;
    String tablespace_name;
    long object_id;
  }
  final SQLQuery<List<OneIndex>> retrieveIndices = sql.query("##postgre-intro:RetrieveIndices",
      RowsCollectors.list(OneIndex.class));

  // ##postgre-intro:RetrieveIndicesColumns
  static final class OneIndexColumn {
    String table_name;
    String index_name;
    String column_name;
    boolean descendant;
  }
  final SQLQuery<List<OneIndexColumn>> retrieveIndicesColumns = sql.query("##postgre-intro:RetrieveIndicesColumns",
      RowsCollectors.list(OneIndexColumn.class));

  // ##postgre-intro:RetrieveKeys
  static final class OneKey {
    String table_name;
    String constraint_name;
    boolean is_pk;
    boolean is_deferrable;
    boolean is_initially_deferred;
    /**
     * Null when the key has no index name, in which case the model key gets no index.
     */
    String index_name;
  }
  final SQLQuery<List<OneKey>> retrieveKeys = sql.query("##postgre-intro:RetrieveKeys",
      RowsCollectors.list(OneKey.class));

  // ##postgre-intro:RetrieveForeignKeys
  static final class OneForeignKey {
    String table_name;
    String constraint_name;
    String ref_schema_name;
    String ref_key_name;
    /**
     * The catalog's one-letter rules: a (no action), r (restrict), c (cascade), n (set null), d (set default).
     */
    char update_rule;
    /**
     * Uses the same letters as update_rule, and both go through ruleOf.
     */
    char delete_rule;
    boolean is_deferrable;
    boolean is_initially_deferred;
  }
  final SQLQuery<List<OneForeignKey>> retrieveForeignKeys = sql.query("##postgre-intro:RetrieveForeignKeys",
      RowsCollectors.list(OneForeignKey.class));

  // ##postgre-intro:RetrieveChecks
  static final class OneCheck {
    String table_name;
    String constraint_name;
    String predicate;
    boolean is_deferrable;
    boolean is_initially_deferred;
  }
  final SQLQuery<List<OneCheck>> retrieveChecks = sql.query("##postgre-intro:RetrieveChecks",
      RowsCollectors.list(OneCheck.class));

  // ##postgre-intro:RetrieveConstraintColumns
  static final class OneConstraintColumn {
    String table_name;
    String constraint_name;
    String column_name;
  }
  final SQLQuery<List<OneConstraintColumn>> retrieveConstraintColumns = sql.query("##postgre-intro:RetrieveConstraintColumns",
      RowsCollectors.list(OneConstraintColumn.class));

  // ##postgre-intro:RetrieveTriggers
  static final class OneTrigger {
    String table_name;
    String trigger_name;
    /**
     * The catalog's bits: 1 for each row, 2 before, 64 instead of; 4 insert, 8 delete, 16 update.
     */
    int trigger_type;
    String source_text;
  }
  final SQLQuery<List<OneTrigger>> retrieveTriggers = sql.query("##postgre-intro:RetrieveTriggers",
      RowsCollectors.list(OneTrigger.class));

  // ##postgre-intro:RetrieveRoutines
  static final class OneRoutine {
    String name;
    /**
     * A single letter that RoutineKind.byChar turns into the model's routine kind.
     */
    char kind;
    long object_id;
    boolean is_deterministic;
    String source_text;
  }
  final SQLQuery<List<OneRoutine>> retrieveRoutines = sql.query("##postgre-intro:RetrieveRoutines",
      RowsCollectors.list(OneRoutine.class));

  // ##postgre-intro:RetrieveRoutineArguments
  static final class OneRoutineArgument {
    String routine_name;
    String arg_name;
    boolean is_surrogate_name;
    /**
     * A single letter for ArgumentDirection.of; when it gives null, the argument becomes IN, and a
     * RETURN direction sends the row to the routine's return slot.
     */
    char arg_direction;
    String data_type;
  }
  final SQLQuery<List<OneRoutineArgument>> retrieveRoutineArguments = sql.query("##postgre-intro:RetrieveRoutineArguments",
      RowsCollectors.list(OneRoutineArgument.class));

  //~--- Instance Management ------------------------------------------------------------------

  /**
   * Variable: singleton instance.
   */
  @Nullable
  private static PostgreIntroQueries instance;

  /**
   * Get or create the instance.
   *
   * @return single instance
   */
  @NotNull
  static PostgreIntroQueries instance() {
    // The first test runs without locking, so later calls skip the synchronized method once the
    // instance exists.
    if (instance == null) {
      ensureInstance();
    }
    assert instance != null;
    return instance;
  }

  /**
   * Tests again under the class lock, so two threads that both saw null still create only one
   * instance.
   */
  private static synchronized void ensureInstance() {
    if (instance == null) {
      instance = new PostgreIntroQueries();
    }
  }

}
