package com.intellij.dbm.common;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Hears the net changes of one batch of modifications (startModifications ... finishModifications).
 */
public interface DbmModelListener {
  void modified(@NotNull Set<DbmObject> created, @NotNull Set<DbmObject> modified, @NotNull Set<DbmObject> removed);
}
