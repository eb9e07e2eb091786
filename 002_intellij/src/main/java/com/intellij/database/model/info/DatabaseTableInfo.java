package com.intellij.database.model.info;

import com.intellij.database.model.TableType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A table-like element (table or view) known by name.
 */
public interface DatabaseTableInfo extends DatabaseElementInfo {
  @NotNull
  TableType getTableType();

  /** The data source the table belongs to, when it is known. */
  @Nullable
  DataSourceInfo getDataSource();
}
