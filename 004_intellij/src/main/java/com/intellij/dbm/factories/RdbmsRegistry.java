/*
 * Keeps one shared map from each Rdbms to its RdbmsDefinition, which pairs a model class with an
 * introspector class. Loading the class registers Oracle and Postgre. Lookups go by Rdbms key,
 * which either throws or returns null when the key is absent, or by case-insensitive code.
 */
package com.intellij.dbm.factories;

import com.intellij.dbm.oracle.OraIntrospector;
import com.intellij.dbm.oracle.OraModel;
import com.intellij.dbm.postgre.PostgreIntrospector;
import com.intellij.dbm.postgre.PostgreModel;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dba.KnownRdbms;
import org.jetbrains.dba.Rdbms;

public class RdbmsRegistry {
  public static RdbmsRegistry instance() {
    return ourInstance;
  }

  public void registerDefinition(@NotNull RdbmsDefinition definition) {
    // putIfAbsent checks and inserts in one atomic step, so a second registration for the same
    // Rdbms throws and the first definition stays.
    RdbmsDefinition oldValue = myDefinitions.putIfAbsent(definition.rdbms, definition);
    if (oldValue != null) throw new IllegalStateException("The RDBMS " + oldValue.rdbms + " already registered");
  }

  @NotNull
  public RdbmsDefinition getDefinitionByRdbms(@NotNull Rdbms rdbms) {
    RdbmsDefinition definition = myDefinitions.get(rdbms);
    if (definition == null) throw new IllegalArgumentException("The RDBMS " + rdbms + " is not registered");
    return definition;
  }

  @Nullable
  public RdbmsDefinition findDefinitionByRdbms(@NotNull Rdbms rdbms) {
    return myDefinitions.get(rdbms);
  }

  @NotNull
  public RdbmsDefinition getDefinitionByCode(@NotNull String code) {
    // Linear scan; if two registered Rdbms codes match ignoring case, whichever one the map yields
    // first is returned.
    for (RdbmsDefinition definition : myDefinitions.values()) {
      if (definition.rdbms.code.equalsIgnoreCase(code)) return definition;
    }
    throw new IllegalArgumentException("The RDBMS with code " + code + " is not registered");
  }

  private static final RdbmsRegistry ourInstance = new RdbmsRegistry();
  static {
    // myDefinitions is an instance field, so the constructor has already built it even though it
    // is declared further down.
    ourInstance.registerDefinition(new RdbmsDefinition(KnownRdbms.ORACLE, OraModel.class, OraIntrospector.class));
    ourInstance.registerDefinition(new RdbmsDefinition(KnownRdbms.POSTGRE, PostgreModel.class, PostgreIntrospector.class));
  }

  private final ConcurrentMap<Rdbms, RdbmsDefinition> myDefinitions = new ConcurrentHashMap<>();
}
