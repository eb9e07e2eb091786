/*
 * Holds the Oracle introspection statements as one lazily created shared object. SQL finds
 * statement texts through the resources of this class, and each field below binds one ##ora-intro
 * name to a row collector: oneRow yields a single row object, and list yields all rows. Each
 * nested One* class is the row type for its query, with fields named like result columns. Several
 * queries come in variants suffixed 10 and 11 that share a row class, leaving the choice to the
 * caller.
 */
package com.intellij.dbm.oracle;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dba.access.RowsCollectors;
import org.jetbrains.dba.sql.SQL;
import org.jetbrains.dba.sql.SQLQuery;

final class OraIntroQueries {
  /**
   * Must stay above the query fields. Field initializers run in textual order and each query
   * initializer calls sql.query, so if sql were declared later it would still be null there.
   */
  @NotNull
  private final SQL sql = initializeSQL();

  private static SQL initializeSQL() {
    SQL sql = new SQL();
    // Ties the SQL object to this class, which is where the ##ora-intro names used by the fields
    // below are looked up.
    sql.assignResources(OraIntroQueries.class);
    return sql;
  }

  @NotNull
  static OraIntroQueries instance() {
    // Unsynchronized fast path once the instance exists; only the first callers go through the
    // lock.
    if (instance == null) {
      ensureInstance();
    }
    assert instance != null;
    return instance;
  }

  private static synchronized void ensureInstance() {
    // Rechecked under the class lock, so threads that raced past the first check still build just
    // one instance.
    if (instance == null) {
      instance = new OraIntroQueries();
    }
  }

  // ##ora-intro:RetrieveSessionInfo
  static final class OneSessionInfo {
    String current_schema;
    String current_user;
    /**
     * java.sql.Timestamp is a Date subclass that also carries nanoseconds, unlike the plain Date
     * fields of the other row classes.
     */
    Timestamp now;
    String oracle_version;
  }
  /**
   * oneRow makes this query return a single OneSessionInfo instead of a list.
   */
  final SQLQuery<OneSessionInfo> retrieveSessionInfo = sql.query("##ora-intro:RetrieveSessionInfo",
      RowsCollectors.oneRow(OneSessionInfo.class));

  // ##ora-intro:RetrieveAccessibleSchemas
  final SQLQuery<List<String>> retrieveAccessibleSchemas = sql.query("##ora-intro:RetrieveAccessibleSchemas",
      RowsCollectors.list(String.class));

  // ##ora-intro:RetrieveSchemaConstructionPeriod
  static final class OneSchemaConstructionPeriod {
    Date created_timestamp;
    Date modified_timestamp;
  }
  final SQLQuery<OneSchemaConstructionPeriod> retrieveSchemaConstructionPeriod = sql.query("##ora-intro:RetrieveSchemaConstructionPeriod",
      RowsCollectors.oneRow(OneSchemaConstructionPeriod.class));

  // ##ora-intro:RetrieveSequences
  static final class OneSequence {
    String sequence_name;
    long min_value;
    long max_value;
    long increment_by;
    boolean cycle_flag;
    boolean order_flag;
    long cache_size;
    long object_id;
    Date created_timestamp;
    Date modified_timestamp;
  }
  final SQLQuery<List<OneSequence>> retrieveSequences = sql.query("##ora-intro:RetrieveSequences",
      RowsCollectors.list(OneSequence.class));

  // ##ora-intro:RetrieveObjectTypes
  static final class OneObjectType {
    String type_name;
    /**
     * The supertype is named by schema and type name as a pair, so it can live in a different
     * schema from the type itself.
     */
    String supertype_schema_name;
    String supertype_name;
    long object_id;
    Date created_timestamp;
    Date modified_timestamp;
  }
  final SQLQuery<List<OneObjectType>> retrieveObjectTypes = sql.query("##ora-intro:RetrieveObjectTypes",
      RowsCollectors.list(OneObjectType.class));

  // ##ora-intro:RetrieveCollectionTypes
  static final class OneCollectionType {
    String type_name;
    char collection_kind;
    int upper_bound;
    /**
     * The element type comes as schema, name, size, scale and size units, the same five-part shape
     * used by the attribute and column rows below.
     */
    String data_type_schema_name;
    String data_type;
    int data_size;
    int data_scale;
    String data_size_units;
    boolean mandatory;
    long object_id;
    Date created_timestamp;
    Date modified_timestamp;
  }
  final SQLQuery<List<OneCollectionType>> retrieveCollectionTypes = sql.query("##ora-intro:RetrieveCollectionTypes",
      RowsCollectors.list(OneCollectionType.class));

  // ##ora-intro:RetrieveObjectTypeAttributes
  static final class OneObjectTypeAttribute {
    /**
     * type_name links each attribute row to its object type, so rows can be matched to those from
     * retrieveObjectTypes.
     */
    String type_name;
    String attr_name;
    String data_type_schema;
    String data_type;
    int data_size;
    int data_scale;
    String data_size_units;
  }
  final SQLQuery<List<OneObjectTypeAttribute>> retrieveObjectTypeAttributes = sql.query("##ora-intro:RetrieveObjectTypeAttributes",
      RowsCollectors.list(OneObjectTypeAttribute.class));

