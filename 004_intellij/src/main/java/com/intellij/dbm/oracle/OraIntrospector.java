/*
 * Reads Oracle data-dictionary metadata into an OraModel, creating or updating databases, schemas
 * and their objects through transactional queries. init must be called once before introspect; it
 * picks the target model and the options. introspect runs three phases. The first reads session
 * info, fixes the server version, the time lower bound and the schema list into fields. The second
 * makes a chain of per-schema transactions whose order matters, because later steps look up
 * objects that earlier steps created. The last stamps the database with the start time and calls
 * derefAll on every schema.
 */
package com.intellij.dbm.oracle;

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
import com.intellij.dbm.common.DbmInnerRoutine;
import com.intellij.dbm.common.DbmKey;
import com.intellij.dbm.common.DbmLikeTable;
import com.intellij.dbm.common.DbmModel;
import com.intellij.dbm.common.DbmRoutine;
import com.intellij.dbm.common.DbmSchema;
import com.intellij.dbm.common.DbmSingleRoutine;
import com.intellij.dbm.common.DbmSourceAware;
import com.intellij.dbm.common.DbmView;
import com.intellij.dbm.common.IntrospectionOptions;
import com.intellij.dbm.common.RoutineKind;
import com.intellij.dbm.common.SizeUnit;
import com.intellij.dbm.common.TableOrganization;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dba.access.DBFacade;
import org.jetbrains.dba.access.DBTransaction;
import org.jetbrains.dba.access.InTransactionNoResult;
import org.jetbrains.dba.sql.SQLQuery;
import org.jetbrains.dba.utils.Version;

/**
 * Holds per-run state in fields that introspectDatabaseAndSchemas fills and that the per-schema
 * retrieval methods read, so one instance should not run two introspections at once.
 */
public class OraIntrospector extends BaseIntrospector {
  /**
   * Shared set of prepared queries; the retrieve methods run these through the current
   * transaction.
   */
  @NotNull
  private final OraIntroQueries myQueries;
  /**
   * Target model, either supplied to init or newly created there; every worker mutates this
   * instance.
   */
  private OraModel myModel;
  @NotNull
  private Version myOracleVersion = Version.of(0);
  /**
   * Server-side "now" from the session info, written into the database as its introspection
   * timestamp during postProcess.
   */
  private transient Timestamp myBeginIntrospectionTime;
  /**
   * Lower bound passed as the second parameter of every per-schema query and compared against each
   * schema's modified time to decide whether to skip it.
   */
  private transient Timestamp myFromTime;
  /**
   * Ordered and duplicate-free, so a schema named both by "@" and explicitly is processed only
   * once, in first-seen order.
   */
  private final LinkedHashSet<String> myIntrospectingSchemaNames = new LinkedHashSet<String>();

  public OraIntrospector(@NotNull DBFacade facade) {
    super(facade);
    myQueries = OraIntroQueries.instance();
  }

  /**
   * Accepts one call only. With a model, options come from its current schemas; with null, a fresh
   * model gets the full default options.
   */
  @Override
  public void init(@Nullable DbmModel model) {
    if (myInitialized) {
      throw new IllegalStateException("The OraIntrospector is already initialized");
    }

    if (model != null) {
      myModel = (OraModel)model;
      myOptions = prepareDefaultOptions(model);
    }
    else {
      myModel = createNewModel();
      myOptions = IntrospectionOptions.CURRENT_FULL_OPTIONS;
    }
    myInitialized = true;
  }

  /**
   * Scope is "@" followed by the names of every schema already in the current database, and the
   * run is incremental only when such a database exists. For example, a model whose database holds
   * schemas A and B yields scope ["@", "A", "B"] with incremental true; a model without a current
   * database yields ["@"] with incremental false.
   */
  @NotNull
  private static IntrospectionOptions prepareDefaultOptions(@NotNull DbmModel model) {
    List<String> schemaNames = new ArrayList<String>();
    schemaNames.add("@");
    DbmDatabase currentDatabase = model.getCurrentDatabase();
    boolean incremental = false;
    if (currentDatabase != null) {
      schemaNames.addAll(currentDatabase.schemas().getNames());
      incremental = true;
    }
    return IntrospectionOptions.of(schemaNames, incremental, true);
  }

  /**
   * Identity is a random UUID and the label embeds the local creation time, so two new models
   * never share an identity.
   */
  private static OraModel createNewModel() {
    OraModel model = new OraModel();
    model.setModelIdentity(UUID.randomUUID().toString(), "Oracle Model of " + new Date().toString());
    return model;
  }

  @Override
  @NotNull
  public OraModel getModel() {
    return myModel;
  }

  /**
   * Runs the worker inside one facade transaction. It brackets it with startModifications and
   * finishModifications, using finally so the model leaves modification mode even when the worker
   * throws; the exception still propagates through the transaction.
   */
  private void work(@NotNull final ModelWorker worker) {
    myFacade.inTransaction(new InTransactionNoResult() {
      public void run(@NotNull DBTransaction tran) {
        myModel.startModifications();
        try {
          worker.working(tran, myModel);
        }
        finally {
          myModel.finishModifications();
        }
      }
    });
  }

