package com.intellij.database.dataSource;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * The data sources of a project. Its modification count grows with each change of them.
 */
public abstract class DataSourceManager implements ModificationTracker {
  public static DataSourceManager getInstance(Project project) {
    return ServiceManager.getService(project, DataSourceManager.class);
  }

  /** The project's data sources and the IDE's. */
  public abstract List<DataSource> getDataSources();

  @Nullable
  public abstract DataSource getDataSourceByName(String name);

  public abstract void addDataSourceListener(DataSourceListener listener);

  /** The listener hears until the disposable is disposed. */
  public abstract void addDataSourceListener(DataSourceListener listener, Disposable disposable);

  /** Tells the listeners that the data source changed. */
  public abstract void updateDataSource(DataSource dataSource);
}
