package com.intellij.database.autoconfig;

import com.intellij.database.model.info.DataSourceInfo;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

/**
 * Finds the data sources a project's files describe and hands them to the registry's builder.
 */
public abstract class DataSourceDetector {
  public static final ExtensionPointName<DataSourceDetector> EP_NAME = ExtensionPointName.create("com.intellij.database.dataSourceDetector");

  public abstract void collectDataSources(@NotNull Project project, @NotNull DataSourceRegistry.Builder builder);

  /** Told of a detected data source once it is one of the project's. */
  public interface Callback {
    void onCreated(@NotNull DataSourceInfo dataSource);
  }
}