  // ##ora-intro:RetrieveTables
  static final class OneTable {
    String table_name;
    String comments;
    String organization_kind;
    String row_type_schema_name;
    String row_type_name;
    long object_id;
    boolean surrogate;
    Date created_timestamp;
    Date modified_timestamp;
  }
  final SQLQuery<List<OneTable>> retrieveTables = sql.query("##ora-intro:RetrieveTables",
      RowsCollectors.list(OneTable.class));

  // ##ora-intro:RetrieveViews
  static final class OneView {
    String view_name;
    String comments;
    /**
     * A boxed Boolean, unlike every other flag in these row classes, so it can hold null; the
     * primitive flags cannot.
     */
    Boolean modifiable;
    long object_id;
    boolean is_invalid;
    Date created_timestamp;
    Date modified_timestamp;
  }
  /**
   * Two variants of the same view query share OneView; the caller picks one of them.
   */
  final SQLQuery<List<OneView>> retrieveViews10 = sql.query("##ora-intro:RetrieveViews10",
      RowsCollectors.list(OneView.class));
  final SQLQuery<List<OneView>> retrieveViews11 = sql.query("##ora-intro:RetrieveViews11",
      RowsCollectors.list(OneView.class));

  // ##ora-intro:RetrieveColumns
  static final class OneColumn {
    /**
     * Each column row names its table, so rows can be matched to the tables from retrieveTables.
     */
    String table_name;
    String column_name;
    String comments;
    String data_type_schema_name;
    String data_type;
    int data_size;
    int data_scale;
    String data_size_units;
    boolean mandatory;
    String default_expression;
  }
  final SQLQuery<List<OneColumn>> retrieveColumns = sql.query("##ora-intro:RetrieveColumns",
      RowsCollectors.list(OneColumn.class));

  // ##ora-intro:RetrieveIndices
  static final class OneIndex {
    String table_name;
    /**
     * An index is identified by schema plus name, separate from its table's schema; the
     * index-column rows below carry the same table, schema and name for matching.
     */
    String index_schema_name;
    String index_name;
    boolean uniqueness;
    boolean clustering;
    String tablespace_name;
    long object_id;
    boolean surrogate;
    Date created_timestamp;
    Date modified_timestamp;
  }
  final SQLQuery<List<OneIndex>> retrieveIndices = sql.query("##ora-intro:RetrieveIndices",
      RowsCollectors.list(OneIndex.class));

  // ##ora-intro:RetrieveIndicesColumns
  static final class OneIndexColumn {
    String table_name;
    String index_schema_name;
    String index_name;
    String column_name;
    boolean descendant;
  }
  final SQLQuery<List<OneIndexColumn>> retrieveIndicesColumns = sql.query("##ora-intro:RetrieveIndicesColumns",
      RowsCollectors.list(OneIndexColumn.class));

  // ##ora-intro:RetrieveKeys
  static final class OneKey {
    String table_name;
    String constraint_name;
    /**
     * is_surrogate_name, is_deferrable and is_initially_deferred recur in the foreign-key and
     * check rows, so all three constraint kinds share these flags.
     */
    boolean is_surrogate_name;
    boolean is_pk;
    boolean is_deferrable;
    boolean is_initially_deferred;
    /**
     * The key's backing index is named by schema and name, the same pair the index rows above
     * carry.
     */
    String index_schema_name;
    String index_name;
    Date modified_timestamp;
  }
  final SQLQuery<List<OneKey>> retrieveKeys = sql.query("##ora-intro:RetrieveKeys",
      RowsCollectors.list(OneKey.class));

  // ##ora-intro:RetrieveForeignKeys
  static final class OneForeignKey {
    String table_name;
    String constraint_name;
    boolean is_surrogate_name;
    /**
     * The referenced key is given only by schema and constraint name, with no table, so resolving
     * it means finding that key by name.
     */
    String ref_schema_name;
    String ref_key_name;
    boolean cascade_delete;
    boolean is_deferrable;
    boolean is_initially_deferred;
    Date modified_timestamp;
  }
  final SQLQuery<List<OneForeignKey>> retrieveForeignKeys = sql.query("##ora-intro:RetrieveForeignKeys",
      RowsCollectors.list(OneForeignKey.class));

  // ##ora-intro:RetrieveChecks
  static final class OneCheck {
    String table_name;
    String constraint_name;
    boolean is_surrogate_name;
    String predicate;
    boolean is_deferrable;
    boolean is_initially_deferred;
    Date modified_timestamp;
  }
  final SQLQuery<List<OneCheck>> retrieveChecks = sql.query("##ora-intro:RetrieveChecks",
      RowsCollectors.list(OneCheck.class));

  // ##ora-intro:RetrieveConstraintColumns
  static final class OneConstraintColumn {
    /**
     * Rows carry table and constraint name, the same pair the key, foreign-key and check rows
     * hold, which is how they can be matched.
     */
    String table_name;
    String constraint_name;
    String column_name;
  }
  final SQLQuery<List<OneConstraintColumn>> retrieveConstraintColumns = sql.query("##ora-intro:RetrieveConstraintColumns",
      RowsCollectors.list(OneConstraintColumn.class));