  /**
   * Each call is a separate transaction. The schema object is looked up again inside it by name,
   * so the same model instance is reached through getOrCreateSchema every time.
   */
  private void workWithSchema(@NotNull final String schemaName, @NotNull final SchemaWorker worker) {
    work(new ModelWorker() {
      @Override
      public void working(DBTransaction tran, OraModel model) {
        final OraSchema schema = getOrCreateSchema(model, schemaName);
        worker.working(tran, schema);
      }
    });
  }

  /**
   * Phase order is fixed: schema names, version and time bound must be set before per-schema
   * retrieval reads them, and postProcess asserts the start time was captured.
   */
  @Override
  public void introspect() {
    if (!myInitialized) {
      throw new IllegalStateException("OraIntrospector is not initialized yet.");
    }
    introspectDatabaseAndSchemas();
    introspectAllSchemasObjects();
    postProcess();
  }

  private void introspectDatabaseAndSchemas() {
    work(new ModelWorker() {
      @Override
      public void working(DBTransaction tran, OraModel model) {
        introspectDatabaseAndSchemas(tran, model);
      }
    });
  }

  /**
   * Ensures a current database exists, then reads session info (current schema, user, version and
   * server time) in the same transaction.
   */
  private void introspectDatabaseAndSchemas(DBTransaction tran, OraModel model)
  {
    DbmDatabase db = model.getCurrentDatabase();
    if (db == null) {
      db = model.createDatabase();
      assert model.getCurrentDatabase() == db;
    }
    final DbmDatabase database = db;
    OraIntroQueries.OneSessionInfo si = tran.query(myQueries.retrieveSessionInfo).run();
    // Registers the session's current schema in the model and records it as the model's current
    // schema name.
    if (si.current_schema != null) {
      database.schemas().getOrCreate(si.current_schema);
      model.setCurrentSchemaName(si.current_schema);
    }
    if (si.oracle_version != null) {
      // A version string Version.of cannot parse is swallowed, keeping the previous value, which
      // starts as 0.
      try {
        myOracleVersion = Version.of(si.oracle_version);
      }
      catch (Exception e) {
        // just leave 'myOracleVersion' be unknown
      }
    }
    myBeginIntrospectionTime = si.now;

    final Date lastIntrospection = database.getIntrospectionTimestamp();
    final Timestamp lastTimestamp = timestampOf(lastIntrospection);
    // A non-incremental run, or a database never introspected before, uses a fixed early bound of
    // 24*3600*1000 ms after the epoch (86,400,000 ms, one day). Otherwise the run continues from
    // the last stored introspection time.
    myFromTime = lastTimestamp != null && myOptions.incremental ? lastTimestamp : new Timestamp(24 * 3600 * 1000L);

    // Cleared so a repeated introspect call does not keep schemas from an earlier run's scope.
    myIntrospectingSchemaNames.clear();
    // Scope tokens: "@" expands to the session's current schema and current user (one entry if
    // they are equal), "*" expands to the accessible-schemas query result, and any other token is
    // taken as a literal schema name.
    for (String s : myOptions.scope) {
      if (s.equals("@")) {
        if (si.current_schema != null) {
          myIntrospectingSchemaNames.add(si.current_schema);
        }
        if (si.current_user != null) {
          myIntrospectingSchemaNames.add(si.current_user);
        }
      }
      else if (s.equals("*")) {
        Collection<String> schemaNames = tran.query(myQueries.retrieveAccessibleSchemas).run();
        myIntrospectingSchemaNames.addAll(schemaNames);
      }
      else {
        myIntrospectingSchemaNames.add(s);
      }
    }
    // Creates every target schema in the model even if it later yields no objects or is skipped as
    // unchanged.
    for (String schemaName : myIntrospectingSchemaNames) {
      model.getCurrentDatabase().schemas().getOrCreate(schemaName);
    }
  }

  /**
   * Converts to the JDBC Timestamp type expected as a query parameter; null stays null so the
   * caller can fall back to the early bound.
   */
  private static Timestamp timestampOf(Date date) {
    return date == null ? null : new Timestamp(date.getTime());
  }

  private void introspectAllSchemasObjects() {
    for (String schemaName : myIntrospectingSchemaNames) {
      introspectOneSchemaObjects(schemaName);
    }
  }

