/*
 * Models a routine that sits directly in a schema. It keeps the routine's kind, determinism,
 * source text and invalid flag, and owns one family of arguments. The return argument and the
 * procedure type come from static helpers of DbmInnerRoutine, so both routine classes share that
 * logic. collectState adds kind, determinism and source text after the superclass entries.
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
 * A routine that stands by itself in a schema (not in a package), with its arguments.
 */
public class DbmSingleRoutine extends DbmComplex implements DbmRoutine, DbmSourceAware {
  /**
   * Starts as NONE until PROC or FUNC is set, and is saved by its enum name.
   */
  @StateProperty
  @NotNull
  private RoutineKind myRoutineKind = RoutineKind.NONE;
  @StateProperty
  private boolean myDeterministic;
  @StateProperty
  @Nullable
  private String mySourceText;
  /**
   * Carries no StateProperty mark and is left out of collectState, unlike the other flags here.
   */
  private boolean myInvalid;

  private final Family<DbmArgument> myArguments;

  public DbmSingleRoutine(@NotNull DbmSchema schema, @Nullable String name) {
    super(schema, name);
    // The family must exist before assignFamilies registers it. Arguments are the only child
    // family this routine gets.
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
    // Searches the argument family for the return argument and gives null when none is found.
    return DbmInnerRoutine.findReturnArgument(myArguments);
  }

  @NotNull
  @Override
  public DbmArgument getOrCreateReturnArgument() {
    return DbmInnerRoutine.getOrCreateReturnArgument(myArguments);
  }

  @Override
  public boolean isDeterministic() {
    return myDeterministic;
  }

  @Override
  public void setDeterministic(boolean deterministic) {
    myDeterministic = deterministic;
  }

  @Nullable
  @Override
  public String getSourceText() {
    return mySourceText;
  }

  @Override
  public void setSourceText(@Nullable String sourceText) {
    mySourceText = sourceText;
  }

  @Override
  public boolean isInvalid() {
    return myInvalid;
  }

  @Override
  public void setInvalid(boolean invalid) {
    myInvalid = invalid;
  }

  @Override
  public String getPackage() {
    // Null, because this routine stands in a schema and not in a package.
    return null;
  }

  @NotNull
  @Override
  public ProcedureType getProcedureType() {
    return DbmInnerRoutine.procedureTypeOf(myRoutineKind);
  }

  @NotNull
  @Override
  public List<? extends Prototype> getPrototypes() {
    // A single prototype, built from the arguments in family order as they are at call time.
    return Collections.singletonList(DatabaseProcedureInfo.SimplePrototype.create(myArguments.asList()));
  }

  @Override
  public String getRemarks() {
    return null;
  }

  @Override
  protected void collectState(@NotNull ImmutableMap.Builder<String, Object> stateBuilder, boolean surrogates) {
    super.collectState(stateBuilder, surrogates);
    // The kind is stored as its constant name, such as "FUNC", so renaming an enum constant
    // changes the saved form.
    putState(stateBuilder, "routine_kind", myRoutineKind.name());
    putState(stateBuilder, "deterministic", myDeterministic);
    putState(stateBuilder, "source_text", mySourceText);
  }
}