  // ##ora-intro:RetrieveTriggers
  static final class OneTrigger {
    String table_name;
    String trigger_name;
    String turn;
    String event;
    String referencing_names;
    String condition;
    String action_type;
    String trigger_description;
    String trigger_body;
    long object_id;
    Date created_timestamp;
    Date modified_timestamp;
  }
  final SQLQuery<List<OneTrigger>> retrieveTriggers = sql.query("##ora-intro:RetrieveTriggers",
      RowsCollectors.list(OneTrigger.class));

  // ##ora-intro:RetrievePackages
  static final class OnePackage {
    String package_name;
    /**
     * Each row is a package or, with is_body set, a package body; both kinds share package_name.
     */
    boolean is_body;
    boolean is_invalid;
    long object_id;
    Date created_timestamp;
    Date modified_timestamp;
  }
  final SQLQuery<List<OnePackage>> retrievePackages = sql.query("##ora-intro:RetrievePackages",
      RowsCollectors.list(OnePackage.class));

  // ##ora-intro:RetrieveInnerRoutines
  static final class OneInnerRoutine {
    /**
     * A single-character code that, together with module_name, identifies the enclosing module.
     */
    char module_kind;
    String module_name;
    String routine_name;
    boolean is_deterministic;
  }
  /**
   * The 10 and 11 variants share OneInnerRoutine and differ only in the statement they name.
   */
  final SQLQuery<List<OneInnerRoutine>> retrieveInnerRoutines10 = sql.query("##ora-intro:RetrieveInnerRoutines10",
      RowsCollectors.list(OneInnerRoutine.class));
  final SQLQuery<List<OneInnerRoutine>> retrieveInnerRoutines11 = sql.query("##ora-intro:RetrieveInnerRoutines11",
      RowsCollectors.list(OneInnerRoutine.class));

  // ##ora-intro:RetrieveInnerRoutineArguments
  static final class OneInnerRoutineArgument {
    /**
     * Rows tie each argument to its routine through package_name and routine_name.
     */
    String package_name;
    String routine_name;
    String arg_name;
    /**
     * Direction comes as a single char, the same as in OneSingleRoutineArgument.
     */
    char arg_direction;
    String data_type_schema_name;
    String data_type;
  }
  final SQLQuery<List<OneInnerRoutineArgument>> retrieveInnerRoutineArguments10 = sql.query("##ora-intro:RetrieveInnerRoutineArguments10",
      RowsCollectors.list(OneInnerRoutineArgument.class));
  final SQLQuery<List<OneInnerRoutineArgument>> retrieveInnerRoutineArguments11 = sql.query("##ora-intro:RetrieveInnerRoutineArguments11",
      RowsCollectors.list(OneInnerRoutineArgument.class));

  // ##ora-intro:RetrieveSingleRoutines
  static final class OneSingleRoutine {
    /**
     * Unlike OneInnerRoutine, a standalone routine row has its own object id, invalid flag and
     * timestamps.
     */
    String name;
    char kind;
    boolean is_invalid;
    long object_id;
    boolean is_deterministic;
    Date created_timestamp;
    Date modified_timestamp;
  }
  final SQLQuery<List<OneSingleRoutine>> retrieveSingleRoutines = sql.query("##ora-intro:RetrieveSingleRoutines",
      RowsCollectors.list(OneSingleRoutine.class));

  // ##ora-intro:RetrieveSingleRoutineArguments
  static final class OneSingleRoutineArgument {
    String routine_name;
    String arg_name;
    char arg_direction;
    String data_type_schema_name;
    String data_type;
  }
  final SQLQuery<List<OneSingleRoutineArgument>> retrieveSingleRoutineArguments10 = sql.query("##ora-intro:RetrieveSingleRoutineArguments10",
      RowsCollectors.list(OneSingleRoutineArgument.class));
  final SQLQuery<List<OneSingleRoutineArgument>> retrieveSingleRoutineArguments11 = sql.query("##ora-intro:RetrieveSingleRoutineArguments11",
      RowsCollectors.list(OneSingleRoutineArgument.class));

  // ##ora-intro:RetrieveViewSources
  static final class OneViewSource {
    /**
     * Pairs view_name with its text, matching OneView rows by name.
     */
    String view_name;
    String text;
  }
  final SQLQuery<List<OneViewSource>> retrieveViewSources = sql.query("##ora-intro:RetrieveViewSources",
      RowsCollectors.list(OneViewSource.class));

  // ##ora-intro:RetrieveSources
  static final class OneSrcLine {
    /**
     * type and name say which object each text belongs to, so one list can hold text from many
     * objects; joining any pieces is left to callers.
     */
    String type;
    String name;
    String text;
  }
  final SQLQuery<List<OneSrcLine>> retrieveSources = sql.query("##ora-intro:RetrieveSources",
      RowsCollectors.list(OneSrcLine.class));

  /**
   * Stays null until the first instance() call; only ensureInstance writes it.
   */
  @Nullable
  private static OraIntroQueries instance;
}