  /**
   * The first transaction refreshes the schema's created and modified times. If the schema was
   * last modified before myFromTime, the remaining transactions are skipped. For example, with a
   * bound at 10:00 and a schema modified at 09:30, nothing else is queried; a null modified time
   * never skips. Otherwise the groups run in a fixed order so lookups in later groups find objects
   * made earlier.
   */
  private void introspectOneSchemaObjects(final String schemaName) {
    // we use 1-element boolean array as a substitute of local function variable
    final boolean[] toStop = {false};
    workWithSchema(schemaName, new SchemaWorker() {
      @Override
      public void working(DBTransaction tran, final OraSchema schema) {
        retrieveSchemaConstructionPeriod(tran, schema);
        Date modifiedTimestamp = schema.getModifiedTimestamp();
        // The result crosses out of the anonymous worker through the array because the flag is
        // assigned inside it and read after workWithSchema returns.
        toStop[0] = modifiedTimestamp != null && modifiedTimestamp.before(myFromTime);
      }
    });
    if (toStop[0]) return;
    // Sequences and types come first; collection types depend on the version read earlier, and
    // attributes can attach to object types just created.
    workWithSchema(schemaName, new SchemaWorker() {
      @Override
      public void working(DBTransaction tran, final OraSchema schema) {
        retrieveSequences(tran, schema, myFromTime);
        retrieveObjectTypes(tran, schema, myFromTime);
        retrieveCollectionTypes(tran, schema, myFromTime);
        retrieveObjectTypeAttributes(tran, schema, myFromTime);
      }
    });
    // Tables must be in the model before columns, indices and constraints are attached to them.
    workWithSchema(schemaName, new SchemaWorker() {
      @Override
      public void working(DBTransaction tran, final OraSchema schema) {
        retrieveTables(tran, schema, myFromTime);
      }
    });
    workWithSchema(schemaName, new SchemaWorker() {
      @Override
      public void working(DBTransaction tran, final OraSchema schema) {
        retrieveViews(tran, schema, myFromTime);
      }
    });
    // Runs after tables and views exist because retrieveColumns drops rows whose owner
    // getTableOrView cannot find.
    workWithSchema(schemaName, new SchemaWorker() {
      @Override
      public void working(DBTransaction tran, final OraSchema schema) {
        retrieveColumns(tran, schema, myFromTime);
      }
    });
    // Order inside this group matters. Keys and index columns refer to indices by name.
    // retrieveConstraintColumns uses getConstraint, which finds only keys, foreign keys and checks
    // already present, so it runs last.
    workWithSchema(schemaName, new SchemaWorker() {
      @Override
      public void working(DBTransaction tran, final OraSchema schema) {
        retrieveIndices(tran, schema, myFromTime);
        retrieveIndicesColumns(tran, schema, myFromTime);
        retrieveKeys(tran, schema, myFromTime);
        retrieveForeignKeys(tran, schema, myFromTime);
        retrieveChecks(tran, schema, myFromTime);
        retrieveConstraintColumns(tran, schema, myFromTime);
      }
    });
    // Packages precede inner routines because module lookup there uses get, not getOrCreate. Each
    // routine step precedes its argument step for the same reason.
    workWithSchema(schemaName, new SchemaWorker() {
      @Override
      public void working(DBTransaction tran, final OraSchema schema) {
        retrieveTriggers(tran, schema, myFromTime);
        retrievePackages(tran, schema, myFromTime);
        retrieveInnerRoutines(tran, schema, myFromTime);
        retrieveInnerRoutinesArguments(tran, schema, myFromTime);
        retrieveSingleRoutines(tran, schema, myFromTime);
        retrieveSingleRoutinesArguments(tran, schema, myFromTime);
      }
    });
    // Sources are fetched only when the options ask for them, in a final transaction after every
    // object they attach to.
    if (myOptions.withSources) {
      workWithSchema(schemaName, new SchemaWorker() {
        @Override
        public void working(DBTransaction tran, final OraSchema schema) {
          retrieveViewSources(tran, schema, myFromTime);
          retrieveSources(tran, schema, myFromTime);
        }
      });
    }
  }

  private void postProcess() {
    work(new ModelWorker() {
      @Override
      public void working(DBTransaction tran, final OraModel model) {
        postProcess(model);
      }
    });
  }

  /**
   * Stores the start time captured before any retrieval, not the finish time, so changes made
   * while this run was reading fall at or after the next incremental run's lower bound. derefAll
   * is called on every schema in the model, including ones outside this run's scope.
   */
  private void postProcess(final OraModel model)
  {
    final DbmDatabase database = model.getCurrentDatabase();
    assert database != null;
    assert myBeginIntrospectionTime != null;
    database.setIntrospectionTimestamp(myBeginIntrospectionTime);

    for (DbmSchema schema : model.getSchemas()) {
      schema.derefAll();
    }
  }

  /**
   * Expects the query to return exactly one row for the schema name; its two timestamps drive the
   * skip decision in introspectOneSchemaObjects.
   */
  private void retrieveSchemaConstructionPeriod(@NotNull DBTransaction tran, @NotNull OraSchema schema) {
    OraIntroQueries.OneSchemaConstructionPeriod period =
      tran.query(myQueries.retrieveSchemaConstructionPeriod)
          .withParams(schema.getName())
          .run();
    schema.setCreatedAndModifiedTimestamps(period.created_timestamp, period.modified_timestamp);
  }

  /**
   * Relies on introspectDatabaseAndSchemas having created the current database; the assert guards
   * that order.
   */
  @NotNull
  private static OraSchema getOrCreateSchema(@NotNull OraModel model, @NotNull String schemaName) {
    DbmDatabase database = model.getCurrentDatabase();
    assert database != null;
    return (OraSchema)database.schemas().getOrCreate(schemaName);
  }

  /**
   * getOrCreate lets a re-run update existing sequences in place. Each returned row overwrites
   * bounds, increment, order and cycle flags, cache size and timestamps.
   */
  private void retrieveSequences(@NotNull DBTransaction tran, @NotNull OraSchema schema,
                                 @NotNull Timestamp fromTimestamp)
  {
    List<OraIntroQueries.OneSequence> seqs = tran.query(myQueries.retrieveSequences)
        .withParams(schema.getName(), fromTimestamp)
        .run();

    for (OraIntroQueries.OneSequence seq : seqs) {
      OraSequence sequence = (OraSequence)schema.sequences().getOrCreate(seq.sequence_name);
      sequence.setMinValue(seq.min_value);
      sequence.setMaxValue(seq.max_value);
      sequence.setIncrementBy(seq.increment_by);
      sequence.setOrdered(seq.order_flag);
      sequence.setCycled(seq.cycle_flag);
      sequence.setSessionCacheSize(seq.cache_size);
      sequence.setCreatedAndModifiedTimestamps(seq.created_timestamp, seq.modified_timestamp);
    }
  }

