/*
 * Holds an in-memory database catalog: a family of database objects whose schemas contain tables,
 * views, routines and other children, plus a current database and current schema. A table of
 * (parent kind, child kind) pairs picks the class for each kind of object, and the constructor
 * uses it to build the top-level database family. Changes run between startModifications and
 * finishModifications on one thread: the package-private doingObject* hooks record changed objects
 * into pending sets, and the outermost finish reconciles those sets and notifies listeners before
 * it releases the write lock. The query methods flatten the hierarchy into lists for the ModelInfo
 * and DataSourceInfo views.
 */
package com.intellij.dbm.common;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.intellij.database.dataSource.DataSourceTemplate;
import com.intellij.database.model.info.DataSourceInfo;
import com.intellij.database.model.info.DatabaseNamedElementInfo;
import com.intellij.database.model.info.DatabaseProcedureInfo;
import com.intellij.database.model.info.DatabaseTableLongInfo;
import com.intellij.database.model.info.ModelInfo;
import com.intellij.database.util.CaseMode;
import com.intellij.dbm.serialization.DbmExporter;
import com.intellij.openapi.util.Couple;
import com.intellij.util.Processor;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dba.KnownRdbms;
import org.jetbrains.dba.Rdbms;
import org.jetbrains.dba.utils.Strings;

public class DbmModel implements ModelInfo, DataSourceInfo {

  /**
   * Maps each (parent kind, child kind) pair to the class used for that child; NONE as the parent
   * marks the top level, and COLUMN maps to the same class under both TABLE and VIEW.
   */
  public static final ImmutableMap<Couple<ObjectKind>, Class<? extends DbmObject>> DEFAULT_FAMILY_CLASSES =
    ImmutableMap.<Couple<ObjectKind>, Class<? extends DbmObject>>builder()
      .put(Couple.of(ObjectKind.NONE, ObjectKind.DATABASE), DbmDatabase.class)
      .put(Couple.of(ObjectKind.DATABASE, ObjectKind.SCHEMA), DbmSchema.class)
      .put(Couple.of(ObjectKind.SCHEMA, ObjectKind.SEQUENCE), DbmSequence.class)
      .put(Couple.of(ObjectKind.SCHEMA, ObjectKind.TABLE), DbmTable.class)
      .put(Couple.of(ObjectKind.SCHEMA, ObjectKind.VIEW), DbmView.class)
      .put(Couple.of(ObjectKind.SCHEMA, ObjectKind.MATER_VIEW), DbmMaterView.class)
      .put(Couple.of(ObjectKind.SCHEMA, ObjectKind.ROUTINE), DbmSingleRoutine.class)
      .put(Couple.of(ObjectKind.SCHEMA, ObjectKind.SYNONYM), DbmSynonym.class)
      .put(Couple.of(ObjectKind.TABLE, ObjectKind.COLUMN), DbmColumn.class)
      .put(Couple.of(ObjectKind.TABLE, ObjectKind.INDEX), DbmIndex.class)
      .put(Couple.of(ObjectKind.TABLE, ObjectKind.KEY), DbmKey.class)
      .put(Couple.of(ObjectKind.TABLE, ObjectKind.FOREIGN_KEY), DbmForeignKey.class)
      .put(Couple.of(ObjectKind.TABLE, ObjectKind.CHECK), DbmCheck.class)
      .put(Couple.of(ObjectKind.TABLE, ObjectKind.TRIGGER), DbmTrigger.class)
      .put(Couple.of(ObjectKind.VIEW, ObjectKind.COLUMN), DbmColumn.class)
      .put(Couple.of(ObjectKind.ROUTINE, ObjectKind.ARGUMENT), DbmArgument.class)
      .build();

  /**
   * The kind table for this instance, read once from getFamilyClasses during construction.
   */
  @NotNull
  final ImmutableMap<Couple<ObjectKind>, Class<? extends DbmObject>> familyClasses;

  private final DatabasesFamily<DbmDatabase> myDatabases;

  @Nullable
  private DbmDatabase myCurrentDatabase;
  /**
   * The name and the resolved schema are kept apart so a name can be set before a matching schema
   * exists; getCurrentSchema resolves it later.
   */
  @Nullable
  private String myCurrentSchemaName;
  @Nullable
  private DbmSchema myCurrentSchema;

  private String myModelName;
  private String myModelId;

  /**
   * Pending change sets, filled by the doingObject* hooks during a session and emptied at session
   * start and after notification.
   */
  private final Set<DbmObject> myLastCreatedObjects = new HashSet<>();
  private final Set<DbmObject> myLastModifiedObjects = new HashSet<>();
  private final Set<DbmObject> myLastRemovedObjects = new HashSet<>();

