package com.intellij.database.dataSource;

import com.intellij.openapi.project.Project;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Makes the data sources of one kind: an empty one to read a stored data source into, and those a server offers.
 */
public interface DataSourceProvider {
  @Nullable
  DataSource createNewDataInstance(@Nullable Project project, @NotNull String sourceName);

  @NotNull
  Collection<? extends DataSource> loadDataSourcesFromServer(@NotNull ServerInstance serverInstance);
}