  /**
   * A supertype may live in another schema. It is created there by name as a placeholder if
   * needed, so the superObject link can be set before that schema is processed. A row with no
   * supertype clears the link to null.
   */
  private void retrieveObjectTypes(@NotNull DBTransaction tran, @NotNull OraSchema schema,
                                   @NotNull Timestamp fromTimestamp)
  {
    List<OraIntroQueries.OneObjectType> ots = tran.query(myQueries.retrieveObjectTypes)
        .withParams(schema.getName(), fromTimestamp)
        .run();

    for (OraIntroQueries.OneObjectType ot : ots) {
      OraObjectType superObjectType = null;
      if (ot.supertype_schema_name != null && ot.supertype_name != null) {
        OraSchema superSchema = (OraSchema)schema.database.schemas().getOrCreate(ot.supertype_schema_name);
        superObjectType = superSchema.myObjectTypes.getOrCreate(ot.supertype_name);
      }
      OraObjectType oType = schema.myObjectTypes.getOrCreate(ot.type_name);
      oType.superObject.setObject(superObjectType);
      oType.setCreatedAndModifiedTimestamps(ot.created_timestamp, ot.modified_timestamp);
    }
  }

  /**
   * The version 0 fallback also lands here and skips collection types.
   */
  private void retrieveCollectionTypes(@NotNull DBTransaction tran, @NotNull OraSchema schema,
                                       @NotNull Timestamp fromTimestamp)
  {
    // note: introspection only 11g++
    if (!myOracleVersion.isOrGreater(11)) return;
    List<OraIntroQueries.OneCollectionType> cts = tran.query(myQueries.retrieveCollectionTypes)
        .withParams(schema.getName(), fromTimestamp)
        .run();

    // collection_kind 'A' marks an array; any other code is stored as not an array. The element
    // type is built by makeDataType like a column type.
    for (OraIntroQueries.OneCollectionType ct : cts) {
      OraCollectionType cType = schema.myCollectionTypes.getOrCreate(ct.type_name);
      cType.setArray(ct.collection_kind == 'A');
      cType.setUpperBound(ct.upper_bound);
      DataType type = makeDataType(ct.data_type_schema_name, ct.data_type,
                                   ct.data_size, ct.data_scale, ct.data_size_units);
      cType.setElementType(type);
      cType.setCreatedAndModifiedTimestamps(ct.created_timestamp, ct.modified_timestamp);
    }
  }

  private void retrieveObjectTypeAttributes(@NotNull DBTransaction tran, @NotNull OraSchema schema,
                                            @NotNull Timestamp fromTimestamp)
  {
    List<OraIntroQueries.OneObjectTypeAttribute> attrs = tran.query(myQueries.retrieveObjectTypeAttributes)
        .withParams(schema.getName(), fromTimestamp)
        .run();

    // The owning object type is made with getOrCreate, so an attribute row for a type not returned
    // by retrieveObjectTypes still creates that type.
    for (OraIntroQueries.OneObjectTypeAttribute ota : attrs) {
      OraObjectType ot = schema.myObjectTypes.getOrCreate(ota.type_name);
      OraModuleAttribute attr = (OraModuleAttribute)ot.attributes().getOrCreate(ota.attr_name);
      DataType type = makeDataType(ota.data_type_schema, ota.data_type, ota.data_size, ota.data_scale, ota.data_size_units);
      attr.setType(type);
    }
  }

  private void retrieveTables(@NotNull DBTransaction tran, @NotNull OraSchema schema, @NotNull Timestamp fromTimestamp) {
    List<OraIntroQueries.OneTable> rows = tran.query(myQueries.retrieveTables)
        .withParams(schema.getName(), fromTimestamp)
        .run();
    // Organization is mapped from the dictionary code by TableOrganization.byCode. The row object
    // type is set only when a type name is present, so a plain table keeps whatever it had before.
    for (OraIntroQueries.OneTable tab : rows) {
      OraTable table = (OraTable)schema.tables().getOrCreate(tab.table_name);
      table.setComment(tab.comments);
      table.setOrganization(TableOrganization.byCode(tab.organization_kind));
      table.setObjectId(tab.object_id);
      table.setCreatedAndModifiedTimestamps(tab.created_timestamp, tab.modified_timestamp);
      if (tab.row_type_name != null) {
        table.setRowObjectType(tab.row_type_schema_name, tab.row_type_name);
      }
    }
  }

  private void retrieveViews(@NotNull DBTransaction tran, @NotNull OraSchema schema, @NotNull Timestamp fromTimestamp) {
    // Version 11 or later uses the "11" query, anything else including unknown uses the "10"
    // query; both produce the same row class.
    SQLQuery<List<OraIntroQueries.OneView>> query = myOracleVersion.isOrGreater(11) ?
                                                    myQueries.retrieveViews11 : myQueries.retrieveViews10;
    List<OraIntroQueries.OneView> rows = tran.query(query)
        .withParams(schema.getName(), fromTimestamp)
        .run();
    for (OraIntroQueries.OneView v : rows) {
      OraView view = (OraView)schema.views().getOrCreate(v.view_name);
      view.setComment(v.comments);
      view.setModifiable(v.modifiable);
      view.setObjectId(v.object_id);
      view.setInvalid(v.is_invalid);
      view.setCreatedAndModifiedTimestamps(v.created_timestamp, v.modified_timestamp);
    }
  }