  /**
   * Held as a write lock for a whole modification session; it is reentrant, so nested start/finish
   * pairs on one thread notify only at the outermost finish.
   */
  private final ReentrantReadWriteLock myLock = new ReentrantReadWriteLock();
  /**
   * Copy-on-write, so listeners can be added or removed while a notification loop is iterating.
   */
  private final CopyOnWriteArrayList<DbmModelListener> myListeners = new CopyOnWriteArrayList<DbmModelListener>();

  @SuppressWarnings({"unchecked"})
  protected DbmModel() {
    familyClasses = getFamilyClasses();
    Class<? extends DbmObject> databaseClass = familyClasses.get(Couple.of(ObjectKind.NONE, ObjectKind.DATABASE));
    if (databaseClass == null) throw new IllegalStateException("Unknown class of database object for " + getRdbms());
    myDatabases = new DatabasesFamily(this, databaseClass);
  }

  @SuppressWarnings("unchecked")
  @NotNull
  protected ImmutableMap<Couple<ObjectKind>, Class<? extends DbmObject>> getFamilyClasses() {
    // The raw cast only adjusts the generic type; the shared default map itself is returned.
    return (ImmutableMap) DEFAULT_FAMILY_CLASSES;
  }

  void doingObjectCreate(@NotNull DbmObject object) {
    doingAnyModification();
    myLastCreatedObjects.add(object);
  }

  void doingObjectModify(@NotNull DbmObject object) {
    doingAnyModification();
    myLastModifiedObjects.add(object);
  }

  void doingObjectRemove(@NotNull DbmObject object) {
    doingAnyModification();
    myLastRemovedObjects.add(object);
  }

  @SuppressWarnings("UnusedParameters")
  private void doingAnyModification() {
  }

  /**
   * Blocks until the write lock is free; every call, nested ones included, clears the pending
   * sets, so changes recorded earlier in an enclosing session are not reported.
   */
  public void startModifications() {
    myLock.writeLock().lock();
    myLastCreatedObjects.clear();
    myLastModifiedObjects.clear();
    myLastRemovedObjects.clear();
  }

  /**
   * Must pair with startModifications on the same thread; a thread that does not hold the lock
   * gets an exception, and nothing is unlocked.
   */
  public void finishModifications() {
    ReentrantReadWriteLock.WriteLock writeLock = myLock.writeLock();
    if (!writeLock.isHeldByCurrentThread()) {
      throw new IllegalStateException("The model is locked by another thread");
    } else {
      // Only the outermost finish (hold count 1) notifies, and it does so while still holding the
      // lock, so listeners see a model that cannot change under them.
      if (writeLock.getHoldCount() == 1) {
        processNotifications();
      }
      writeLock.unlock();
    }
  }

