/*
 * Models a routine inside a package or object type. It keeps a routine kind, a deterministic flag
 * and a family of arguments, and takes its schema, catalog and package name from the enclosing
 * complex object. The static helpers work on any argument family: they find or add the return
 * argument and map a routine kind to a procedure type.
 */
package com.intellij.dbm.common;

import com.google.common.collect.ImmutableMap;
import com.intellij.database.model.ProcedureType;
import com.intellij.database.model.info.DatabaseProcedureInfo;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A routine inside a package or an object type, with its arguments.
 */
public class DbmInnerRoutine extends DbmComplexElement implements DbmRoutine {
  /**
   * Starts as NONE, which getProcedureType maps to UNKNOWN until a real kind is set.
   */
  @StateProperty
  @NotNull
  private RoutineKind myRoutineKind = RoutineKind.NONE;
  @StateProperty
  private boolean myDeterministic;

  private final Family<DbmArgument> myArguments;

  public DbmInnerRoutine(@NotNull DbmComplex module, @Nullable String name) {
    super(module, name);
    myArguments = Family.of(this, ObjectKind.ARGUMENT);
    assignFamilies(myArguments);
  }

  @NotNull
  @Override
  public final ObjectKind kind() {
    return ObjectKind.ROUTINE;
  }

  @NotNull
  @Override
  public DbmSchema schema() {
    return myParent.schema();
  }

  @NotNull
  @Override
  public RoutineKind getRoutineKind() {
    return myRoutineKind;
  }

  @Override
  public void setRoutineKind(@NotNull RoutineKind routineKind) {
    myRoutineKind = routineKind;
  }

  @NotNull
  @Override
  public Family<? extends DbmArgument> arguments() {
    return myArguments;
  }

  @Nullable
  @Override
  public DbmArgument getReturnArgument() {
    return findReturnArgument(myArguments);
  }

  @NotNull
  @Override
  public DbmArgument getOrCreateReturnArgument() {
    return getOrCreateReturnArgument(myArguments);
  }

  @Override
  public boolean isDeterministic() {
    return myDeterministic;
  }

  @Override
  public void setDeterministic(boolean deterministic) {
    myDeterministic = deterministic;
  }

  @Override
  public String getPackage() {
    // The package name is the name of the enclosing complex object.
    return myParent.getName();
  }

  @Override
  public String getSchema() {
    return myParent.getSchema();
  }

  @Override
  public String getCatalog() {
    return myParent.getCatalog();
  }

  @NotNull
  @Override
  public ProcedureType getProcedureType() {
    return procedureTypeOf(myRoutineKind);
  }

  @NotNull
  @Override
  public List<? extends Prototype> getPrototypes() {
    // Offers exactly one prototype, built from the whole argument list in family order, so a
    // return argument made by getOrCreateReturnArgument comes first.
    return Collections.singletonList(DatabaseProcedureInfo.SimplePrototype.create(myArguments.asList()));
  }

  @Override
  public String getRemarks() {
    return null;
  }

  @Override
  protected void collectState(@NotNull ImmutableMap.Builder<String, Object> stateBuilder, boolean surrogates) {
    super.collectState(stateBuilder, surrogates);
    // The kind is stored by enum name; the deterministic flag is a non-null Boolean, so it is put
    // into the state even when false.
    putState(stateBuilder, "routine_kind", myRoutineKind.name());
    putState(stateBuilder, "deterministic", myDeterministic);
  }

  @Nullable
  static DbmArgument findReturnArgument(@NotNull Family<DbmArgument> arguments) {
    for (DbmArgument argument : arguments) {
      // Returns the first argument whose direction is RETURN; an empty family or one with no such
      // argument gives null.
      if (argument.getDirection() == ArgumentDirection.RETURN) return argument;
    }
    return null;
  }

  /** The return argument stands first among the arguments. */
  @NotNull
  static DbmArgument getOrCreateReturnArgument(@NotNull Family<DbmArgument> arguments) {
    DbmArgument argument = findReturnArgument(arguments);
    if (argument == null) {
      // Not found: a new unnamed argument is created, marked RETURN and moved to index 0, so
      // arguments (A, B) become (RETURN, A, B). A second call finds it and adds nothing.
      argument = arguments.create(null);
      argument.setDirection(ArgumentDirection.RETURN);
      arguments.move(argument, 0);
    }
    return argument;
  }

  @NotNull
  static ProcedureType procedureTypeOf(@NotNull RoutineKind kind) {
    // FUNC gives HAS_RESULT and PROC gives NO_RESULT; NONE and any other kind fall to UNKNOWN.
    switch (kind) {
      case FUNC: return ProcedureType.HAS_RESULT;
      case PROC: return ProcedureType.NO_RESULT;
      default: return ProcedureType.UNKNOWN;
    }
  }
}