  private void retrieveColumns(@NotNull DBTransaction tran, @NotNull OraSchema schema, @NotNull Timestamp fromTimestamp) {
    List<OraIntroQueries.OneColumn> rows = tran.query(myQueries.retrieveColumns)
        .withParams(schema.getName(), fromTimestamp)
        .run();
    // Rows whose owner is neither a known table nor a known view are dropped rather than creating
    // a table.
    for (OraIntroQueries.OneColumn col : rows) {
      DbmLikeTable table = schema.getTableOrView(col.table_name);
      if (table == null) {
        continue;
      }
      DbmColumn column = (DbmColumn)table.columns().getOrCreate(col.column_name);
      column.setComment(col.comments);
      DataType type = makeDataType(col.data_type_schema_name, col.data_type, col.data_size, col.data_scale, col.data_size_units);
      column.setDataType(type);
      column.setMandatory(col.mandatory);
      // The default is trimmed, and a blank result is not stored, so an existing default is left
      // unchanged. For example "  SYSDATE \n" is stored as "SYSDATE", while "   " is ignored.
      if (col.default_expression != null) {
        String defaultExpression = col.default_expression.trim();
        if (defaultExpression.length() > 0)
          column.setDefaultExpression(defaultExpression);
      }
    }
  }

  /**
   * Picks one of three shapes: a null name gives UNKNOWN; a name that already contains "(" is
   * parsed whole by DataType.of; otherwise a built-in or a schema-qualified type is built from the
   * parts.
   */
  private static DataType makeDataType(@Nullable String schemaName, @Nullable String typeName, int precision, int scale,
                                       @Nullable String units)
  {
    DataType type;
    if (typeName == null)
      type = DataType.UNKNOWN;
    else if (typeName.contains("("))
      type = DataType.of(typeName);
    else {
      // Character semantics are recorded as explicit only for varchar, varchar2 or char with unit "C".
      // Other types take the unit without that flag.
      boolean explicitUnits = (typeName.equalsIgnoreCase("varchar") || typeName.equalsIgnoreCase("varchar2") ||
                               typeName.equalsIgnoreCase("char")) &&
                              units != null && units.equalsIgnoreCase("C");
      // With no schema name, precision, scale and SizeUnit.of(units) are kept, e.g. "VARCHAR2",
      // 40, unit "C" gives explicit character units. With a schema name, e.g. schema "HR" and type
      // "ADDR_T", size is dropped (-1, 0, no unit) and the last flag is set to true.
      type = schemaName == null ? DataType.of(null, typeName, precision, scale, SizeUnit.of(units), null, explicitUnits, false)
                                : DataType.of(schemaName, typeName, -1, 0, null, null, false, true);
    }
    return type;
  }

  private void retrieveIndices(@NotNull DBTransaction tran, @NotNull OraSchema schema, @NotNull Timestamp fromTimestamp) {
    List<OraIntroQueries.OneIndex> indices = tran.query(myQueries.retrieveIndices)
        .withParams(schema.getName(), fromTimestamp)
        .run();
    // The owning table is created if missing. The surrogate flag comes from matching the index
    // name against OraRevEngUtils.surrogateNamePattern rather than from a query column.
    for (OraIntroQueries.OneIndex ind : indices) {
      OraTable table = (OraTable)schema.tables().getOrCreate(ind.table_name);
      DbmIndex index = (DbmIndex)table.indices().getOrCreate(ind.index_name);
      index.setNameSurrogate(OraRevEngUtils.matches(ind.index_name, OraRevEngUtils.surrogateNamePattern));
      index.setUnique(ind.uniqueness);
      index.setClustering(ind.clustering);
      index.setTablespaceName(ind.tablespace_name);
      index.setCreatedAndModifiedTimestamps(ind.created_timestamp, ind.modified_timestamp);
    }
  }

  private void retrieveIndicesColumns(@NotNull DBTransaction tran, @NotNull OraSchema schema, @NotNull Timestamp fromTimestamp) {
    List<OraIntroQueries.OneIndexColumn> ics = tran.query(myQueries.retrieveIndicesColumns)
        .withParams(schema.getName(), fromTimestamp)
        .run();
    // Each row appends one column to the index in the order the rows arrive. A row with a null
    // column name only ensures the table and index exist.
    for (OraIntroQueries.OneIndexColumn ic : ics) {
      OraTable table = (OraTable)schema.tables().getOrCreate(ic.table_name);
      DbmIndex index = (DbmIndex)table.indices().getOrCreate(ic.index_name);
      if (ic.column_name != null) {
        index.myColumns.add(ic.column_name);
        // -1 for descending, 1 for ascending
        index.setDirection(ic.column_name, ic.descendant ? (byte)-1 : (byte)1);
      }
    }
  }

