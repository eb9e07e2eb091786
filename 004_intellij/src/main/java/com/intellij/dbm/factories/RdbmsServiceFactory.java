/*
 * Builds per-database objects by reflection from the definitions held in the RdbmsRegistry
 * singleton: a model from its model class, and an introspector from a constructor that takes the
 * DBFacade. An Rdbms missing from the registry makes either call throw IllegalArgumentException
 * before any reflection runs.
 */
package com.intellij.dbm.factories;

import com.intellij.dbm.common.DBIntrospector;
import com.intellij.dbm.common.DbmModel;

import java.lang.reflect.Constructor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dba.Rdbms;
import org.jetbrains.dba.access.DBFacade;

public class RdbmsServiceFactory {
  @NotNull
  public static RdbmsServiceFactory instance() {
    return ourInstance;
  }

  private RdbmsServiceFactory(RdbmsRegistry registry) {
    myRegistry = registry;
  }

  @NotNull
  public DbmModel createModel(@NotNull Rdbms rdbms) {
    RdbmsDefinition definition = myRegistry.getDefinitionByRdbms(rdbms);
    try {
      // Needs an accessible no-argument constructor; reflective failures come back wrapped in a
      // RuntimeException that keeps the cause.
      return definition.modelClass.newInstance();
    }
    catch (Exception e) {
      throw new RuntimeException("Failed to create Model for RDBMS " + rdbms + ": " + e.getMessage(), e);
    }
  }

  @NotNull
  public DBIntrospector createIntrospector(@NotNull DBFacade facade) {
    Rdbms rdbms = facade.rdbms();
    RdbmsDefinition definition = myRegistry.getDefinitionByRdbms(facade.rdbms());
    try {
      // getConstructor only finds a public constructor with one parameter of exactly type DBFacade
      // and otherwise throws NoSuchMethodException, which the catch wraps.
      Constructor<? extends DBIntrospector> constructor = definition.introspectorClass.getConstructor(DBFacade.class);
      if (constructor == null) throw new IllegalStateException("Constructor for " + definition.introspectorClass.getSimpleName() + " is not found");
      return constructor.newInstance(facade);
    }
    catch (Exception e) {
      throw new RuntimeException("Failed to create Model for RDBMS " + rdbms + ": " + e.getMessage(), e);
    }
  }

  private static final RdbmsServiceFactory ourInstance = new RdbmsServiceFactory(RdbmsRegistry.instance());

  private final RdbmsRegistry myRegistry;
}
