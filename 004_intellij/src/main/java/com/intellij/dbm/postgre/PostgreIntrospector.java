/*
 * Fills a PostgreModel from a PostgreSQL catalog by running the queries of PostgreIntroQueries
 * through the database facade. Callers must construct it, call init exactly once with an existing
 * model or null, then call introspect, then getModel. introspect reads the session info, works out
 * the schema names in scope, and reads each schema in turn, all inside one transaction. Within a
 * schema, objects are created or found by name before the rows that attach children to them are
 * applied. Because objects are found by name with getOrCreate, running it again over the same
 * model updates existing objects instead of duplicating them.
 */
package com.intellij.dbm.postgre;

import com.intellij.dbm.common.ArgumentDirection;
import com.intellij.dbm.common.BaseIntrospector;
import com.intellij.dbm.common.CascadeRule;
import com.intellij.dbm.common.DataType;
import com.intellij.dbm.common.DbmArgument;
import com.intellij.dbm.common.DbmCheck;
import com.intellij.dbm.common.DbmColumn;
import com.intellij.dbm.common.DbmConstraint;
import com.intellij.dbm.common.DbmDatabase;
import com.intellij.dbm.common.DbmForeignKey;
import com.intellij.dbm.common.DbmIndex;
import com.intellij.dbm.common.DbmKey;
import com.intellij.dbm.common.DbmLikeTable;
import com.intellij.dbm.common.DbmMaterView;
import com.intellij.dbm.common.DbmModel;
import com.intellij.dbm.common.DbmSchema;
import com.intellij.dbm.common.DbmSequence;
import com.intellij.dbm.common.DbmSingleRoutine;
import com.intellij.dbm.common.DbmTable;
import com.intellij.dbm.common.DbmTrigger;
import com.intellij.dbm.common.DbmView;
import com.intellij.dbm.common.IntrospectionOptions;
import com.intellij.dbm.common.RoutineKind;
import com.intellij.dbm.common.TrigEvent;
import com.intellij.dbm.common.TrigTurn;

import java.util.LinkedHashSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dba.access.DBFacade;
import org.jetbrains.dba.access.DBTransaction;
import org.jetbrains.dba.access.InTransactionNoResult;

/**
 * PostgreIntrospector.
 */
public class PostgreIntrospector extends BaseIntrospector {

  /**
   * Holds queries for introspection routines.
   */
  private final PostgreIntroQueries myQueries;
  /**
   * Holds the introspected model.
   */
  private PostgreModel myModel;

  //~--- Initialization -----------------------------------------------------------------------

  /**
   * Constructs the instance and binds it with database facade.
   *
   * @param facade database facade
   */
  public PostgreIntrospector(@NotNull DBFacade facade) {
    // The null check sits in a static helper called in the super argument, because no statement
    // may come before the super call.
    super(requireFacade(facade));
    myQueries = PostgreIntroQueries.instance();
  }

