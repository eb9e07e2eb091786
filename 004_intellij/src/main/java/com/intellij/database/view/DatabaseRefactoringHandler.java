package com.intellij.database.view;

import com.intellij.database.dataSource.DataSource;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.model.info.DatabaseElementInfo;
import com.intellij.database.psi.DbDataSourceElement;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.JdbcUtil;
import com.intellij.database.util.LoaderContext;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Runs the statements a database dialog made (and the user may have edited) on its data source, then refreshes what
 * the statements changed: the loader context names the schemas and elements to load again, and the element to select.
 */
public class DatabaseRefactoringHandler {
  private final DbDataSourceElement myDataSource;
  private final LoaderContext myContext;
  private String myStatement = "";

  public DatabaseRefactoringHandler(@NotNull DbDataSourceElement dataSource) {
    myDataSource = dataSource;
    myContext = new LoaderContext((DataSource)dataSource.getDelegate());
  }

  @NotNull
  public DatabaseRefactoringHandler setStatement(@NotNull String statement) {
    myStatement = statement;
    return this;
  }

  @NotNull
  public LoaderContext getContext() {
    return myContext;
  }

  /** The statements of the script: each ends with a semicolon at the end of a line. */
  @NotNull
  public static List<String> splitStatements(@NotNull String script) {
    List<String> result = new ArrayList<>();
    for (String statement : script.split(";[ \\t]*(\\r?\\n|$)")) {
      if (StringUtil.isNotEmpty(statement.trim())) result.add(statement.trim());
    }
    return result;
  }

  /**
   * Runs the statements one by one in a transaction of their own under a modal progress, and refreshes the data source
   * as the context says once they all ran. The callback is done then; an error is shown and rejects it.
   */
  @NotNull
  public ActionCallback runStatements() {
    final Project project = myDataSource.getProject();
    final LocalDataSource dataSource = DbImplUtil.getLocalDataSource(myDataSource);
    final Ref<Exception> error = Ref.create();
    ProgressManager.getInstance().runProcessWithProgressSynchronously(new Runnable() {
      @Override
      public void run() {
        Connection connection = null;
        try {
          connection = dataSource.getConnection(project);
          // the statements may name the elements without their schema
          Object element = ContainerUtil.getFirstItem(myContext.getSelection());
          String schema = element instanceof DatabaseElementInfo ? ((DatabaseElementInfo)element).getSchema() : null;
          if (StringUtil.isNotEmpty(schema)) connection.setSchema(schema);
          Statement statement = connection.createStatement();
          try {
            for (String sql : splitStatements(myStatement)) statement.execute(sql);
          }
          finally {
            statement.close();
          }
        }
        catch (Exception e) {
          error.set(e);
          return;
        }
        finally {
          JdbcUtil.closeConnectionSafe(connection);
        }
        DataSourceUiUtil.refreshDatasource(project, true, true, myContext);
      }
    }, "Running statements on " + myDataSource.getName(), false, project);
    if (error.get() != null) {
      Messages.showErrorDialog(project, StringUtil.notNullize(error.get().getMessage(), error.get().toString()), "Database Error");
      return new ActionCallback.Rejected();
    }
    return new ActionCallback.Done();
  }
}
