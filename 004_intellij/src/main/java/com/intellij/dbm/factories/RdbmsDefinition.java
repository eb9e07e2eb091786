/*
 * Pairs one Rdbms with the DbmModel subclass and the DBIntrospector subclass used for it, held as
 * three final references.
 */
package com.intellij.dbm.factories;

import com.intellij.dbm.common.DBIntrospector;
import com.intellij.dbm.common.DbmModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dba.Rdbms;

/**
 * The model and introspector classes of one kind of database.
 */
public final class RdbmsDefinition {
  @NotNull public final Rdbms rdbms;
  @NotNull public final Class<? extends DbmModel> modelClass;
  /**
   * These are Class objects, not instances; this type creates nothing itself.
   */
  @NotNull public final Class<? extends DBIntrospector> introspectorClass;

  public RdbmsDefinition(@NotNull Rdbms rdbms, @NotNull Class<? extends DbmModel> modelClass,
                         @NotNull Class<? extends DBIntrospector> introspectorClass) {
    this.rdbms = rdbms;
    this.modelClass = modelClass;
    this.introspectorClass = introspectorClass;
  }
}
