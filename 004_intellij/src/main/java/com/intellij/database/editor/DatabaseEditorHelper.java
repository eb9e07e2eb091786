/*
 * Wires database-object editing and SQL consoles into a project. Once per project,
 * installEditorFactoryListener registers listeners that do four things: close editors of
 * database-element files whose element can no longer be found, add a run/reload toolbar to those
 * editors, reattach a JDBC console to SQL files, and refresh toolbars or raise notifications as
 * data requests run. scheduleReload fetches an element's DDL definition through a
 * ConnectionProvider on a pooled thread. It stores the text in the virtual file, then writes it
 * into the document on the UI thread. Statements queued with addConsoleStartupStatements wait
 * until configureConsole builds a console for that file, then run once.
 */
package com.intellij.database.editor;

import com.intellij.codeInsight.CodeInsightSettings;
import com.intellij.database.DataBus;
import com.intellij.database.DatabaseNotifications;
import com.intellij.database.access.ConnectionProvider;
import com.intellij.database.console.DbConsoleRootType;
import com.intellij.database.console.JdbcConsole;
import com.intellij.database.console.JdbcConsoleProvider;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.datagrid.DataAuditor;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataProducer;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.model.TableType;
import com.intellij.database.model.info.DataSourceInfo;
import com.intellij.database.model.info.DatabaseSchemaInfo;
import com.intellij.database.model.info.DatabaseTableInfo;
import com.intellij.database.psi.DbDataSourceElement;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbElementType;
import com.intellij.database.psi.DbModuleElement;
import com.intellij.database.psi.DbProcedureElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.psi.DbSchemaElement;
import com.intellij.database.psi.DbTableElement;
import com.intellij.database.run.AbstractQueryLanguageConsole;
import com.intellij.database.run.actions.ChooseSchemaAction;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.database.view.DatabaseColorManager;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.console.ConsoleHistoryController;
import com.intellij.ide.scratch.ScratchFileService;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.impl.ActionToolbarImpl;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.command.undo.DocumentReference;
import com.intellij.openapi.command.undo.DocumentReferenceManager;
import com.intellij.openapi.command.undo.UndoManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.editor.impl.EditorHeaderComponent;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.FileEditorManagerAdapter;
import com.intellij.openapi.fileEditor.FileEditorManagerListener;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupManager;
import com.intellij.openapi.ui.MessageType;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.ModificationTrackerListener;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlLanguage;
import com.intellij.ui.components.JBLoadingPanel;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.PlatformIcons;
import com.intellij.util.containers.ConcurrentWeakFactoryMap;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBusConnection;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.update.Activatable;
import com.intellij.util.ui.update.UiNotifyConnector;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseEditorHelper implements DumbAware {
  /**
   * Project user-data marker. installEditorFactoryListener sets it, so a second call for the same
   * project returns at once instead of registering every listener twice.
   */
  private static final Key<Object> DB_EDITOR_LISTENER_INSTALLED = Key.create("DB_EDITOR_LISTENER_INSTALLED");
  /**
   * Per-file queue of SQL statements waiting for that file's console. get creates an empty list on
   * first access through create, and configureConsole removes the entry when it runs the
   * statements.
   */
  private static final Map<VirtualFile, List<String>> ourConsoleStartupMap = new ConcurrentWeakFactoryMap<VirtualFile, List<String>>() {
    @Nullable
    @Override
    protected List<String> create(VirtualFile key) {
      // Wrapped with Collections.synchronizedList, so concurrent add calls on one file's list are
      // serialized.
      return Collections.synchronizedList(ContainerUtil.<String>newArrayList());
    }
  };

  /**
   * Safe to call repeatedly: only the first call per project subscribes. The listeners are
   * registered with the project as parent disposable, or connected to its message bus, so they are
   * dropped with it.
   */
  public static void installEditorFactoryListener(@NotNull Project project) {
    if (project.getUserData(DB_EDITOR_LISTENER_INSTALLED) != null) return;
    project.putUserData(DB_EDITOR_LISTENER_INSTALLED, Boolean.TRUE);

    DbPsiFacade facade = DbPsiFacade.getInstance(project);
    final FileEditorManager fileEditorManager = FileEditorManager.getInstance(project);
    // On every DbPsiFacade modification count change, each open database-element file is
    // rechecked.
    facade.addModificationTrackerListener(new ModificationTrackerListener<DbPsiFacade>() {
      @Override
      public void modificationCountChanged(DbPsiFacade source) {
        for (VirtualFile file : fileEditorManager.getOpenFiles()) {
          if (file instanceof DatabaseElementVirtualFileImpl) {
            DatabaseElementVirtualFileImpl real = (DatabaseElementVirtualFileImpl)file;
            // Validity is recomputed from scratch each time. A file whose element no longer
            // resolves is marked invalid and its editor is closed.
            boolean newValidState = real.findElement() != null;
            real.setValid(newValidState);
            if (!newValidState) {
              fileEditorManager.closeFile(file);
            }
          }
        }
      }
    }, project);

    // Routes newly opened files. Database-element files get their toolbar and loading state, and
    // files of the SQL file type get their recorded console restored.
    FileEditorManagerAdapter listener = new FileEditorManagerAdapter() {
      @Override
      public void fileOpened(@NotNull FileEditorManager source, @NotNull VirtualFile file) {
        if (file instanceof DatabaseElementVirtualFileImpl) {
          DatabaseElementVirtualFileImpl virtualFile = (DatabaseElementVirtualFileImpl)file;
          configureToolbar(virtualFile, source);
        }
        else if (file.getFileType() == SqlLanguage.INSTANCE.getAssociatedFileType()) {
          restoreAttachedConsole(source, file);
        }
      }
    };

    MessageBusConnection connect = project.getMessageBus().connect(project);
    connect.subscribe(FileEditorManagerListener.FILE_EDITOR_MANAGER, listener);
    // Files that were already open before the subscription never produce a fileOpened event, so
    // the listener is replayed for each of them.
    for (VirtualFile file : fileEditorManager.getOpenFiles()) {
      listener.fileOpened(fileEditorManager, file);
    }

    // Root auditor for the project's data requests. Submission and completion only refresh
    // toolbars, while errors become notifications.
    DataAuditor adapter = new DataAuditor.Adapter() {
      @Override
      public void jobSubmitted(@NotNull DataRequest request, @NotNull DataProducer producer) {
        updateToolbars(request);
      }

      @Override
      public void jobFinished(@NotNull DataRequest request, @NotNull DataProducer producer) {
        updateToolbars(request);
      }

      void updateToolbars(@NotNull DataRequest request) {
        // Only requests owned by a data grid or a query console trigger the refresh.
        // invokeLaterIfNeeded runs the update directly on the event thread, or queues it there
        // otherwise.
        if (request.owner instanceof DataGrid || request.owner instanceof AbstractQueryLanguageConsole) {
          UIUtil.invokeLaterIfNeeded(new Runnable() {
            @Override
            public void run() {
              ActionToolbarImpl.updateAllToolbarsImmediately();
            }
          });
        }
      }

      @Override
      public void error(@NotNull DataRequest.Context context, @Nullable String text, @Nullable Throwable t) {
        // A non-blank query is shown first as an INFO notification, followed by a separate ERROR
        // notification with the message.
        String query = context.getQuery();
        if (!StringUtil.isEmptyOrSpaces(query)) {
          DatabaseNotifications.DATABASE_EXECUTION_GROUP.createNotification(query, MessageType.INFO).notify(project);
        }

        // The error text is the message followed by the user stack trace. For example, text
        // "Syntax error" with a throwable gives "Syntax error" plus the trace; a null or blank
        // text with no throwable gives the placeholder.
        String notificationText = "";
        if (text != null) {
          notificationText += text;
        }
        if (t != null) {
          notificationText += ExceptionUtil.getUserStackTrace(t, AbstractQueryLanguageConsole.LOG);
        }
        if (StringUtil.isEmptyOrSpaces(notificationText)) {
          notificationText = "<missing error message>";
        }
        DatabaseNotifications.DATABASE_EXECUTION_GROUP.createNotification(notificationText, MessageType.ERROR).notify(project);
      }
    };
    DataBus.addRootAuditor(project, adapter, project);
  }

  /**
   * Reconnects an opened SQL file to the console of the data source recorded on it. It returns
   * with no change when the file has no PSI, already has an attached console, has no recorded id,
   * or the data source is missing or not connectable.
   */
  private static void restoreAttachedConsole(@NotNull FileEditorManager fileEditorManager, @NotNull VirtualFile file) {
    final Project project = fileEditorManager.getProject();
    PsiFile psi = PsiManager.getInstance(project).findFile(file);
    if (psi == null) {
      return;
    }

    if (JdbcConsoleProvider.getAttachedConsole(psi) != null) {
      return;
    }

    String dataSourceId = JdbcConsoleProvider.getAttachedDataSourceId(file);
    DbDataSourceElement dataSource = dataSourceId == null ? null : DbPsiFacade.getInstance(project).findDataSource(dataSourceId);
    if (dataSource == null || !DbImplUtil.canConnectTo(dataSource)) {
      return;
    }
    // Reuses the first active console whose data source is the same object as the element's
    // delegate, compared by identity. A new console is built and shown only when none matches.
    JdbcConsole console = null;
    for (JdbcConsole activeConsole : JdbcConsole.getActiveConsoles(project)) {
      if (activeConsole.getDataSource() == dataSource.getDelegate()) {
        console = activeConsole;
        break;
      }
    }
    if (console == null) {
      console = JdbcConsole.newConsole(project).fromDataSource(dataSource).build();
      console.showConsole(false);
    }

    // Attaches the console to every text editor of the file, so split editors share the same
    // console.
    for (FileEditor editor : fileEditorManager.getAllEditors(file)) {
      if (editor instanceof TextEditor) {
        Editor textEditor = ((TextEditor)editor).getEditor();
        JdbcConsoleProvider.attachConsole(console, textEditor, psi, true);
      }
    }
  }

  /**
   * Builds and shows a console for a console file of a local data source, unless a console for the
   * file is already active. It then flushes the startup statements queued for the file.
   */
  public static void configureConsole(@NotNull VirtualFile file, @NotNull FileEditorManager source) {
    Project project = source.getProject();

    DbDataSourceElement dataSourceElement = DbConsoleRootType.getDataSource(project, file);
    Object info = dataSourceElement == null ? null : dataSourceElement.getDelegate();
    // Only a LocalDataSource delegate qualifies; a missing element or any other delegate ends the
    // method.
    LocalDataSource dataSource = info instanceof LocalDataSource ? (LocalDataSource)info : null;
    if (dataSource == null) {
      return;
    }
    for (AbstractQueryLanguageConsole console : JdbcConsole.getActiveConsoles(project)) {
      // With a console already bound to this file the method returns early, leaving any queued
      // statements in the map.
      if (Comparing.equal(console.getLanguageConsole().getVirtualFile(), file)) return;
    }
    JdbcConsole console = JdbcConsole.newConsole(project).forFile(file).fromDataSource(dataSource).build();
    console.showConsole(false);

    // remove rather than get, so each queued statement runs only once. They are sent in list order
    // as requests on the console's current transaction.
    List<String> startupStatements = ourConsoleStartupMap.remove(file);
    if (startupStatements != null) {
      for (String statement : startupStatements) {
        DataRequest request = DataRequest.newRequest(console, console.getCurrentTx(), statement);
        console.getMessageBus().getDataProducer().processRequest(request);
      }
    }
  }

  /**
   * The factory map creates a list for an absent key, so get never yields null here. The statement
   * runs only when configureConsole next builds a console for this file.
   */
  public static void addConsoleStartupStatements(@NotNull VirtualFile file, @NotNull String statement) {
    List<String> startupStatements = ourConsoleStartupMap.get(file);
    startupStatements.add(statement);
  }

  /**
   * Installs the header toolbar on each text editor of a database-element file. It shows the
   * loading panel while the file is busy, and otherwise defers loading the definition.
   */
  private static void configureToolbar(@NotNull final DatabaseElementVirtualFileImpl file,
                                       @NotNull final FileEditorManager source) {
    for (FileEditor fileEditor : source.getAllEditors(file)) {
      if (fileEditor instanceof TextEditor) {
        Editor editor = ((TextEditor)fileEditor).getEditor();
        configureToolbar(file, editor);

        JComponent editorComponent = fileEditor.getComponent();
        if (editorComponent instanceof JBLoadingPanel && file.isBusy()) {
          ((JBLoadingPanel)editorComponent).startLoading();
        }
        // For an idle file, UiNotifyConnector.Once fires a single time when the editor component
        // is first shown, so the load starts on first display rather than on open.
        if (!file.isBusy()) {
          new UiNotifyConnector.Once(editorComponent, new Activatable.Adapter() {
            @Override
            public void showNotify() {
              scheduleReload(file);
            }
          });
        }
      }
    }
  }

  /**
   * True only when the file is a database-element file that resolves to a table, the delegate is
   * DatabaseTableInfo, DbImplUtil treats it as a data table, and its source is connectable. Any
   * null along the chain yields false.
   */
  public static boolean isTableDataAvailable(VirtualFile file) {
    DbTableElement element = (file instanceof DatabaseElementVirtualFileImpl) ? ((DatabaseElementVirtualFileImpl)file).findTable() : null;
    Object tableInfo = element == null ? null : element.getDelegate();
    return tableInfo instanceof DatabaseTableInfo && DbImplUtil.isDataTable((DatabaseTableInfo)tableInfo) && DbImplUtil.canConnectTo(element);
  }

  /**
   * Decides from the element type recorded in the file. The TABLE type does not separate views
   * from tables here, so it answers true if the dialect supports either definition kind; types not
   * listed give false.
   */
  public static boolean isDefinitionAvailable(@NotNull DatabaseElementVirtualFileImpl virtualFile) {
    DbDataSourceElement dataSource = virtualFile.findDataSource();
    if (dataSource == null || !DbImplUtil.canConnectTo(dataSource)) return false;
    DatabaseDialect dialect = DbImplUtil.getDatabaseDialect(dataSource);
    DbElementType type = virtualFile.getElementType();

    if (type == DbElementType.PROCEDURE || type == DbElementType.FUNCTION) {
      return dialect.supportsProcedureDefinition();
    }
    else if (type == DbElementType.MODULE) {
      return dialect.supportsPackageDefinition();
    }
    else if (type == DbElementType.TABLE) {
      return dialect.supportsViewDefinition() || dialect.supportsTableDefinition();
    }
    return false;
  }

  /**
   * Finer check on a resolved element. A procedure whose parent is a module returns false. Tables
   * dispatch on their TableType, and any element or table type not listed returns false, as does a
   * null or unconnectable element.
   */
  public static boolean isDefinitionAvailable(@Nullable DbElement element) {
    if (element == null || !DbImplUtil.canConnectTo(element)) return false;
    DatabaseDialect dialect = DbImplUtil.getDatabaseDialect(element);

    if (element instanceof DbProcedureElement) {
      return dialect.supportsProcedureDefinition() && !(element.getDbParent() instanceof DbModuleElement);
    }
    else if (element instanceof DbModuleElement) {
      return dialect.supportsPackageDefinition();
    }
    else if (element instanceof DbTableElement) {
      TableType tableType = ((DbTableElement)element).getTableType();
      if (tableType == TableType.VIEW) {
        return dialect.supportsViewDefinition();
      }
      else if (tableType == TableType.SYSTEM_VIEW) {
        return dialect.supportsSystemViewDefinition();
      }
      else if (tableType == TableType.SEQUENCE) {
        return dialect.supportsSequenceDefinition();
      }
      else if (tableType == TableType.SYNONYM) {
        return dialect.supportsSynonymDefinition();
      }
      else if (TableType.isTable(tableType)) {
        return dialect.supportsTableDefinition();
      }
      else {
        return false;
      }
    }
    else {
      return false;
    }
  }

  @NotNull
  public static StringBuilder loadDefinition(@NotNull DbElement element, @NotNull StringBuilder sb) throws Exception {
    // Obtains a ConnectionProvider for the element and delegates to the provider overload.
    return loadDefinition(ConnectionProvider.forElement(element), element, sb);
  }

  @NotNull
  public static StringBuilder loadDefinition(@NotNull ConnectionProvider provider,
                                             DbElement element,
                                             @NotNull StringBuilder sb) throws Exception {
    // If acquire fails, the provider's last exception is rethrown. If there is none, sb is
    // returned unchanged. release sits in finally, so it runs on every path, including a false or
    // throwing acquire.
    try {
      if (provider.acquire()) {
        return loadDefinitionImpl(provider, element, sb);
      }
      Exception e = provider.getLastException();
      if (e != null) throw e;
    }
    finally {
      provider.release();
    }
    return sb;
  }

  @NotNull
  private static StringBuilder loadDefinitionImpl(@NotNull ConnectionProvider provider,
                                                  DbElement element,
                                                  @NotNull StringBuilder sb) throws Exception {
    // Appends the definition to sb by element kind. A null or unknown element reaches the else
    // branch and throws IllegalArgumentException, for example "unknown element: null".
    if (element instanceof DbProcedureElement) {
      DbImplUtil.tryLoadProcedureDefinition(provider, (DbProcedureElement)element, sb);
    }
    else if (element instanceof DbModuleElement) {
      DbImplUtil.tryLoadPackageDefinition(provider, (DbModuleElement)element, sb);
    }
    else if (element instanceof DbTableElement) {
      TableType tableType = ((DbTableElement)element).getTableType();
      // isTable is tested before isView. A table whose type matches none of the four branches
      // appends nothing and still returns sb normally.
      if (TableType.isTable(tableType)) {
        DbImplUtil.tryLoadTableDefinition(provider, (DbTableElement)element, sb);
      }
      else if (TableType.isView(tableType)) {
        DbImplUtil.tryLoadViewDefinition(provider, (DbTableElement)element, sb);
      }
      else if (tableType == TableType.SEQUENCE) {
        DbImplUtil.tryLoadSequenceDefinition(provider, (DbTableElement)element, sb);
      }
      else if (tableType == TableType.SYNONYM) {
        DbImplUtil.tryLoadSynonymDefinition(provider, (DbTableElement)element, sb);
      }
    }
    else {
      throw new IllegalArgumentException("unknown element: " + element);
    }
    return sb;
  }

  /**
   * Marks the file busy and, once the project is initialized, starts the loading panel on the UI
   * thread. It loads the definition on a pooled thread, stores it in the virtual file, and finally
   * copies it into the open document.
   */
  public static void scheduleReload(@NotNull final DatabaseElementVirtualFileImpl virtualFile) {
    DbDataSourceElement dataSource = virtualFile.findDataSource();
    // The placeholder set here for an unconnectable source is overwritten by the content stored in
    // the finally block below.
    if (!DbImplUtil.canConnectTo(dataSource)) {
      virtualFile.setContent("-- not available");
    }
    // While busy, the toolbar actions report themselves disabled. The flag is cleared in the
    // finally block after the load.
    virtualFile.setBusy(true);
    final Project project = virtualFile.getProject();
    final Runnable runnable = new Runnable() {
      @Override
      public void run() {
        StringBuilder sb = new StringBuilder();
        try {
          // An element that no longer resolves leaves sb empty, so the stored content becomes an
          // empty string.
          DbElement element = virtualFile.findElement();
          if (element != null) {
            loadDefinition(element, sb);
          }
        }
        catch (ExecutionException ignore) {
        }
        catch (Exception t) {
          String text = ExceptionUtil.getUserStackTrace(t, DataSourceUiUtil.LOG);
          sb.append("-- Definition loading failed:\n");
          for (String s : text.split("\n")) {
            sb.append("-- ").append(s).append("\n");
          }
        }
        finally {
          // Runs even after a failure, so content is always stored and busy always cleared.
          // Separators are converted because IntelliJ documents accept only \n line breaks.
          String content = StringUtil.convertLineSeparators(sb.toString());
          virtualFile.setContent(content);
          virtualFile.setBusy(false);
        }

        // Document changes must happen on the event thread, so the copy into the document is
        // queued there.
        UIUtil.invokeLaterIfNeeded(new Runnable() {
          @Override
          public void run() {
            if (project.isDisposed()) return;
            final Document document = FileDocumentManager.getInstance().getDocument(virtualFile);
            if (document == null) {
              return;
            }

            final Runnable docUpdateRunnable = new Runnable() {
              @Override
              public void run() {
                document.setText(virtualFile.getContent());
                PsiDocumentManager.getInstance(project).commitDocument(document);
                PsiFile psiFile = PsiDocumentManager.getInstance(project).getPsiFile(document);
                if (psiFile != null) {
                  // The whole file is reformatted only when REFORMAT_ON_PASTE is set to
                  // REFORMAT_BLOCK.
                  boolean reformat = CodeInsightSettings.getInstance().REFORMAT_ON_PASTE == CodeInsightSettings.REFORMAT_BLOCK;
                  if (reformat) {
                    CodeStyleManager.getInstance(project).reformat(psiFile);
                  }
                }
              }
            };
            // The file and document are unlocked for the write, and the finally block restores
            // both from the saved flag. A read-only definition therefore stays read-only after a
            // reload.
            boolean writable = virtualFile.isWritable();
            try {
              virtualFile.setWritableInner(true);
              document.setReadOnly(false);
              WriteCommandAction.runWriteCommandAction(project, new Runnable() {
                @Override
                public void run() {
                  // When the document is still empty, as on the first load, a non-undoable action
                  // is recorded for it before the text is set.
                  if (document.getTextLength() == 0) {
                    DocumentReference reference = DocumentReferenceManager.getInstance().create(document);
                    UndoManager.getInstance(project).nonundoableActionPerformed(reference, false);
                  }

                  docUpdateRunnable.run();
                }
              });
            }
            finally {
              virtualFile.setWritableInner(writable);
              document.setReadOnly(!writable);
            }

            // The loading panel stops only after the document holds the new text.
            setVisualProgress(virtualFile.getProject(), virtualFile, false);
          }
        });
      }
    };

    // Loading waits for project initialization. The spinner start is queued to the UI thread,
    // while the load itself runs on a pooled thread.
    StartupManager.getInstance(virtualFile.getProject()).runWhenProjectIsInitialized(new Runnable() {
      @Override
      public void run() {
        UIUtil.invokeLaterIfNeeded(new Runnable() {
          @Override
          public void run() {
            if (project.isDisposed()) return;
            setVisualProgress(project, virtualFile, true);
          }
        });
        ApplicationManager.getApplication().executeOnPooledThread(runnable);
      }
    });
  }

  /**
   * Starts the loading animation when b is true and stops it when false. Editors that are not text
   * editors, or whose component is not a JBLoadingPanel, are skipped.
   */
  private static void setVisualProgress(@NotNull Project project, @NotNull VirtualFile virtualFile, boolean b) {
    FileEditorManager em = FileEditorManager.getInstance(project);
    for (FileEditor fileEditor : em.getAllEditors(virtualFile)) {
      if (!(fileEditor instanceof TextEditor)) continue;
      JComponent editorComponent = fileEditor.getComponent();
      if (!(editorComponent instanceof JBLoadingPanel)) continue;
      JBLoadingPanel component = (JBLoadingPanel)editorComponent;
      if (b) {
        component.startLoading();
      }
      else {
        component.stopLoading();
      }
    }
  }

  private static void configureToolbar(@NotNull final DatabaseElementVirtualFileImpl virtualFile, @NotNull Editor editor) {
    // This method sets the permanent header at its end, so a non-null header means the editor
    // already has the toolbar; this prevents a second toolbar on reopen.
    if (((EditorEx)editor).getPermanentHeaderComponent() != null) {
      return;
    }

    DefaultActionGroup group = new DefaultActionGroup();
    ActionManager actionManager = ActionManager.getInstance();
    final AnAction runActionBase = actionManager.getAction("Jdbc.RunSqlScript");
    // Wraps the Jdbc.RunSqlScript action: it delegates update and execution but forces the action
    // disabled while the file is busy. copyFrom copies its presentation and shortcuts.
    AnAction executeSelectionAction = new AnAction() {
      @Override
      public void update(@NotNull AnActionEvent e) {
        runActionBase.update(e);
        e.getPresentation().setEnabled(!virtualFile.isBusy());
      }

      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        runActionBase.actionPerformed(e);
      }
    };
    executeSelectionAction.copyFrom(runActionBase);
    group.add(executeSelectionAction);

    // Reload reruns scheduleReload, borrows the shortcut of Console.TableResult.Reload, and is
    // disabled while a load is in progress.
    AnAction reloadAction = new AnAction("Reload", "", PlatformIcons.SYNCHRONIZE_ICON) {
      @Override
      public void update(@NotNull AnActionEvent e) {
        e.getPresentation().setEnabled(!virtualFile.isBusy());
      }

      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        scheduleReload(virtualFile);
      }
    };
    reloadAction.copyShortcutFrom(actionManager.getAction("Console.TableResult.Reload"));
    group.add(reloadAction);

    ActionToolbar toolbar = actionManager.createActionToolbar("unknown", group, true);
    // Targeting the editor content gives the actions the editor's data context.
    toolbar.setTargetComponent(editor.getContentComponent());
    JComponent toolbarComponent = toolbar.getComponent();
    toolbarComponent.setOpaque(false);

    // The toolbar sits on the east side of a header panel. The panel is colored, then installed as
    // both the permanent and the current header.
    JPanel panel = new EditorHeaderComponent();
    panel.add(toolbarComponent, BorderLayout.EAST);
    updateToolbarColor(virtualFile.getProject(), virtualFile, panel);
    ((EditorEx)editor).setPermanentHeaderComponent(panel);
    editor.setHeaderComponent(panel);
  }

  public static void openConsoleFile(@Nullable DbElement element) {
    // Opens the data source's existing console file, creating it if missing, rather than a new
    // one.
    openConsoleFile(element, false);
  }

  public static void openConsoleFile(@Nullable DbElement element, boolean newInstance) {
    // A null element or a data source that is not local does nothing. The schema is the nearest
    // DbSchemaElement ancestor, and the element itself counts because strict is false.
    LocalDataSource dataSource = element == null ? null : DbImplUtil.getLocalDataSource(element.getDataSource());
    if (dataSource == null) return;
    openConsoleFile(element.getProject(), dataSource, PsiTreeUtil.getParentOfType(element, DbSchemaElement.class, false), newInstance);
  }

  public static void openConsoleFile(@NotNull Project project,
                                     @NotNull DataSourceInfo dataSource,
                                     @Nullable DatabaseSchemaInfo schema,
                                     boolean newInstance) {
    // newInstance picks a fresh console file over the data source's shared one. A null file skips
    // both the schema switch and the open.
    VirtualFile file = newInstance ? createNewConsoleVirtualFile(dataSource) : getConsoleVirtualFile(dataSource);
    if (file != null) {
      if (schema != null) {
        // The schema switch is scheduled on the file before the editor is opened.
        ChooseSchemaAction.scheduleSchemaSwitch(file, dataSource, schema);
      }
      FileEditorManager.getInstance(project).openFile(file, true);
    }
  }

  @Nullable
  public static VirtualFile getConsoleVirtualFile(@NotNull DataSourceInfo dataSource) {
    // Console files are keyed by the data source's unique id under DbConsoleRootType. This variant
    // creates the file if it is missing.
    return ConsoleHistoryController.getContentFile(DbConsoleRootType.getInstance(), dataSource.getUniqueId(),
                                                   ScratchFileService.Option.create_if_missing);
  }

  @Nullable
  public static VirtualFile findExistingConsoleVirtualFile(@NotNull DataSourceInfo dataSource) {
    // existing_only returns null when no console file exists yet, and never creates one.
    return ConsoleHistoryController.getContentFile(DbConsoleRootType.getInstance(), dataSource.getUniqueId(),
                                                   ScratchFileService.Option.existing_only);
  }

  @Nullable
  public static VirtualFile createNewConsoleVirtualFile(@NotNull DataSourceInfo dataSource) {
    // create_new_always makes an additional console file on every call.
    return ConsoleHistoryController.getContentFile(DbConsoleRootType.getInstance(), dataSource.getUniqueId(),
                                                   ScratchFileService.Option.create_new_always);
  }

  public static void updateToolbarColor(@NotNull Project project,
                                        @NotNull VirtualFile virtualFile,
                                        @Nullable JComponent headerComponent) {
    // A null header is a no-op. The background is set only when both useColors and useInToolbars
    // are on and a color is found; otherwise it is left unchanged rather than reset.
    if (headerComponent == null) return;
    Color color = null;
    final DatabaseColorManager.LocalColors state =
      DatabaseColorManager.getLocalColorManager(project).getState();
    boolean apply = state.useColors && state.useInToolbars;
    if (apply) {
      color = DatabaseColorManager.getColorImpl(project, virtualFile);
    }
    if (color != null) {
      headerComponent.setBackground(color);
    }
  }
}
