package com.intellij.database.model.info;

import org.jetbrains.annotations.Nullable;

/**
 * A data source one can connect to: by a JDBC URL through a driver class.
 */
public interface DatabaseConnectionInfo extends DataSourceInfo {
  @Nullable
  String getUrl();

  @Nullable
  String getDriverClass();
}
