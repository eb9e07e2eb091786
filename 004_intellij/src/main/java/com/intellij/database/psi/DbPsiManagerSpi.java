package com.intellij.database.psi;

import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.openapi.util.ModificationTracker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What a data source element asks of the manager that made it.
 */
public interface DbPsiManagerSpi extends DbPsiManager {
  boolean isDataSourceElementValid(@NotNull DbDataSourceElement element);

  void setDataSourceName(@NotNull DbDataSourceElement element, String name);

  /** The count that grows whenever the model of the element's data source changes. */
  @NotNull
  ModificationTracker getModificationTracker(@NotNull DbElement element);

  @Nullable
  DatabaseDialectEx getDatabaseDialect(@NotNull DbDataSourceElement element);
}
