package com.intellij.database.dataSource;

import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.ErrorHandler;
import com.intellij.database.util.JdbcUtil;
import com.intellij.database.util.LoaderContext;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.openapi.util.text.StringUtil;

import java.awt.Component;

import java.sql.Connection;
import java.sql.DatabaseMetaData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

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

  /** Shows a notification of the database tools: an error, or else information. */
  public static void showNotification(@Nullable Project project, @NotNull String title, @NotNull String content, boolean error) {
    new Notification("Database", title, content, error ? NotificationType.ERROR : NotificationType.INFORMATION).notify(project);
  }

  /**
   * Refreshes the data source of the context: connects, reads the facts of its database again and loads its schema
   * as the context asks (DatabaseSchemaLoader), the model becoming the data source's state; in the background unless
   * synchronous. The errors the refresh met are logged when showErrors.
   */
  /**
   * Refreshes the data source of the context as a user action does: as background work with progress; its errors are
   * shown (logged).
   */
  public static void refreshDatasource(@NotNull final Project project, @NotNull final LoaderContext context) {
    new Task.Backgroundable(project, "Synchronizing " + context.getDataSource().getName(), true) {
      @Override
      public void run(@NotNull ProgressIndicator indicator) {
        refreshDatasource(project, true, true, context);
      }
    }.queue();
  }

  /**
   * Refreshes the data source of the context while the component's dialog waits (modal progress); the callback is
   * done when the refresh met no error, else rejected.
   */
  @NotNull
  public static ActionCallback refreshDatasource(@NotNull final Project project, @Nullable Component parent, @NotNull final LoaderContext context) {
    final ActionCallback callback = new ActionCallback();
    new Task.Modal(project, "Connecting to " + context.getDataSource().getName(), true) {
      @Override
      public void run(@NotNull ProgressIndicator indicator) {
        refreshDatasource(project, true, true, context);
      }
    }.queue();
    if (context.getErrorHandler().getErrors().isEmpty()) callback.setDone();
    else callback.setRejected();
    return callback;
  }

  public static void refreshDatasource(@NotNull Project project, boolean synchronous, boolean showErrors, @NotNull LoaderContext context) {
    LocalDataSource dataSource = DbImplUtil.getLocalDataSource(context.getDataSource());
    Runnable refresh = () -> {
      Connection connection = null;
      try {
        connection = dataSource.getConnection(project);
        DatabaseMetaData metaData = connection.getMetaData();
        dataSource.refreshDatabaseInfo(metaData);
        ProgressIndicator indicator = ProgressManager.getInstance().getProgressIndicator();
        DatabaseSchemaLoader.loadDataSourceState(context.forProject(project), dataSource.getModel(), connection, metaData,
                                                 indicator != null ? indicator : new EmptyProgressIndicator());
      }
      catch (Exception e) {
        context.getErrorHandler().addError(dataSource.getName(), e);
      }
      finally {
        JdbcUtil.closeConnectionSafe(connection);
      }
      if (showErrors) {
        ErrorHandler errors = context.getErrorHandler();
        if (errors.getCaption() != null) LOG.warn(errors.getCaption());
        for (String error : errors.getErrors()) LOG.warn(error);
      }
    };
    if (synchronous) refresh.run();
    else ApplicationManager.getApplication().executeOnPooledThread(refresh);
  }
}
