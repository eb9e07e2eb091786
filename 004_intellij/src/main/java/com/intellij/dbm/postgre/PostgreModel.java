/*
 * Defines the PostgreSQL flavour of the model: it reports the PostgreSQL kind and supplies a fixed
 * map that tells the base model which object class belongs under each pair of parent kind and
 * child kind. The base model reaches the map through getFamilyClasses.
 */
package com.intellij.dbm.postgre;

import com.google.common.collect.ImmutableMap;
import com.intellij.dbm.common.DbmArgument;
import com.intellij.dbm.common.DbmCheck;
import com.intellij.dbm.common.DbmColumn;
import com.intellij.dbm.common.DbmDatabase;
import com.intellij.dbm.common.DbmForeignKey;
import com.intellij.dbm.common.DbmIndex;
import com.intellij.dbm.common.DbmKey;
import com.intellij.dbm.common.DbmMaterView;
import com.intellij.dbm.common.DbmModel;
import com.intellij.dbm.common.DbmObject;
import com.intellij.dbm.common.DbmSchema;
import com.intellij.dbm.common.DbmSequence;
import com.intellij.dbm.common.DbmSingleRoutine;
import com.intellij.dbm.common.DbmSynonym;
import com.intellij.dbm.common.DbmTable;
import com.intellij.dbm.common.DbmTrigger;
import com.intellij.dbm.common.DbmView;
import com.intellij.dbm.common.ObjectKind;
import com.intellij.openapi.util.Couple;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dba.KnownRdbms;
import org.jetbrains.dba.Rdbms;

/**
 * PostgreModel.
 * Represents a PostgreSQL database model.
 */
public class PostgreModel extends DbmModel {

  /**
   * Holds types hierarchy map.
   */
  public static final ImmutableMap<Couple<ObjectKind>, Class<? extends DbmObject>> FAMILY_CLASSES =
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

  //~--- Methods ------------------------------------------------------------------------------

  @NotNull
  @Override
  protected ImmutableMap<Couple<ObjectKind>, Class<? extends DbmObject>> getFamilyClasses() {
    // Every call returns the same immutable map of 16 pairs. The root pair is NONE over DATABASE;
    // COLUMN appears under both TABLE and VIEW, both as DbmColumn; MATER_VIEW has no child entry,
    // in line with the introspector not keeping materialized-view columns.
    return FAMILY_CLASSES;
  }

  //~--- Getters ------------------------------------------------------------------------------

  /**
   * Returns the database kind.
   *
   * @return the database kind
   */
  @NotNull
  @Override
  public Rdbms getRdbms() {
    // Fixed to the PostgreSQL kind.
    return KnownRdbms.POSTGRE;
  }

}