  private void retrieveKeys(@NotNull DBTransaction tran, @NotNull OraSchema schema, @NotNull Timestamp fromTimestamp) {
    List<OraIntroQueries.OneKey> keys = tran.query(myQueries.retrieveKeys)
        .withParams(schema.getName(), fromTimestamp)
        .run();
    // The index the key uses is fetched by name, or created as a placeholder when retrieveIndices
    // did not return it, and linked to the key.
    for (OraIntroQueries.OneKey k : keys) {
      OraTable table = (OraTable)schema.tables().getOrCreate(k.table_name);
      DbmIndex index = (DbmIndex)table.indices().getOrCreate(k.index_name);
      DbmKey key = (DbmKey)table.keys().getOrCreate(k.constraint_name);
      key.setNameSurrogate(k.is_surrogate_name);
      key.setIndex(index);
      key.setPrimary(k.is_pk);
      key.setDeferrable(k.is_deferrable);
      key.setInitiallyDeferred(k.is_initially_deferred);
      key.setModifiedTimestamp(k.modified_timestamp);
    }
  }

  private void retrieveForeignKeys(@NotNull DBTransaction tran, @NotNull OraSchema schema,
                                   @NotNull Timestamp fromTimestamp)
  {
    List<OraIntroQueries.OneForeignKey> fks = tran.query(myQueries.retrieveForeignKeys)
        .withParams(schema.getName(), fromTimestamp)
        .run();
    // The referenced key is stored as the text "schema.key", e.g. ref schema "HR" and key
    // "DEPT_PK" give "HR.DEPT_PK". The cascade flag maps true to delete and false to restrict.
    for (OraIntroQueries.OneForeignKey fk : fks) {
      OraTable table = (OraTable)schema.tables().getOrCreate(fk.table_name);
      DbmForeignKey fkey = (DbmForeignKey)table.foreignKeys().getOrCreate(fk.constraint_name);
      fkey.refKey.set(fk.ref_schema_name + '.' + fk.ref_key_name);
      fkey.setNameSurrogate(fk.is_surrogate_name);
      fkey.setDeferrable(fk.is_deferrable);
      fkey.setInitiallyDeferred(fk.is_initially_deferred);
      fkey.setCascadeDeleteRule(fk.cascade_delete ? CascadeRule.delete : CascadeRule.restrict);
      fkey.setModifiedTimestamp(fk.modified_timestamp);
    }
  }

  /**
   * Matches a whole predicate of the form a quoted name followed by IS NOT NULL, e.g. "\"EMP_ID\"
   * IS NOT NULL", and nothing with extra text before or after.
   */
  private static final Pattern ourAutoNotNullCheckPattern = Pattern.compile("\".+\" IS NOT NULL");

  private void retrieveChecks(@NotNull DBTransaction tran, @NotNull OraSchema schema, @NotNull Timestamp fromTimestamp) {
    List<OraIntroQueries.OneCheck> cks = tran.query(myQueries.retrieveChecks)
        .withParams(schema.getName(), fromTimestamp)
        .run();
    for (OraIntroQueries.OneCheck ck : cks) {
      // note: filtering out these auto-generated additional checks
      if (ck.is_surrogate_name && ourAutoNotNullCheckPattern.matcher(ck.predicate).matches())
        continue;

      OraTable table = (OraTable)schema.tables().getOrCreate(ck.table_name);
      DbmCheck check = (DbmCheck)table.checks().getOrCreate(ck.constraint_name);
      check.setNameSurrogate(ck.is_surrogate_name);
      check.setPredicate(ck.predicate);
      check.setModifiedTimestamp(ck.modified_timestamp);
    }
  }

  private void retrieveConstraintColumns(@NotNull DBTransaction tran, @NotNull OraSchema schema, @NotNull Timestamp fromTimestamp) {
    List<OraIntroQueries.OneConstraintColumn> ccs = tran.query(myQueries.retrieveConstraintColumns)
        .withParams(schema.getName(), fromTimestamp)
        .run();
    // Columns are added only to constraints already present on an existing table or view; rows for
    // unknown owners, unknown constraints or null column names are dropped.
    for (OraIntroQueries.OneConstraintColumn cc : ccs) {
      DbmLikeTable table = schema.getTableOrView(cc.table_name);
      if (table == null) {
        continue;
      }
      DbmConstraint constraint = table.getConstraint(cc.constraint_name);
      if (constraint != null && cc.column_name != null)
        constraint.myColumns.add(cc.column_name);
    }
  }

  private void retrieveTriggers(@NotNull DBTransaction tran, @NotNull OraSchema schema, @NotNull Timestamp fromTimestamp) {
    List<OraIntroQueries.OneTrigger> trigs = tran.query(myQueries.retrieveTriggers)
        .withParams(schema.getName(), fromTimestamp)
        .run();
    // Triggers on owners not found by getTableOrView are dropped.
    for (OraIntroQueries.OneTrigger trig : trigs) {
      DbmLikeTable table = schema.getTableOrView(trig.table_name);
      if (table == null) {
        continue;
      }
      OraTrigger trigger = (OraTrigger)table.triggers().getOrCreate(trig.trigger_name);
      // Source is "create trigger " plus the trimmed description, a newline, then the trimmed
      // body. Because trim strips trailing line breaks, the newline check adds the separator. If
      // both parts are null the source is set to null.
      StringBuilder b = new StringBuilder();
      if (trig.trigger_description != null) {
        b.append("create trigger ").append(trig.trigger_description.trim());
        if (b.charAt(b.length() - 1) != '\n')
          b.append('\n');
      }
      if (trig.trigger_body != null) {
        b.append(trig.trigger_body.trim());
      }
      trigger.setSourceText(b.length() > 0 ? b.toString() : null);
      trigger.setCreatedAndModifiedTimestamps(trig.created_timestamp, trig.modified_timestamp);
    }
  }

