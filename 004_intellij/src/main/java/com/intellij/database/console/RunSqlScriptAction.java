/*
 * Runs every statement of an SQL file against one or more chosen data sources in a background
 * task, echoing each statement and its result to a run console. update shows the action only for
 * SQL files that have data sources; actionPerformed resolves the sources, directly when there is
 * one and through a popup otherwise. It then opens a console with Rerun, Stop and Close buttons
 * and starts the task. The task and the console buttons share one AtomicReference to the current
 * progress indicator, which decides what each button may do. Statements are parsed under a read
 * lock into a list first, so JDBC calls run outside the lock.
 */
package com.intellij.database.console;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.DatabaseNotifications;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.datagrid.DataAuditor;
import com.intellij.database.editor.DatabaseTableFileEditor;
import com.intellij.database.psi.DbDataSourceElement;
import com.intellij.database.run.AbstractQueryLanguageConsole;
import com.intellij.database.script.ScriptModel;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.JdbcUtil;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionManager;
import com.intellij.execution.Executor;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.filters.TextConsoleBuilderFactory;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.execution.ui.actions.CloseAction;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.application.AccessToken;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.MessageType;
import com.intellij.openapi.ui.popup.PopupChooserBuilder;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlLanguage;
import com.intellij.sql.psi.SqlPsiFacade;
import com.intellij.testFramework.LightVirtualFile;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.components.JBList;
import com.intellij.util.Function;
import com.intellij.util.NullableFunction;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;

