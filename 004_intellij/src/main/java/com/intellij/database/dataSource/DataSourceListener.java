package com.intellij.database.dataSource;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Listens to the data sources of a project.
 */
public interface DataSourceListener {
  void dataSourceAdded(@NotNull DataSource dataSource);

  void dataSourceRemoved(@NotNull DataSource dataSource);

  /** A data source changed; null when the change is not of one of them. */
  void dataSourceChanged(@Nullable DataSource dataSource);
}