  private void retrievePackages(@NotNull DBTransaction tran, @NotNull OraSchema schema, @NotNull Timestamp fromTimestamp) {
    List<OraIntroQueries.OnePackage> packs = tran.query(myQueries.retrievePackages)
        .withParams(schema.getName(), fromTimestamp)
        .run();
    // Spec and body rows share the package name. is_body chooses whether the id, validity and
    // timestamps go to the package itself or to its body, which is created on demand.
    for (OraIntroQueries.OnePackage p : packs) {
      OraPackage pack = (OraPackage)schema.packages().getOrCreate(p.package_name);
      if (!p.is_body) {
        pack.setObjectId(p.object_id);
        pack.setInvalid(p.is_invalid);
        pack.setCreatedAndModifiedTimestamps(p.created_timestamp, p.modified_timestamp);
      }
      else {
        OraBody body = pack.getOrCreateBody();
        body.setObjectId(p.object_id);
        body.setInvalid(p.is_invalid);
        body.setCreatedAndModifiedTimestamps(p.created_timestamp, p.modified_timestamp);
      }
    }
  }

  private void retrieveInnerRoutines(@NotNull DBTransaction tran, @NotNull OraSchema schema, @NotNull Timestamp fromTimestamp) {
    SQLQuery<List<OraIntroQueries.OneInnerRoutine>> query = myOracleVersion.isOrGreater(11) ?
                                                            myQueries.retrieveInnerRoutines11 :
                                                            myQueries.retrieveInnerRoutines10;
    List<OraIntroQueries.OneInnerRoutine> routines = tran.query(query)
        .withParams(schema.getName(), fromTimestamp)
        .run();
    // module_kind 'T' looks only among object types, 'P' only among packages, and 'Z' tries object
    // types first, then packages. Rows for any other kind, or for modules not yet in the model,
    // are dropped.
    for (OraIntroQueries.OneInnerRoutine r : routines) {
      OraModule module = null;
      if (r.module_kind == 'T' || r.module_kind == 'Z') {
        module = (OraModule)schema.objectTypes().get(r.module_name);
      }
      if (module == null && (r.module_kind == 'P' || r.module_kind == 'Z')) {
        module = (OraModule)schema.packages().get(r.module_name);
      }
      if (module == null) {
        continue;
      }
      DbmInnerRoutine routine = (DbmInnerRoutine)module.routines().getOrCreate(r.routine_name);
      // A routine is defaulted to PROC only while its kind is still NONE, so a kind already set is
      // not overwritten.
      if (routine.getRoutineKind() == RoutineKind.NONE) {
        routine.setRoutineKind(RoutineKind.PROC);
      }
      routine.setDeterministic(r.is_deterministic);
    }
  }

  private void retrieveInnerRoutinesArguments(@NotNull DBTransaction tran, @NotNull OraSchema schema,
                                              @NotNull Timestamp fromTimestamp)
  {
    SQLQuery<List<OraIntroQueries.OneInnerRoutineArgument>> query = myOracleVersion.isOrGreater(11) ?
                                                                    myQueries.retrieveInnerRoutineArguments11 :
                                                                    myQueries.retrieveInnerRoutineArguments10;
    List<OraIntroQueries.OneInnerRoutineArgument> args = tran.query(query)
        .withParams(schema.getName(), fromTimestamp)
        .run();
    // Arguments attach only to modules and routines already in the model; get is used, so no
    // placeholders are created, and rows with a null package or routine name are dropped.
    for (OraIntroQueries.OneInnerRoutineArgument a : args) {
      if (a.package_name == null || a.routine_name == null) continue;
      OraModule m = schema.getModule(a.package_name);
      if (m == null) {
        continue;
      }
      DbmInnerRoutine routine = (DbmInnerRoutine)m.routines().get(a.routine_name);
      if (routine == null) {
        continue;
      }
      makeArgument(routine, a.arg_name, a.arg_direction, a.data_type_schema_name, a.data_type);
    }
  }

  private void retrieveSingleRoutines(@NotNull DBTransaction tran, @NotNull OraSchema schema, @NotNull Timestamp fromTimestamp) {
    List<OraIntroQueries.OneSingleRoutine> routines = tran.query(myQueries.retrieveSingleRoutines)
        .withParams(schema.getName(), fromTimestamp)
        .run();
    // The kind comes from RoutineKind.byChar on each row, so a later run can change a routine's
    // kind.
    for (OraIntroQueries.OneSingleRoutine r : routines) {
      DbmSingleRoutine routine = (DbmSingleRoutine)schema.routines().getOrCreate(r.name);
      routine.setRoutineKind(RoutineKind.byChar(r.kind));
      routine.setObjectId(r.object_id);
      routine.setInvalid(r.is_invalid);
      routine.setDeterministic(r.is_deterministic);
      routine.setCreatedAndModifiedTimestamps(r.created_timestamp, r.modified_timestamp);
    }
  }

