package com.intellij.database.autoconfig;

import com.intellij.util.download.DownloadableFileService;
import com.intellij.util.download.DownloadableFileSetDescription;
import com.intellij.util.download.DownloadableFileSetVersions;

import org.jetbrains.annotations.NotNull;

/**
 * Helpers of the data sources' automatic configuration.
 */
public class DataSourceConfigUtil {
  private DataSourceConfigUtil() {
  }

  /** The JDBC driver files that can be downloaded, as the download service lists them (the group "jdbc-drivers"). */
  @NotNull
  public static DownloadableFileSetVersions<DownloadableFileSetDescription> getDriverVersionsFetcher() {
    return DownloadableFileService.getInstance().createFileSetVersions("jdbc-drivers");
  }
}
