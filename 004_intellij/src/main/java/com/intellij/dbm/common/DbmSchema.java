package com.intellij.dbm.common;

import com.intellij.database.model.info.DatabaseSchemaInfo;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A schema and the objects it holds.
 */
public class DbmSchema extends DbmObject implements DatabaseSchemaInfo {
  @NotNull
  public final DbmDatabase database;

  private final Family<DbmSequence> mySequences;
  private final Family<DbmTable> myTables;
  private final Family<DbmView> myViews;
  private final Family<DbmMaterView> myMaterViews;
  private final Family<DbmSingleRoutine> myRoutines;
  private final Family<DbmSynonym> mySynonyms;

  protected DbmSchema(@NotNull DbmDatabase database, @Nullable String name) {
    super(database.model, name);
    this.database = database;
    mySequences = Family.of(this, ObjectKind.SEQUENCE);
    myTables = Family.of(this, ObjectKind.TABLE);
    myViews = Family.of(this, ObjectKind.VIEW);
    myMaterViews = Family.of(this, ObjectKind.MATER_VIEW);
    myRoutines = Family.of(this, ObjectKind.ROUTINE);
    mySynonyms = Family.of(this, ObjectKind.SYNONYM);
    assignFamilies(mySequences, myTables, myViews, myMaterViews, myRoutines, mySynonyms);
  }

  @NotNull
  @Override
  public ObjectKind kind() {
    return ObjectKind.SCHEMA;
  }

  @NotNull
  @Override
  public DbmDatabase parent() {
    return database;
  }

  @Nullable
  @Override
  public String getCatalog() {
    return database.getName();
  }

  @NotNull
  public Family<? extends DbmSequence> sequences() {
    return mySequences;
  }

  @NotNull
  public Family<? extends DbmTable> tables() {
    return myTables;
  }

  @NotNull
  public Family<? extends DbmView> views() {
    return myViews;
  }

  @NotNull
  public Family<? extends DbmMaterView> materViews() {
    return myMaterViews;
  }

  @NotNull
  public Family<? extends DbmSingleRoutine> routines() {
    return myRoutines;
  }

  @NotNull
  public Family<? extends DbmSynonym> synonyms() {
    return mySynonyms;
  }

  /** The family of the given kind of objects of this schema. */
  @SuppressWarnings("unchecked")
  @NotNull
  public Family<? extends DbmSchemaObject> family(@NotNull ObjectKind kind) {
    return (Family<? extends DbmSchemaObject>)getFamilyByChildKind(kind);
  }

  /** The table, or else the view, of that name. */
  @Nullable
  public DbmLikeTable getTableOrView(@NotNull String name) {
    DbmLikeTable table = myTables.get(name);
    return table != null ? table : myViews.get(name);
  }

  /**
   * Finds a key that a foreign key of this schema references. The identity is one of: "KEY" (a key named so in this
   * schema), "SCHEMA.KEY", "TABLE.key-identity" (as DbmKey.identity gives it, such as "DEPT.primary_key") or
   * "SCHEMA.TABLE.key-identity".
   */
  @NotNull
  public Resolver<DbmKey> keyResolver() {
    return identity -> {
      List<String> parts = splitIdentity(identity);
      switch (parts.size()) {
        case 1:
          return findKeyByName(parts.get(0));
        case 2: {
          DbmTable table = myTables.get(parts.get(0));
          DbmKey key = table != null ? table.keys().resolve(parts.get(1)) : null;
          if (key != null) return key;
          DbmSchema other = model.findSchema(parts.get(0));
          return other != null ? other.findKeyByName(parts.get(1)) : null;
        }
        case 3: {
          DbmSchema other = model.findSchema(parts.get(0));
          DbmTable table = other != null ? other.myTables.get(parts.get(1)) : null;
          return table != null ? table.keys().resolve(parts.get(2)) : null;
        }
        default:
          return null;
      }
    };
  }

  @Nullable
  protected DbmKey findKeyByName(@NotNull String name) {
    for (DbmTable table : myTables) {
      DbmKey key = table.keys().get(name);
      if (key != null) return key;
    }
    return null;
  }

  /** Splits at the dots that stand outside parentheses, so "T.key(A.B)" gives "T" and "key(A.B)". */
  @NotNull
  private static List<String> splitIdentity(@NotNull String identity) {
    List<String> parts = new ArrayList<>();
    int depth = 0;
    int start = 0;
    for (int i = 0; i < identity.length(); i++) {
      char c = identity.charAt(i);
      if (c == '(') depth++;
      else if (c == ')') depth--;
      else if (c == '.' && depth == 0) {
        parts.add(identity.substring(start, i));
        start = i + 1;
      }
    }
    parts.add(identity.substring(start));
    return parts;
  }

  /** The user-defined type that a data type names, looked up in the type's own schema (this one by default). */
  @Nullable
  public DbmUserDefinedType resolveCustomType(@NotNull DataType dataType) {
    DbmSchema schema = dataType.schemaName != null ? model.findSchema(dataType.schemaName) : this;
    return schema != null ? schema.resolveOwnCustomType(dataType.typeName) : null;
  }

  /** A user-defined type of this schema by name; a schema of the common model holds none. */
  @Nullable
  public DbmUserDefinedType resolveOwnCustomType(@NotNull String typeName) {
    return null;
  }

  /**
   * Resolves the references that were kept as text because their objects were not read yet, such as the keys that
   * foreign keys reference.
   */
  public void derefAll() {
    for (DbmTable table : myTables) {
      for (DbmForeignKey fk : table.foreignKeys()) {
        fk.resolve();
      }
    }
  }
}
