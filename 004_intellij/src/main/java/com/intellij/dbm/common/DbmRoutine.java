/*
 * Contract for a stored routine in a schema: its routine kind, argument family, an optional return
 * argument that can be created on demand, and a deterministic flag, also exposed as
 * DatabaseProcedureInfo.
 */
package com.intellij.dbm.common;

import com.intellij.database.model.info.DatabaseProcedureInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DbmRoutine extends DatabaseProcedureInfo {
    @NotNull
    DbmSchema schema();

    @Override
    @Nullable
    String getName();

    @NotNull
    RoutineKind getRoutineKind();

    void setRoutineKind(@NotNull RoutineKind routineKind);

    @NotNull
    Family<? extends DbmArgument> arguments();

    @Nullable
    DbmArgument getReturnArgument();

    /**
     * Unlike getReturnArgument, never returns null.
     */
    @NotNull
    DbmArgument getOrCreateReturnArgument();

    boolean isDeterministic();

    void setDeterministic(boolean deterministic);
}