  /**
   * Reconciles the sets so each object is reported in only one category: an object created and
   * then removed in one session is reported only as removed, and one created and then modified is
   * reported only as created.
   */
  private void processNotifications() {
    myLastCreatedObjects.removeAll(myLastRemovedObjects);
    myLastModifiedObjects.removeAll(myLastRemovedObjects);
    myLastModifiedObjects.removeAll(myLastCreatedObjects);
    // Listeners are not called when nothing changed.
    if (myLastCreatedObjects.isEmpty() && myLastModifiedObjects.isEmpty() && myLastRemovedObjects.isEmpty()) {
      return;
    }

    Set<DbmObject> lastCreatedObjects = Collections.unmodifiableSet(myLastCreatedObjects);
    Set<DbmObject> lastModifiedObjects = Collections.unmodifiableSet(myLastModifiedObjects);
    Set<DbmObject> lastRemovedObjects = Collections.unmodifiableSet(myLastRemovedObjects);

    for (DbmModelListener listener : myListeners) {
      // A listener that throws has its exception printed, and the loop goes on to the remaining
      // listeners.
      try {
        listener.modified(lastCreatedObjects, lastModifiedObjects, lastRemovedObjects);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    // Cleared only after every listener has returned; the sets passed to listeners are views over
    // these fields, so listeners must not keep them.
    myLastCreatedObjects.clear();
    myLastModifiedObjects.clear();
    myLastRemovedObjects.clear();
  }

  public void addListener(DbmModelListener listener) {
    myListeners.add(listener);
  }

  public void removeListener(DbmModelListener listener) {
    myListeners.remove(listener);
  }

  public boolean isCatalogNamesCaseSensitive() {
    return true;
  }

  @NotNull
  public Rdbms getRdbms() {
    return KnownRdbms.UNKNOWN;
  }

  @NotNull
  public final DbmDatabase createDatabase() {
    return myDatabases.create(null);
  }

  @NotNull
  public final Family<? extends DbmDatabase> databases() {
    return myDatabases;
  }

  @Override
  @NotNull
  public List<DbmDatabase> getDatabases() {
    return myDatabases.asList();
  }

  @Override
  @Nullable
  public DbmDatabase getCurrentDatabase() {
    return myCurrentDatabase;
  }

  public void setCurrentDatabase(@Nullable DbmDatabase currentDatabase) {
    // A database from another model is rejected only when assertions are enabled.
    assert currentDatabase == null || currentDatabase.model == this;
    myCurrentDatabase = currentDatabase;
  }

  @Override
  @NotNull
  public ImmutableList<DbmSchema> getSchemas() {
    // With zero databases the result is the shared empty list; otherwise the schemas of all
    // databases are joined in database order.
    final int n = myDatabases.size();
    switch (n) {
      case 0:
        return ImmutableList.of();
      default: {
        ImmutableList.Builder<DbmSchema> b = ImmutableList.builder();
        for (DbmDatabase database : myDatabases) {
          b.addAll(database.schemas());
        }
        return b.build();
      }
    }
  }

  @Nullable
  public DbmSchema findSchema(@NotNull String name) {
    for (DbmDatabase database : myDatabases) {
      for (DbmSchema schema : database.schemas()) {
        if (schema.isName(name))
          return schema;
      }
    }
    return null;
  }

  public void setCurrentSchemaName(@Nullable String currentSchemaName) {
    // An unchanged name keeps the cached schema; a new name triggers an immediate lookup, which
    // stores null if no schema matches yet.
    if (Strings.eq(myCurrentSchemaName, currentSchemaName))
      return;
    myCurrentSchemaName = currentSchemaName;
    if (currentSchemaName != null)
      tryToResolveCurrentSchema();
    else
      myCurrentSchema = null;
  }

  protected void tryToResolveCurrentSchema() {
    if (myCurrentSchemaName != null)
      myCurrentSchema = findSchema(myCurrentSchemaName);
    else
      myCurrentSchemaName = null;
  }

  @Nullable
  public DbmSchema getCurrentSchema() {
    // After a failed resolution, each call tries the lookup again until a matching schema appears.
    if (myCurrentSchema == null && myCurrentSchemaName != null)
      tryToResolveCurrentSchema();
    return myCurrentSchema;
  }

  public void setCurrentSchema(@Nullable DbmSchema currentSchema) {
    // Sets both fields together so the name and the cached schema stay consistent.
    myCurrentSchema = currentSchema;
    myCurrentSchemaName = currentSchema != null ? currentSchema.getName() : null;
  }

  public void setModelIdentity(String id, String name) {
    myModelId = id;
    myModelName = name;
  }

  @Nullable
  @Override
  public DataSourceTemplate getTemplate() {
    return null;
  }

  @Override
  public String getName() {
    return myModelName;
  }

  @Override
  public String getUniqueId() {
    return myModelId;
  }

  @Override
  @Nullable
  public String getDatabaseProductName() {
    return null;
  }

  @Override
  @Nullable
  public String getDatabaseProductVersion() {
    return null;
  }

  @Override
  @NotNull
  public List<? extends DatabaseTableLongInfo> getTables() {
    // For each database and schema in order, adds its tables and then its views.
    ImmutableList.Builder<DbmLikeTable> b = ImmutableList.builder();
    for (DbmDatabase database : myDatabases) {
      for (DbmSchema schema : database.schemas()) {
        for (DbmTable table : schema.tables()) {
          b.add(table);
        }
        for (DbmView view : schema.views()) {
          b.add(view);
        }
      }
    }
    return b.build();
  }

  @Override
  @NotNull
  public List<? extends DatabaseProcedureInfo> getProcedures() {
    ImmutableList.Builder<DbmSingleRoutine> b = ImmutableList.builder();
    for (DbmDatabase database : myDatabases) {
      for (DbmSchema schema : database.schemas()) {
        for (DbmSingleRoutine table : schema.routines()) {
          b.add(table);
        }
      }
    }
    return b.build();
  }

  @Override
  public boolean traversable() {
    return true;
  }

  @Override
  @NotNull
  public CaseMode getPlainIdentifierCase() {
    // Both identifier cases follow isCatalogNamesCaseSensitive: EXACT when it is true (the default
    // here), LOWER otherwise.
    return isCatalogNamesCaseSensitive() ? CaseMode.EXACT : CaseMode.LOWER;
  }

  @Override
  @NotNull
  public CaseMode getQuotedIdentifierCase() {
    return isCatalogNamesCaseSensitive() ? CaseMode.EXACT : CaseMode.LOWER;
  }

  @Override
  public void traverse(@NotNull Processor<DatabaseNamedElementInfo> consumer) {
    // Walks each database depth-first and hands the consumer the elements typed as
    // DatabaseNamedElementInfo.
    for (DbmDatabase database : myDatabases) {
      database.traversDepthFirst(DatabaseNamedElementInfo.class, consumer);
    }
  }

  @Override
  @NotNull
  public ModelInfo getModel() {
    return this;
  }

  public void serialize(@NotNull HierarchicalStreamWriter serializer) {
    // Creates a new DbmExporter on every call to write the whole model.
    new DbmExporter().writeModel(this, serializer);
  }

  @NotNull
  public String serializerName() {
    return "dbm";
  }

}
