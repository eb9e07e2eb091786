/*
 * Describes a data source template: an iconable entry with short and full names and nested
 * sub-templates, which can build a DataSourceInfo for a project.
 */
package com.intellij.database.dataSource;

import com.intellij.database.model.info.DataSourceInfo;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Iconable;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DataSourceTemplate extends Iconable {
  @NotNull
  String getName();

  @NotNull
  String getFullName();

  @NotNull
  List<DataSourceTemplate> getSubConfigurations();

  /**
   * Both the existing data source and the URL may be null; the result never is.
   */
  @NotNull
  DataSourceInfo createDataSource(@NotNull Project project, @Nullable DataSourceInfo dataSource, @Nullable String dataSourceUrl);
}
