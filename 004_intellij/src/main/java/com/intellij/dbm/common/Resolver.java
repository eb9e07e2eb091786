package com.intellij.dbm.common;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Finds a named object by its identity string, returning null when none matches.
 */
public interface Resolver<O extends DbmNamedObject> {
  @Nullable O resolve(@NotNull String identity);
}
