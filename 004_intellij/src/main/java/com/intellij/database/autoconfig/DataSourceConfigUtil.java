package com.intellij.database.autoconfig;

import com.intellij.database.dataSource.DataSourceManager;
import com.intellij.database.dataSource.DataSourceManagerEx;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.view.ui.DataSourceManagerDialog;
import com.intellij.openapi.project.Project;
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

  /**
   * Makes the detected data sources the project's: silently, each added as it is, else through the data sources
   * dialog, where the user reviews them first. Then their callbacks are told.
   */
  public static void configureDetectedDataSources(@NotNull Project project, @NotNull DataSourceRegistry registry, boolean silently) {
    if (!silently) {
      DataSourceManagerDialog.showDialog(DbPsiFacade.getInstance(project), registry);
      return;
    }
    for (LocalDataSource dataSource : registry.getDataSources()) {
      DataSourceManagerEx.getInstanceEx(project).addDataSource(dataSource);
    }
    runRegistryCallbacks(project, registry);
  }

  /** Tells the callbacks of each detected data source that is now one of the project's. */
  public static void runRegistryCallbacks(@NotNull Project project, @NotNull DataSourceRegistry registry) {
    for (LocalDataSource dataSource : registry.getDataSources()) {
      if (!DataSourceManager.getInstance(project).getDataSources().contains(dataSource)) continue;
      for (DataSourceDetector.Callback callback : registry.getCallbacks(dataSource)) {
        callback.onCreated(dataSource);
      }
    }
  }
}
