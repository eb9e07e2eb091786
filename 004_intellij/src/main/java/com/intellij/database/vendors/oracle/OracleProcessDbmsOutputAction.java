/*
 * A toggle action, shown only for JDBC consoles whose data source belongs to the Oracle family,
 * that copies server-side DBMS_OUTPUT text into the console history. Switching it on creates an
 * auditor, adds it to the console's message bus and stores it in the console content's user data;
 * isSelected reports the toggle as on whenever that user data is set. For each request, the
 * auditor enables output buffering on the engine's current connection before the request starts.
 * When the request finishes, it reads the buffered lines one at a time, prints each to the history
 * logger, and then disables buffering. Switching the toggle off clears the user data and disposes
 * the auditor.
 */
package com.intellij.database.vendors.oracle;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.console.JdbcConsole;
import com.intellij.database.console.JdbcEngine;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.datagrid.DataAuditor;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.run.AbstractQueryLanguageConsole;
import com.intellij.database.util.JdbcUtil;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.ui.content.Content;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OracleProcessDbmsOutputAction extends ToggleAction {
  /**
   * Key for the auditor attached to a console's content; a non-null value is the toggle's "on"
   * state.
   */
  private static final Key<MyDataAuditor> DBMS_LISTENER = Key.create("DBMS_LISTENER");
  /**
   * Buffer limit passed to dbms_output.enable: 1024 * 1024 = 1048576.
   */
  private static final int BYTES_TO_LOAD = 1024 * 1024;

  public OracleProcessDbmsOutputAction() {
    getTemplatePresentation().setIcon(AllIcons.Toolwindows.ToolWindowMessages);
  }

  @Override
  public void update(AnActionEvent e) {
    AbstractQueryLanguageConsole console = getOracleConsole(e);
    e.getPresentation().setEnabledAndVisible(console != null);
    // super.update runs only for Oracle consoles, so the toggle's selected state is refreshed only
    // where the action is visible.
    if (console != null) super.update(e);
  }

  @Override
  public boolean isSelected(AnActionEvent e) {
    AbstractQueryLanguageConsole console = getOracleConsole(e);
    Content content = console == null ? null : console.getContent();
    return content != null && content.getUserData(DBMS_LISTENER) != null;
  }

  @Override
  public void setSelected(AnActionEvent e, boolean state) {
    AbstractQueryLanguageConsole console = getOracleConsole(e);
    Content content = console == null ? null : console.getContent();
    if (content == null) return;
    if (state) {
      // Each switch-on builds a fresh auditor bound to this console, so printed lines go to this
      // console's history.
      MyDataAuditor listener = new MyDataAuditor(console);
      console.getMessageBus().addAuditor(listener);
      content.putUserData(DBMS_LISTENER, listener);
    }
    else {
      MyDataAuditor listener = content.getUserData(DBMS_LISTENER);
      if (listener != null) {
        // The user data is cleared before disposal, so isSelected reports off from here on.
        content.putUserData(DBMS_LISTENER, null);
        Disposer.dispose(listener);
      }
    }
  }

  @Nullable
  private static JdbcConsole getOracleConsole(AnActionEvent e) {
    // Returns the console only when it is a JdbcConsole whose target's family is Oracle; in every
    // other case it returns null, and update then hides the action.
    AbstractQueryLanguageConsole console = AbstractQueryLanguageConsole.getConsole(e);
    if (console instanceof JdbcConsole) {
      LocalDataSource dataSource = ((JdbcConsole)console).getTarget();
      DatabaseFamilyId familyId = DatabaseFamilyId.forDataSource(dataSource);
      if (familyId.isOracle()) return (JdbcConsole)console;
    }
    return null;
  }

  private static class MyDataAuditor extends DataAuditor.Adapter implements Disposable {
    private final AbstractQueryLanguageConsole myConsole;


    public MyDataAuditor(AbstractQueryLanguageConsole console) {
      myConsole = console;
    }

    @Override
    public void requestStarted(@NotNull DataRequest.Context context) {
      Connection connection = getConnection(context);
      // Requests whose producer is not a JdbcEngine, or that have no current connection, get no
      // buffering.
      if (connection == null) return;

      // Enabling runs on the same connection the request will use, so output produced by the
      // request is buffered there.
      executePrepareStatement(connection, "{call sys.dbms_output.enable(" + BYTES_TO_LOAD + ")}", context);
    }

    @Override
    public void requestFinished(@NotNull DataRequest.Context context) {
      Connection connection = getConnection(context);
      if (connection == null) return;
      String sql = "{call sys.dbms_output.get_line(?, ?)}";
      CallableStatement statement = null;
      try {
        statement = connection.prepareCall(sql);
        // Out parameter 1 receives the line text and out parameter 2 receives the status; the loop
        // repeats while the status is 0 and stops on the first nonzero value.
        statement.registerOutParameter(1, Types.VARCHAR);
        statement.registerOutParameter(2, Types.NUMERIC);
        int status;
        do {
          statement.execute();
          String string = statement.getString(1);
          // A null line prints nothing, but the loop still checks the status.
          if (string != null) {
            myConsole.getHistoryLogger().print(context, string);
          }
          status = statement.getInt(2);
        }
        while (status == 0);
      }
      catch (Exception e) {
        // Any failure is reported along with the get_line SQL instead of being thrown; the finally
        // block still runs.
        context.reportException(e, sql);
      }
      finally {
        JdbcUtil.closeStatementSafe(statement);
        // Runs even after a failure, so buffering is switched off after every finished request and
        // turned on again by the next requestStarted.
        executePrepareStatement(connection, "{call sys.dbms_output.disable()}", context);
      }
    }

    @Override
    public void dispose() {
    }
  }

  @Nullable
  private static Connection getConnection(DataRequest.Context context) {
    if (!(context.producer instanceof JdbcEngine)) return null;

    Connection connection = ((JdbcEngine)context.producer).getCurrentConnection();
    if (connection == null) return null;
    return connection;
  }

  /**
   * Prepares and executes one call. It reports an SQLException to the request context together
   * with the SQL instead of throwing it, and closes the statement in every case.
   */
  private static void executePrepareStatement(@NotNull Connection connection,
                                              @NotNull String sql, @NotNull DataRequest.Context context) {
    CallableStatement statement = null;
    try {
      statement = connection.prepareCall(sql);
      statement.execute();
    }
    catch (SQLException e) {
      context.reportException(e, sql);
    }
    finally {
      JdbcUtil.closeStatementSafe(statement);
    }
  }
}
