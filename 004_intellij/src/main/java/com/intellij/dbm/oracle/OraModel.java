/*
 * The Oracle model, which tells the common model code which class to create for each pair of
 * parent kind and child kind. FAMILY_CLASSES maps a Couple of parent kind and child kind to an
 * object class, and getFamilyClasses hands that map to DbmModel. getRdbms reports
 * KnownRdbms.ORACLE.
 */
package com.intellij.dbm.oracle;

import com.google.common.collect.ImmutableMap;
import com.intellij.dbm.common.DbmArgument;
import com.intellij.dbm.common.DbmCheck;
import com.intellij.dbm.common.DbmColumn;
import com.intellij.dbm.common.DbmDatabase;
import com.intellij.dbm.common.DbmForeignKey;
import com.intellij.dbm.common.DbmIndex;
import com.intellij.dbm.common.DbmInnerRoutine;
import com.intellij.dbm.common.DbmModel;
import com.intellij.dbm.common.DbmObject;
import com.intellij.dbm.common.DbmSingleRoutine;
import com.intellij.dbm.common.DbmSynonym;
import com.intellij.dbm.common.ObjectKind;
import com.intellij.openapi.util.Couple;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dba.KnownRdbms;
import org.jetbrains.dba.Rdbms;

/**
 * The model of an Oracle database: the common objects plus packages, object types with their attributes, collection
 * types and module bodies.
 */
public class OraModel extends DbmModel {
  /**
   * Keys are (parent kind, child kind), and NONE as the parent marks the root database. ROUTINE
   * maps to DbmSingleRoutine under a schema but to DbmInnerRoutine under a package or object type.
   * OraBody serves as BODY for both module kinds, and triggers of tables and views share
   * OraTrigger. A pair missing here, such as (VIEW, INDEX), has no entry. A repeated key would
   * make build() throw while the class loads.
   */
  public static final ImmutableMap<Couple<ObjectKind>, Class<? extends DbmObject>> FAMILY_CLASSES =
    ImmutableMap.<Couple<ObjectKind>, Class<? extends DbmObject>>builder()
      .put(Couple.of(ObjectKind.NONE, ObjectKind.DATABASE), DbmDatabase.class)
      .put(Couple.of(ObjectKind.DATABASE, ObjectKind.SCHEMA), OraSchema.class)
      .put(Couple.of(ObjectKind.SCHEMA, ObjectKind.SEQUENCE), OraSequence.class)
      .put(Couple.of(ObjectKind.SCHEMA, ObjectKind.TABLE), OraTable.class)
      .put(Couple.of(ObjectKind.SCHEMA, ObjectKind.VIEW), OraView.class)
      .put(Couple.of(ObjectKind.SCHEMA, ObjectKind.PACKAGE), OraPackage.class)
      .put(Couple.of(ObjectKind.SCHEMA, ObjectKind.OBJECT_TYPE), OraObjectType.class)
      .put(Couple.of(ObjectKind.SCHEMA, ObjectKind.COLLECTION_TYPE), OraCollectionType.class)
      .put(Couple.of(ObjectKind.SCHEMA, ObjectKind.ROUTINE), DbmSingleRoutine.class)
      .put(Couple.of(ObjectKind.SCHEMA, ObjectKind.SYNONYM), DbmSynonym.class)
      .put(Couple.of(ObjectKind.TABLE, ObjectKind.COLUMN), DbmColumn.class)
      .put(Couple.of(ObjectKind.TABLE, ObjectKind.INDEX), DbmIndex.class)
      .put(Couple.of(ObjectKind.TABLE, ObjectKind.KEY), OraKey.class)
      .put(Couple.of(ObjectKind.TABLE, ObjectKind.FOREIGN_KEY), DbmForeignKey.class)
      .put(Couple.of(ObjectKind.TABLE, ObjectKind.CHECK), DbmCheck.class)
      .put(Couple.of(ObjectKind.TABLE, ObjectKind.TRIGGER), OraTrigger.class)
      .put(Couple.of(ObjectKind.VIEW, ObjectKind.COLUMN), DbmColumn.class)
      .put(Couple.of(ObjectKind.VIEW, ObjectKind.TRIGGER), OraTrigger.class)
      .put(Couple.of(ObjectKind.PACKAGE, ObjectKind.ROUTINE), DbmInnerRoutine.class)
      .put(Couple.of(ObjectKind.PACKAGE, ObjectKind.BODY), OraBody.class)
      .put(Couple.of(ObjectKind.OBJECT_TYPE, ObjectKind.OBJECT_ATTRIBUTE), OraModuleAttribute.class)
      .put(Couple.of(ObjectKind.OBJECT_TYPE, ObjectKind.ROUTINE), DbmInnerRoutine.class)
      .put(Couple.of(ObjectKind.OBJECT_TYPE, ObjectKind.BODY), OraBody.class)
      .put(Couple.of(ObjectKind.ROUTINE, ObjectKind.ARGUMENT), DbmArgument.class)
      .build();

  @NotNull
  @Override
  protected ImmutableMap<Couple<ObjectKind>, Class<? extends DbmObject>> getFamilyClasses() {
    // Returns the one static map, so every OraModel instance uses the same table.
    return FAMILY_CLASSES;
  }

  @NotNull
  @Override
  public Rdbms getRdbms() {
    return KnownRdbms.ORACLE;
  }
}
