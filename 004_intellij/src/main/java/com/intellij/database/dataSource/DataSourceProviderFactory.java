package com.intellij.database.dataSource;

import com.intellij.openapi.extensions.ExtensionPointName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Gives the providers of the kinds of data sources other than local JDBC ones, by the kind's name (the "source" a
 * stored data source names).
 */
public interface DataSourceProviderFactory {
  ExtensionPointName<DataSourceProviderFactory> EP_NAME = ExtensionPointName.create("com.intellij.database.dataSourceProviderFactory");

  @Nullable
  DataSourceProvider getDataSourceProvider(@NotNull String name);
}
