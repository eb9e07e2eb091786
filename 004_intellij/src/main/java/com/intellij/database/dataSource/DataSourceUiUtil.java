package com.intellij.database.dataSource;

import com.intellij.database.util.JdbcUtil;
import com.intellij.database.util.LoaderContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;

import java.sql.Connection;

import org.jetbrains.annotations.NotNull;

/**
 * Helpers of the data source screens.
 */
public class DataSourceUiUtil {
  public static final Logger LOG = Logger.getInstance(DataSourceUiUtil.class);

  private DataSourceUiUtil() {
  }

  /** The facts of the data source, one "name: value" per line. */
  @NotNull
  public static String formatDataSourceInfoString(@NotNull LocalDataSource dataSource) {
    StringBuilder sb = new StringBuilder();
    line(sb, "Product", dataSource.getDatabaseProductName());
    line(sb, "Version", dataSource.getDatabaseProductVersion());
    line(sb, "Driver", dataSource.getDriverClass());
    line(sb, "URL", dataSource.getUrl());
    line(sb, "User", dataSource.getUsername());
    return sb.toString().trim();
  }

  private static void line(@NotNull StringBuilder sb, @NotNull String name, String value) {
    if (StringUtil.isNotEmpty(value)) sb.append(name).append(": ").append(value).append('\n');
  }

  /**
   * Connects to the data source of the context and reads its product facts again; in the background unless
   * synchronous, and with failures logged.
   */
  public static void refreshDatasource(@NotNull Project project, boolean synchronous, boolean showErrors, @NotNull LoaderContext context) {
    Runnable refresh = () -> {
      Connection connection = null;
      try {
        connection = context.getDataSource().getConnection(project);
        if (connection != null) context.getDataSource().refreshDatabaseInfo(connection.getMetaData());
      }
      catch (Exception e) {
        if (showErrors) LOG.warn(e);
      }
      finally {
        JdbcUtil.closeConnectionSafe(connection);
      }
    };
    if (synchronous) refresh.run();
    else ApplicationManager.getApplication().executeOnPooledThread(refresh);
  }
}