  private static DBFacade requireFacade(DBFacade facade) {
    if (facade == null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "facade", "com/intellij/dbm/postgre/PostgreIntrospector", "<init>"));
    }
    return facade;
  }

  //~--- Methods ------------------------------------------------------------------------------

  /**
   * Initializes the introspector.
   * Must be invoked before any introspection operation.
   *
   * @param model model to fill up, if null, the introspector will create the new model
   */
  @Override
  public void init(@Nullable DbmModel model) {
    if (myInitialized) {
      throw new IllegalStateException("The PostgreIntrospector is already initialized");
    }

    if (model != null) {
      // Any model that is not a PostgreModel fails here with a ClassCastException.
      myModel = (PostgreModel) model;
      // prepareDefaultOptions returns CURRENT_FULL_OPTIONS whatever the model, so both branches
      // end with the same options.
      myOptions = prepareDefaultOptions(model);
    }
    else {
      myModel = new PostgreModel();
      myOptions = IntrospectionOptions.CURRENT_FULL_OPTIONS;
    }

    myInitialized = true;
  }

  private static IntrospectionOptions prepareDefaultOptions(DbmModel model) {
    return IntrospectionOptions.CURRENT_FULL_OPTIONS;
  }

  /**
   * Reads the schemas in scope ("@" is the current schema, "*" every schema the session may use) into the model,
   * in one transaction: objects found are created or updated, and references between schemas are resolved last.
   */
  @Override
  public void introspect() {
    // introspect depends on init having set myModel and myOptions.
    if (!myInitialized) {
      throw new IllegalStateException("PostgreIntrospector is not initialized yet.");
    }
    myFacade.inTransaction(new InTransactionNoResult() {
      @Override
      public void run(@NotNull DBTransaction tran) {
        // finishModifications sits in finally, so the model leaves modification mode even when a
        // query throws partway through.
        myModel.startModifications();
        try {
          introspect(tran);
        }
        finally {
          myModel.finishModifications();
        }
      }
    });
  }

  private void introspect(@NotNull DBTransaction tran) {
    // Read first because it supplies the database name, the current schema for "@" and the
    // timestamp stored at the end.
    PostgreIntroQueries.OneSessionInfo si = tran.query(myQueries.retrieveSessionInfo).run();
    DbmDatabase database = myModel.getCurrentDatabase();
    // Reusing the current database lets a second run update the same tree instead of adding
    // another database.
    if (database == null) {
      database = myModel.createDatabase();
    }
    database.setName(si.current_database);
    if (si.current_schema != null) {
      database.schemas().getOrCreate(si.current_schema);
      myModel.setCurrentSchemaName(si.current_schema);
    }

    // A linked set drops duplicates but keeps scope order; with scope ["@", "public", "*"] and
    // current schema "public", "public" is read once and first, then the other accessible schemas.
    LinkedHashSet<String> schemaNames = new LinkedHashSet<String>();
    for (String s : myOptions.scope) {
      if (s.equals("@")) {
        // With no current schema, "@" contributes nothing.
        if (si.current_schema != null) schemaNames.add(si.current_schema);
      }
      else if (s.equals("*")) {
        schemaNames.addAll(tran.query(myQueries.retrieveAccessibleSchemas).run());
      }
      else {
        schemaNames.add(s);
      }
    }
    for (String schemaName : schemaNames) {
      introspectSchema(tran, database.schemas().getOrCreate(schemaName));
    }
    // Resolution waits until every schema is read and covers all schemas in the model, so a
    // foreign key that names a schema read later in the loop still finds its key.
    for (DbmSchema schema : myModel.getSchemas()) {
      schema.derefAll();
    }
    // Set last, from the server time captured at the start of the run.
    database.setIntrospectionTimestamp(si.now);
  }

  /**
   * Tables and views come before their columns, indices before the keys that use them, and constraints before their
   * columns; routines before their arguments.
   */
  private void introspectSchema(@NotNull DBTransaction tran, @NotNull DbmSchema schema) {
    String s = schema.getName();
    // Each query here takes the schema name as its only parameter.
    for (PostgreIntroQueries.OneSequence seq : tran.query(myQueries.retrieveSequences).withParams(s).run()) {
      DbmSequence sequence = schema.sequences().getOrCreate(seq.sequence_name);
      sequence.setMinValue(seq.min_value);
      sequence.setMaxValue(seq.max_value);
      sequence.setIncrementBy(seq.increment_by);
      sequence.setSessionCacheSize(seq.cache_size);
      sequence.setObjectId(seq.object_id);
    }
    for (PostgreIntroQueries.OneTable tab : tran.query(myQueries.retrieveTables).withParams(s).run()) {
      DbmTable table = schema.tables().getOrCreate(tab.table_name);
      table.setComment(tab.comments);
      table.setTemporary(tab.temporary);
      table.setObjectId(tab.object_id);
    }
    for (PostgreIntroQueries.OneView v : tran.query(myQueries.retrieveViews).withParams(s).run()) {
      // Sources are trimmed only when the options ask for them; otherwise null is stored, which
      // replaces any text an earlier run left.
      String sourceText = myOptions.withSources && v.source_text != null ? v.source_text.trim() : null;
      // Materialized views go to their own collection; only plain views carry the check option and
      // the modifiable flag.
      if (v.materialized) {
        DbmMaterView view = schema.materViews().getOrCreate(v.view_name);
        view.setComment(v.comments);
        view.setSourceText(sourceText);
        view.setObjectId(v.object_id);
      }
      else {
        DbmView view = schema.views().getOrCreate(v.view_name);
        view.setComment(v.comments);
        view.setSourceText(sourceText);
        view.setWithCheckOption(v.with_check_option);
        view.setModifiable(v.modifiable);
        view.setObjectId(v.object_id);
      }
    }
    for (PostgreIntroQueries.OneColumn col : tran.query(myQueries.retrieveColumns).withParams(s).run()) {
      // columns of materialized views are not held by the model
      DbmLikeTable table = schema.getTableOrView(col.table_name);
      // Rows whose table_name matches neither a table nor a view of this schema are skipped.
      if (table == null) continue;
      DbmColumn column = table.columns().getOrCreate(col.column_name);
      column.setComment(col.comments);
      column.setDataType(col.data_type != null ? DataType.of(col.data_type) : DataType.UNKNOWN);
      column.setMandatory(col.mandatory);
      column.setDefaultExpression(col.default_expression);
    }
    // Indices must exist before retrieveConstraints runs, because keys look up their index by
    // name.
    retrieveIndices(tran, schema);
    retrieveConstraints(tran, schema);
    for (PostgreIntroQueries.OneTrigger trig : tran.query(myQueries.retrieveTriggers).withParams(s).run()) {
      DbmLikeTable table = schema.getTableOrView(trig.table_name);
      if (table == null) continue;
      DbmTrigger trigger = table.triggers().getOrCreate(trig.trigger_name);
      // Both the turn and the event are decoded from the same catalog bit set.
      trigger.setTrigTurn(turnOf(trig.trigger_type));
      trigger.setTrigEvent(eventOf(trig.trigger_type));
      trigger.setSourceText(myOptions.withSources ? trig.source_text : null);
    }
    retrieveRoutines(tran, schema);
  }

  private void retrieveIndices(@NotNull DBTransaction tran, @NotNull DbmSchema schema) {
    for (PostgreIntroQueries.OneIndex ind : tran.query(myQueries.retrieveIndices).withParams(schema.getName()).run()) {
      // Only tables are searched, so index rows for any other relation are skipped.
      DbmTable table = schema.tables().get(ind.table_name);
      if (table == null) continue;
      DbmIndex index = table.indices().getOrCreate(ind.index_name);
      index.setUnique(ind.uniqueness);
      index.setClustering(ind.clustering);
      index.setTablespaceName(ind.tablespace_name);
      index.setObjectId(ind.object_id);
      // Resetting the columns in the first loop lets the second loop's addColumn calls rebuild the
      // list, instead of adding to what an earlier run left.
      index.myColumns.clearState();
    }
    for (PostgreIntroQueries.OneIndexColumn ic : tran.query(myQueries.retrieveIndicesColumns).withParams(schema.getName()).run()) {
      DbmTable table = schema.tables().get(ic.table_name);
      // A row for an index the first loop skipped finds no index and is dropped.
      DbmIndex index = table != null ? table.indices().get(ic.index_name) : null;
      // an expression has no column name
      if (index == null || ic.column_name == null) continue;
      index.addColumn(ic.column_name, ic.descendant ? DbmIndex.DESC : DbmIndex.ASC);
    }
  }

  private void retrieveConstraints(@NotNull DBTransaction tran, @NotNull DbmSchema schema) {
    String s = schema.getName();
    for (PostgreIntroQueries.OneKey k : tran.query(myQueries.retrieveKeys).withParams(s).run()) {
      DbmTable table = schema.tables().get(k.table_name);
      if (table == null) continue;
      DbmKey key = table.keys().getOrCreate(k.constraint_name);
      key.setPrimary(k.is_pk);
      key.setDeferrable(k.is_deferrable);
      key.setInitiallyDeferred(k.is_initially_deferred);
      // Works only because retrieveIndices ran first; a name not found among the table's indices
      // leaves the key without an index.
      key.setIndex(k.index_name != null ? table.indices().get(k.index_name) : null);
      // Keys, foreign keys and checks each clear their columns here, and the constraint-column
      // query at the end of this method refills all three kinds.
      key.myColumns.clearState();
    }
    for (PostgreIntroQueries.OneForeignKey fk : tran.query(myQueries.retrieveForeignKeys).withParams(s).run()) {
      DbmTable table = schema.tables().get(fk.table_name);
      if (table == null) continue;
      DbmForeignKey fkey = table.foreignKeys().getOrCreate(fk.constraint_name);
      // kept as "schema.key" text until the referenced schema is read, then resolved by derefAll
      fkey.refKey.set(fk.ref_schema_name + '.' + fk.ref_key_name);
      fkey.setDeferrable(fk.is_deferrable);
      fkey.setInitiallyDeferred(fk.is_initially_deferred);
      fkey.setCascadeUpdateRule(ruleOf(fk.update_rule));
      fkey.setCascadeDeleteRule(ruleOf(fk.delete_rule));
      fkey.myColumns.clearState();
    }
    for (PostgreIntroQueries.OneCheck ck : tran.query(myQueries.retrieveChecks).withParams(s).run()) {
      DbmTable table = schema.tables().get(ck.table_name);
      if (table == null) continue;
      DbmCheck check = table.checks().getOrCreate(ck.constraint_name);
      check.setPredicate(ck.predicate);
      check.setDeferrable(ck.is_deferrable);
      check.setInitiallyDeferred(ck.is_initially_deferred);
      check.myColumns.clearState();
    }
    // Runs after the three loops above, so every constraint's columns were just cleared and are
    // filled only from this query.
    for (PostgreIntroQueries.OneConstraintColumn cc : tran.query(myQueries.retrieveConstraintColumns).withParams(s).run()) {
      DbmTable table = schema.tables().get(cc.table_name);
      DbmConstraint constraint = table != null ? table.getConstraint(cc.constraint_name) : null;
      if (constraint != null) constraint.myColumns.add(cc.column_name);
    }
  }

  private void retrieveRoutines(@NotNull DBTransaction tran, @NotNull DbmSchema schema) {
    String s = schema.getName();
    for (PostgreIntroQueries.OneRoutine r : tran.query(myQueries.retrieveRoutines).withParams(s).run()) {
      // overloads share a name, and so one routine of the model
      DbmSingleRoutine routine = schema.routines().getOrCreate(r.name);
      // Overloads share one model routine, so each later row for the same name overwrites the
      // kind, object id, determinism and source of the earlier one.
      routine.setRoutineKind(RoutineKind.byChar(r.kind));
      routine.setObjectId(r.object_id);
      routine.setDeterministic(r.is_deterministic);
      routine.setSourceText(myOptions.withSources ? r.source_text : null);
    }
    for (PostgreIntroQueries.OneRoutineArgument a : tran.query(myQueries.retrieveRoutineArguments).withParams(s).run()) {
      DbmSingleRoutine routine = schema.routines().get(a.routine_name);
      // Arguments of routines not found by name are skipped.
      if (routine == null) continue;
      ArgumentDirection direction = ArgumentDirection.of(a.arg_direction);
      DbmArgument argument;
      // The return value fills the routine's single return slot rather than a named argument, so
      // its name and surrogate flag are not recorded.
      if (direction == ArgumentDirection.RETURN) {
        argument = routine.getOrCreateReturnArgument();
      }
      else {
        argument = routine.arguments().getOrCreate(a.arg_name);
        argument.setNameSurrogate(a.is_surrogate_name);
        // An unrecognized direction letter is stored as IN.
        argument.setDirection(direction != null ? direction : ArgumentDirection.IN);
      }
      argument.setDataType(a.data_type != null ? DataType.of(a.data_type) : DataType.UNKNOWN);
    }
  }

  @NotNull
  private static CascadeRule ruleOf(char rule) {
    // For example, 'c' gives delete and 'n' gives set_null; 'a', 'r' and any other letter all give
    // restrict.
    switch (rule) {
      case 'c': return CascadeRule.delete;
      case 'n': return CascadeRule.set_null;
      case 'd': return CascadeRule.set_default;
      default: return CascadeRule.restrict;
    }
  }

  @NotNull
  private static TrigTurn turnOf(int type) {
    // For example, type 7 (1 + 2 + 4) has the row and before bits and gives BEFORE_ROW; bit 64 is
    // tested first, so INSTEAD_OF wins over the others.
    boolean row = (type & 1) != 0;
    if ((type & 64) != 0) return TrigTurn.INSTEAD_OF;
    if ((type & 2) != 0) return row ? TrigTurn.BEFORE_ROW : TrigTurn.BEFORE_STMT;
    return row ? TrigTurn.AFTER_ROW : TrigTurn.AFTER_STMT;
  }

  /** The one event that fires the trigger; null when several do (the source text tells them). */
  @Nullable
  private static TrigEvent eventOf(int type) {
    // For example, type 7 masks to 4 and gives INSERT, while type 29 (1 + 4 + 8 + 16) masks to 28,
    // matches no case and gives null.
    int events = type & (4 | 8 | 16);
    switch (events) {
      case 4: return TrigEvent.INSERT;
      case 8: return TrigEvent.DELETE;
      case 16: return TrigEvent.UPDATE;
      default: return null;
    }
  }

  /**
   * Returns the introspected model.
   *
   * @return the introspected model
   */
  @Override
  @NotNull
  public DbmModel getModel() {
    // myModel is set only by init, so calling this before init throws.
    if (myModel == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/dbm/postgre/PostgreIntrospector", "getModel"));
    }
    return myModel;
  }

}