import java.awt.BorderLayout;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RunSqlScriptAction extends DumbAwareAction {
  @Override
  public void update(@NotNull AnActionEvent e) {
    PsiFile file = e.getData(CommonDataKeys.PSI_FILE);
    VirtualFile vFile = file == null ? null : file.getVirtualFile();
    FileType type = vFile == null ? null : vFile.getFileType();
    // The file's type must be a language file type whose language is SQL, and at least one data
    // source must be available for it.
    boolean sqlWithDataSources = type instanceof LanguageFileType && (((LanguageFileType)type).getLanguage() instanceof SqlLanguage) &&
                                 !getDataSources(file).isEmpty();
    // A light virtual file is accepted only when the event carries no query console, and table
    // editors are always excluded.
    boolean enabled = sqlWithDataSources &&
                      (!(vFile instanceof LightVirtualFile) ||
                       AbstractQueryLanguageConsole.getConsole(e) == null) &&
                      !(e.getData(PlatformDataKeys.FILE_EDITOR) instanceof DatabaseTableFileEditor);
    if (enabled) {
      // When enabled is true, file is known to be non-null, because type could only be set from a
      // non-null file.
      e.getPresentation().setText("Run \"" + file.getName() + "\"...");
    }
    e.getPresentation().setEnabledAndVisible(enabled);
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    PsiFile file = e.getData(CommonDataKeys.PSI_FILE);
    if (file == null) return;
    final Project project = file.getProject();
    // The callback runs synchronously when there is a single data source, or later when the user
    // picks from the popup.
    chooseDataSourceAndRun(file, e.getDataContext(), new Processor<List<LocalDataSource>>() {
      @Override
      public boolean process(final List<LocalDataSource> dataSources) {
        // The Ref is filled after the console is created and before the first run, so the task
        // reads the logger only when it actually runs.
        final Ref<DataAuditor.ConsoleLogger> reporter = Ref.create(null);
        // Shared with the console's Stop, Rerun, dispose and reuse checks. It is null while a task
        // is queued and has not started yet.
        final AtomicReference<ProgressIndicator> indicatorRef = new AtomicReference<ProgressIndicator>();
        final Runnable runnable = new Runnable() {
          @Override
          public void run() {
            // Clearing the indicator before queueing keeps Rerun and Stop disabled and allows
            // content reuse until the new task starts.
            indicatorRef.set(null);
            ProgressManager.getInstance().run(new Task.Backgroundable(project, getTemplatePresentation().getText(), true, null) {
              public void run(@NotNull ProgressIndicator indicator) {
                indicatorRef.set(indicator);
                indicator.setFraction(0.0);
                VirtualFile virtualFile = file.getVirtualFile();
                String title = "Run " + virtualFile.getPresentableUrl();
                reportAndLog(project, reporter.get(), title);
                try {
                  runImpl(indicator);
                }
                catch (ProcessCanceledException e) {
                  reportAndLog(project, reporter.get(), "Cancelled");
                }
              }

              void runImpl(ProgressIndicator indicator) {
                // The array is passed by reference, so runStatements updates these totals in place
                // across all data sources.
                int[] counter = new int[]{0, 0, 0}; //statements, errors, processed chars
                // The expected statement count is the parsed count times the number of sources,
                // for example 2 sources × 5 statements = 10. It is 0 when the file is not an
                // SqlFile.
                int total = dataSources.size() * guessTotalCount(project, file);
                long now = System.currentTimeMillis();
                for (LocalDataSource dataSource : dataSources) {
                  reportAndLog(project, reporter.get(), "Connecting to " + dataSource.getName() + "...");
                  runStatements(project, dataSource, file, reporter.get(), indicator, counter, total);
                  // If no estimate existed, it is derived from the first pass that counted
                  // statements. For example, 3 sources with 4 statements in the first pass gives
                  // 12, and the value is fixed from then on.
                  if (total == 0) total = dataSources.size() * counter[0];
                }
                long elapsed = System.currentTimeMillis() - now;
                // counter[2] is reset at the start of each connected pass, so the character count
                // reflects only the last data source that produced a connection.
                reportAndLog(project, reporter.get(), "Summary: " + counter[0] + " of " + total + " statements executed" +
                                                        (counter[1] > 0 ? ", " + counter[1] + " failed" : "") +
                                                        " in " + elapsed + " ms" +
                                                        " (" + counter[2] + " chars in file)");
              }
            });
          }
        };
        ConsoleView consoleView = addConsole(project, file, runnable, indicatorRef);
        reporter.set(new DataAuditor.ConsoleLogger(consoleView));
        runnable.run();
        return true;
      }
    });
  }

  /**
   * Each message goes both to an INFO notification balloon and to the console, so the logger must
   * already be set.
   */
  private static void reportAndLog(Project project, DataAuditor.ConsoleLogger logger, String message) {
    DatabaseNotifications.DATABASE_EXECUTION_GROUP.createNotification(message, MessageType.INFO).notify(project);
    logger.print(message);
  }

  /**
   * Building the script model reads PSI, so it needs the read lock. The token is released in
   * finally even if parsing throws.
   */
  private static int guessTotalCount(@NotNull Project project, @NotNull PsiFile file) {
    if (!(file instanceof SqlFile)) return 0;
    AccessToken token = ApplicationManager.getApplication().acquireReadActionLock();
    try {
      ScriptModel scriptModel = SqlPsiFacade.getInstance(project).createScriptModel(file);
      return scriptModel.getStatementsCount();
    }
    finally {
      token.finish();
    }
  }

  /**
   * Statements are collected under the read lock and handed to the processor only after the lock
   * is released, so slow JDBC work never holds it. Returns false as soon as the processor asks to
   * stop.
   */
  public static boolean processStatements(Project project, PsiFile file, Processor<String> processor) {
    final List<String> statements = new ArrayList<String>();
    AccessToken token = ApplicationManager.getApplication().acquireReadActionLock();
    try {
      ScriptModel scriptModel = SqlPsiFacade.getInstance(project).createScriptModel(file);
      scriptModel.processStatements(new Processor<String>() {
        @Override
        public boolean process(String sql) {
          statements.add(sql);
          return true;
        }
      });
    }
    finally {
      token.finish();
    }
    for (String sql : statements) {
      if (!processor.process(sql)) return false;
    }
    return true;
  }

  /**
   * Builds a panel with the console in the center and a vertical toolbar (false = vertical) on the
   * left, then shows it in the Run tool window.
   */
  private static ConsoleView addConsole(Project project, final PsiFile psiFile, final Runnable rerunRunnable, final AtomicReference<ProgressIndicator> indicatorRef) {
    final ConsoleView consoleView = TextConsoleBuilderFactory.getInstance().createBuilder(project).getConsole();
    DefaultActionGroup toolbarActions = new DefaultActionGroup();
    JComponent consoleComponent = new JPanel(new BorderLayout());
    consoleComponent.add(consoleView.getComponent(), BorderLayout.CENTER);
    consoleComponent.add(ActionManager.getInstance().createActionToolbar("unknown", toolbarActions, false).getComponent(), BorderLayout.WEST);
    // While a task is running, the IDE must open a new tab for the next run instead of replacing
    // this one.
    final RunContentDescriptor descriptor = new RunContentDescriptor(consoleView, null, consoleComponent, psiFile.getName()) {
      @Override
      public boolean isContentReuseProhibited() {
        ProgressIndicator progressIndicator = indicatorRef.get();
        return progressIndicator != null && progressIndicator.isRunning();
      }
    };
    // Closing or disposing the console cancels a still-running task, so it stops at its next
    // checkCanceled.
    Disposer.register(consoleView, new Disposable() {
      @Override
      public void dispose() {
        ProgressIndicator indicator = indicatorRef.get();
        if (indicator != null && indicator.isRunning()) {
          indicator.cancel();
        }
      }
    });
    Executor executor = DefaultRunExecutor.getRunExecutorInstance();
    toolbarActions.add(new DumbAwareAction("Rerun", null, AllIcons.Actions.Rerun) {
      @Override
      public void update(@NotNull AnActionEvent e) {
        ProgressIndicator indicator = indicatorRef.get();
        // Rerun stays disabled while a task is queued or runs, so two tasks never share indicatorRef at once.
        e.getPresentation().setEnabled(psiFile.isValid() && indicator != null && !indicator.isRunning());
      }

      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        ProgressIndicator indicator = indicatorRef.get();
        // The check is repeated because the action can fire with presentation state that is older
        // than the indicator.
        if (indicator == null || indicator.isRunning()) return;
        // The console is cleared before the rerun so output from the previous run does not mix
        // with the new one.
        consoleView.clear();
        rerunRunnable.run();
      }
    });
    toolbarActions.add(new DumbAwareAction("Stop", null, AllIcons.Actions.Suspend) {
      @Override
      public void update(@NotNull AnActionEvent e) {
        ProgressIndicator indicator = indicatorRef.get();
        e.getPresentation().setEnabled(indicator != null && indicator.isRunning());
      }

      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        ProgressIndicator indicator = indicatorRef.get();
        if (indicator != null && indicator.isRunning()) {
          indicator.cancel();
          // cancel only sets a flag. The statement currently executing finishes, and the task
          // stops at its next checkCanceled.
          consoleView.print("\nExecution aborted\n", ConsoleViewContentType.ERROR_OUTPUT);
        }
      }
    });
    toolbarActions.add(new CloseAction(executor, descriptor, project));
    // The console's own actions follow Rerun, Stop and Close on the toolbar.
    for (AnAction action : consoleView.createConsoleActions()) toolbarActions.add(action);
    ExecutionManager.getInstance(project).getContentManager().showRunContent(executor, descriptor);
    return consoleView;
  }

  private static void runStatements(Project project,
                                    LocalDataSource dataSource,
                                    PsiFile psiFile,
                                    DataAuditor.ConsoleLogger reporter,
                                    ProgressIndicator progress,
                                    int[] counter,
                                    int total) {
    Connection connection = null;
    try {
      // Checking before connecting avoids opening a connection for a task that was already
      // cancelled.
      progress.checkCanceled();
      progress.setText(dataSource.getName());
      connection = dataSource.getConnection(project);
      if (connection == null) {
        reporter.error("Unable to acquire connection", null);
        return;
      }
      final Connection finalConnection = connection;
      final long fileSize = psiFile.getVirtualFile().getLength();
      // The character counter restarts for each data source, so the size-based progress fraction
      // covers only this pass.
      counter[2] = 0;
      processStatements(project, psiFile, new Processor<String>() {
        @Override
        public boolean process(String sql) {
          progress.checkCanceled();
          // Only the first 10240 characters of a statement are echoed, while the full text is
          // still executed.
          reporter.printInput(StringUtil.first(sql, 10240/*10k*/, true));
          counter[0]++;
          counter[2] += sql.length();
          Statement statement = null;
          try {
            progress.setText2(StringUtil.first(sql, 120, true));
            statement = finalConnection.createStatement();
            long time = System.currentTimeMillis();
            statement.execute(sql);
            ResultSet resultSet = statement.getResultSet();
            // Returned rows are never read: the result set is closed right away and only the
            // elapsed time is reported.
            JdbcUtil.closeResultSetSafe(resultSet);
            long elapsed = System.currentTimeMillis() - time;

            // The update count is read only when there is no result set. By the JDBC contract it
            // is -1 when there is no count, and that value is printed as is.
            int affectedRows = resultSet == null ? statement.getUpdateCount() : 0;
            // This check comes after execution, so a cancel requested during execute takes effect
            // before the result line is printed.
            progress.checkCanceled();
            if (resultSet != null) {
              reporter.print("Executed in " + elapsed + " ms");
            }
            else {
              reporter.print(affectedRows + " row(s) affected in " + elapsed + " ms");
            }
          }
          catch (SQLException e) {
            // An SQL error is counted and reported, but the processor still returns true, so the
            // next statement runs.
            counter[1]++;
            String errorMessage = JdbcEngine.getErrorMessage(e, null, dataSource.getName(), DatabaseFamilyId.forDataSource(dataSource));
            reporter.error(errorMessage, null);
          }
          finally {
            JdbcUtil.closeStatementSafe(statement);
          }
          // Progress uses statements out of the total when the total is known (3 of 10 gives 0.3).
          // Otherwise it uses characters out of the file length in bytes (500 of 2000 gives 0.25).
          progress.setFraction(total == 0 ? counter[2] * 1.0 / fileSize : counter[0] * 1.0 / total);
          return true;
        }
      });
    }
    catch (ProcessCanceledException e) {
      // Cancellation is rethrown so the generic Exception handler below cannot swallow it, letting
      // it reach the task's handler.
      throw e;
    }
    catch (ExecutionException e) {
      // ExecutionException is shown as a plain message without a stack trace. Any other exception
      // is reported through error.
      reporter.print(e.getMessage());
    }
    catch (Exception e) {
      reporter.error(null, e);
    }
    finally {
      if (connection != null) {
        // The connection is released on every path, including cancellation, once it has been
        // acquired.
        dataSource.releaseConnection(project, connection);
      }
    }
    // A blank line separates the output of one data source from the next.
    reporter.print("\n");
  }

  private static void chooseDataSourceAndRun(PsiFile file,
                                             final DataContext context,
                                             final Processor<List<LocalDataSource>> processor) {
    List<LocalDataSource> dataSources = getDataSources(file);
    // With a single source there is no popup and the run starts immediately.
    if (dataSources.size() == 1) {
      processor.process(Collections.singletonList(dataSources.get(0)));
      return;
    }
    // Sources are sorted by name so the popup lists them alphabetically.
    Collections.sort(dataSources, new Comparator<LocalDataSource>() {
      @Override
      public int compare(LocalDataSource p1, LocalDataSource p2) {
        return p1.getName().compareTo(p2.getName());
      }
    });
    final JList list = new JBList(dataSources.toArray());
    //noinspection unchecked
    list.setCellRenderer(new ColoredListCellRenderer() {
      @Override
      protected void customizeCellRenderer(JList list,
                                           Object value,
                                           int index,
                                           boolean selected,
                                           boolean hasFocus) {
        LocalDataSource dataSource = (LocalDataSource)value;
        setIcon(dataSource.getIcon(0));
        append(dataSource.getName());
      }
    });
    new PopupChooserBuilder(list).
      setTitle("Choose Data Source").
      setMovable(true).
      setItemChoosenCallback(new Runnable() {
        @Override
        public void run() {
          // Every selected entry is run, in list order. The Object array is copied into a typed
          // LocalDataSource array before it is passed on.
          Object[] values = list.getSelectedValues();
          LocalDataSource[] res = Arrays.copyOf(values, values.length, LocalDataSource[].class);
          processor.process(Arrays.asList(res));
        }
      }).
      setFilteringEnabled(new Function<Object, String>() {
        @Override
        public String fun(Object o) {
          return ((LocalDataSource)o).getName();
        }
      }).
      createPopup().
      showInBestPositionFor(context);
  }

  /**
   * A forced data source, when it wraps a LocalDataSource, is the only result. Otherwise the
   * appropriate sources are mapped, and elements whose delegate is not a LocalDataSource are
   * dropped.
   */
  private static List<LocalDataSource> getDataSources(@NotNull PsiFile file) {
    DbDataSourceElement forcedDataSource = DbImplUtil.getForcedDataSource(file);
    Object delegate = forcedDataSource == null ? null : forcedDataSource.getDelegate();
    if (delegate instanceof LocalDataSource) return Collections.singletonList(((LocalDataSource)delegate));
    return ContainerUtil
      .mapNotNull(DbSqlUtil.getAppropriateDataSources(file), new NullableFunction<DbDataSourceElement, LocalDataSource>() {
        @Override
        @Nullable
        public LocalDataSource fun(DbDataSourceElement element) {
          Object delegate = element.getDelegate();
          return delegate instanceof LocalDataSource ? (LocalDataSource)delegate : null;
        }
      });
  }
}
