package com.intellij.sql.database;

import com.intellij.database.model.info.DataSourceInfo;
import com.intellij.database.psi.DbDataSourceElement;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A data source made of SQL files; it may extend another data source.
 */
public interface SqlDataSource extends DataSourceInfo {
  /** The data source whose objects this one adds to; null when none. */
  @Nullable
  DbDataSourceElement getParentDataSource();

  /** The URLs of the data source's files. */
  @NotNull
  List<String> getUrls();

  /** The files of the URLs that exist now. */
  List<VirtualFile> getFiles();
}
