package com.intellij.sql.database;

import com.intellij.database.model.info.DataSourceInfo;
import com.intellij.database.psi.DbDataSourceElement;

import org.jetbrains.annotations.Nullable;

/**
 * A data source made of SQL files; it may extend another data source.
 */
public interface SqlDataSource extends DataSourceInfo {
  /** The data source whose objects this one adds to; null when none. */
  @Nullable
  DbDataSourceElement getParentDataSource();
}
