package com.intellij.database.dataSource;

import com.intellij.database.model.info.DataSourceInfo;

/**
 * A data source of a project.
 */
public interface DataSource extends DataSourceInfo {
  /** True when the user marked the data source read-only: nothing is written through it. */
  boolean isReadOnly();
}
