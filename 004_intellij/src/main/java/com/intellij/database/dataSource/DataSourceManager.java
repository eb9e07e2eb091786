package com.intellij.database.dataSource;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;

/**
 * The data sources of a project.
 */
public abstract class DataSourceManager {
  public static DataSourceManager getInstance(Project project) {
    return ServiceManager.getService(project, DataSourceManager.class);
  }

  public abstract void addDataSourceListener(DataSourceListener listener);

  /** Tells the listeners that the data source changed. */
  public abstract void updateDataSource(DataSource dataSource);
}
