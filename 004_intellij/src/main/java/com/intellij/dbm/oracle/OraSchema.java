package com.intellij.dbm.oracle;

import com.intellij.dbm.common.DbmConstraint;
import com.intellij.dbm.common.DbmDatabase;
import com.intellij.dbm.common.DbmKey;
import com.intellij.dbm.common.DbmSchema;
import com.intellij.dbm.common.DbmUserDefinedType;
import com.intellij.dbm.common.Family;
import com.intellij.dbm.common.ObjectKind;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An Oracle schema: besides the common objects, packages, object types and collection types. Constraint names are
 * unique in an Oracle schema, so keys renamed in the model are registered here by name.
 */
public class OraSchema extends DbmSchema {
  final Family<OraPackage> myPackages;
  final Family<OraObjectType> myObjectTypes;
  final Family<OraCollectionType> myCollectionTypes;

  private final ConcurrentMap<String, DbmConstraint> myConstraints = new ConcurrentHashMap<>();

  public OraSchema(@NotNull DbmDatabase database, @Nullable String name) {
    super(database, name);
    myPackages = Family.of(this, ObjectKind.PACKAGE);
    myObjectTypes = Family.of(this, ObjectKind.OBJECT_TYPE);
    myCollectionTypes = Family.of(this, ObjectKind.COLLECTION_TYPE);
    assignFamilies(sequences(), tables(), views(), materViews(), myPackages, myObjectTypes, myCollectionTypes,
                   routines(), synonyms());
  }

  @NotNull
  public Family<? extends OraPackage> packages() {
    return myPackages;
  }

  @NotNull
  public Family<? extends OraObjectType> objectTypes() {
    return myObjectTypes;
  }

  @NotNull
  public Family<? extends OraCollectionType> collectionTypes() {
    return myCollectionTypes;
  }

  /** The object type, or else the package, of that name. */
  @Nullable
  public OraModule getModule(@NotNull String name) {
    OraModule module = myObjectTypes.get(name);
    return module != null ? module : myPackages.get(name);
  }

  void registerConstraint(@NotNull DbmConstraint constraint) {
    String name = constraint.getName();
    if (name != null) myConstraints.put(name, constraint);
  }

  void unregisterConstraint(@NotNull String name) {
    myConstraints.remove(name);
  }

  /** A key registered under its name wins over a search of the tables. */
  @Nullable
  @Override
  protected DbmKey findKeyByName(@NotNull String name) {
    DbmConstraint registered = myConstraints.get(name);
    if (registered instanceof DbmKey && !registered.isDropped()) return (DbmKey)registered;
    return super.findKeyByName(name);
  }

  @Nullable
  @Override
  public DbmUserDefinedType resolveOwnCustomType(@NotNull String typeName) {
    OraObjectType objectType = myObjectTypes.get(typeName);
    return objectType != null ? objectType : myCollectionTypes.get(typeName);
  }
}
