package com.intellij.database.psi;

import com.intellij.database.dataSource.DataSourceTemplate;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps the data source elements of one kind of data sources of a project.
 */
public interface DbPsiManager {
  /** Removes the element's data source from the project. */
  void removeDataSource(DbDataSourceElement element);

  /** The settings page of the element's data source. */
  @NotNull
  Configurable createDataSourceEditor(DbDataSourceElement template);

  /** What new data sources of this kind are made from. */
  @NotNull
  List<DataSourceTemplate> getDataSourceTemplates();

  boolean canCreateDataSourceByFiles(Collection<VirtualFile> files);

  /** Makes data sources of the files (database files, scripts) and gives their elements. */
  @NotNull
  Collection<DbDataSourceElement> createDataSourceByFiles(Collection<VirtualFile> files);
}
