/*
 * Adds add and remove operations to the project's data-source manager.
 */
package com.intellij.database.dataSource;

import com.intellij.openapi.project.Project;

public abstract class DataSourceManagerEx extends DataSourceManager {
  public static DataSourceManagerEx getInstanceEx(Project project) {
    // Throws ClassCastException if the project's manager is not of this type.
    return (DataSourceManagerEx)DataSourceManager.getInstance(project);
  }

  public abstract void addDataSource(DataSource dataSource);

  public abstract void removeDataSource(DataSource dataSource);
}