  private void retrieveSingleRoutinesArguments(@NotNull DBTransaction tran, @NotNull OraSchema schema,
                                               @NotNull Timestamp fromTimestamp)
  {
    SQLQuery<List<OraIntroQueries.OneSingleRoutineArgument>> query = myOracleVersion.isOrGreater(11) ?
                                                                     myQueries.retrieveSingleRoutineArguments11 :
                                                                     myQueries.retrieveSingleRoutineArguments10;
    List<OraIntroQueries.OneSingleRoutineArgument> args = tran.query(query)
        .withParams(schema.getName(), fromTimestamp)
        .run();
    // Only routines created by retrieveSingleRoutines receive arguments; rows for other names are
    // dropped.
    for (OraIntroQueries.OneSingleRoutineArgument a : args) {
      if (a.routine_name == null) continue;
      DbmSingleRoutine routine = (DbmSingleRoutine)schema.routines().get(a.routine_name);
      if (routine == null) {
        continue;
      }
      makeArgument(routine, a.arg_name, a.arg_direction, a.data_type_schema_name, a.data_type);
    }
  }

  /**
   * An unrecognised direction code becomes IN whether or not the argument has a name. A RETURN
   * argument goes to the routine's single return slot and may stay unnamed. Any other unnamed
   * argument is dropped. The type is built from the raw spec without size, and the last flag is
   * true only when a type schema is given.
   */
  private static void makeArgument(@NotNull DbmRoutine routine, String argName, char argDirection,
                                   String dataTypeSchemaName, String dataTypeSpec)
  {
    ArgumentDirection dir = ArgumentDirection.of(argDirection);
    if (dir == null && argName != null) {
      dir = ArgumentDirection.IN;
    }
    if (dir == null) {
      dir = ArgumentDirection.IN;
    }
    DbmArgument argument;
    if (dir == ArgumentDirection.RETURN) {
      argument = routine.getOrCreateReturnArgument();
      argument.setName(argName);
    }
    else {
      if (argName == null)
        return;
      argument = (DbmArgument)routine.arguments().getOrCreate(argName);
      argument.setDirection(dir);
    }
    DataType type = DataType.of(dataTypeSchemaName, dataTypeSpec, -1, 0, null, null, false, dataTypeSchemaName != null);
    argument.setDataType(type);
  }


  private void retrieveViewSources(@NotNull DBTransaction tran, @NotNull OraSchema schema, @NotNull Timestamp fromTimestamp) {
    List<OraIntroQueries.OneViewSource> views = tran.query(myQueries.retrieveViewSources)
        .withParams(schema.getName(), fromTimestamp)
        .run();
    // View text is stored as returned, even when null; getOrCreate creates the view if
    // retrieveViews did not.
    for (OraIntroQueries.OneViewSource v : views) {
      DbmView view = (DbmView)schema.views().getOrCreate(v.view_name);
      view.setSourceText(v.text);
    }
  }

  /**
   * Relies on the query returning each object's lines next to each other. A change in type or name
   * flushes the buffered text to the previous object, and the final object is flushed after the
   * loop. For example, lines (PACKAGE, P, "a"), (PACKAGE, P, "b"), (PACKAGE BODY, P, "c") give P
   * the text "ab" and P's body "c". The flush on the first row has an empty buffer and is ignored.
   */
  private void retrieveSources(@NotNull DBTransaction tran, @NotNull OraSchema schema, @NotNull Timestamp fromTimestamp) {
    List<OraIntroQueries.OneSrcLine> lines = tran.query(myQueries.retrieveSources)
        .withParams(schema.getName(), fromTimestamp)
        .run();
    String theType = "";
    String theName = "";
    StringBuilder buf = new StringBuilder();
    for (OraIntroQueries.OneSrcLine line : lines) {
      boolean theSame = theType.equals(line.type) && theName.equals(line.name);
      if (!theSame) {
        applySources(schema, theType, theName, buf.toString());
        theType = line.type;
        theName = line.name;
        buf.delete(0, buf.length());
      }
      // Line texts are concatenated with no separator added.
      buf.append(line.text);
    }
    applySources(schema, theType, theName, buf.toString());
  }

  /**
   * Empty text is ignored. The type string chooses the target: object type, object type body,
   * package, package body, or a standalone function or procedure, each created on demand. Any
   * other type string is ignored.
   */
  private static void applySources(@NotNull OraSchema schema, @NotNull String type, @NotNull String name, @NotNull String sourceText)
  {
    if (sourceText.length() == 0) return;
    DbmSourceAware sa =
      (DbmSourceAware)(type.equals("TYPE") ?
                       schema.objectTypes().getOrCreate(name) :
                       type.equals("TYPE BODY") ?
                       ((OraObjectType)schema.objectTypes().getOrCreate(name)).getOrCreateBody() :
                       type.equals("PACKAGE") ?
                       schema.packages().getOrCreate(name) :
                       type.equals("PACKAGE BODY") ?
                       ((OraPackage)schema.packages().getOrCreate(name)).getOrCreateBody() :
                       type.equals("FUNCTION") || type.equals("PROCEDURE") ?
                       (DbmSingleRoutine)schema.routines().getOrCreate(name) :
                       null);
    if (sa == null) {
      return;
    }
    sa.setSourceText(sourceText);
  }

  /**
   * Callback run inside work, given the open transaction and the model in modification mode.
   */
  private interface ModelWorker {
    void working(final DBTransaction tran, final OraModel model);
  }

  /**
   * Callback run inside workWithSchema, given the open transaction and the schema looked up in
   * that transaction.
   */
  private interface SchemaWorker {
    void working(final DBTransaction tran, final OraSchema schema);
  }
}
