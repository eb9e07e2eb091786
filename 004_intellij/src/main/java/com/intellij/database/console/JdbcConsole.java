/*
 * Provides a SQL console bound to a local data source, shown in an editor tab for its virtual file
 * and optionally in the Database Console tool window. The Builder wires the language console, a
 * request broker and a JDBC engine, and the constructor installs history, editor and driver
 * listeners plus a result auditor. Executed scripts become data requests handed to the broker's
 * producer, and a finished request updates the tracked current schema. A per-project list of live
 * consoles is kept in project user data: construction adds to it and disposal removes from it. A
 * listener on the database facade closes consoles whose data source disappeared and retitles the
 * rest.
 */
package com.intellij.database.console;

import com.intellij.database.DataBus;
import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.DatabaseMessages;
import com.intellij.database.SimpleRequestBroker;
import com.intellij.database.actions.RunQueryAction;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.datagrid.DataAuditor;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.model.info.DataSourceInfo;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.run.AbstractQueryLanguageConsole;
import com.intellij.database.run.ConsoleDataRequest;
import com.intellij.database.run.actions.ChooseSchemaAction;
import com.intellij.database.script.FileBasedScriptModel;
import com.intellij.database.script.ScriptModel;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.LoaderContext;
import com.intellij.execution.console.ConsoleHistoryController;
import com.intellij.execution.console.LanguageConsoleImpl;
import com.intellij.execution.console.LanguageConsoleView;
import com.intellij.execution.ui.layout.PlaceInGrid;
import com.intellij.featureStatistics.FeatureUsageTracker;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.EmptyAction;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.editor.impl.EditorHeaderComponent;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.FileEditorManagerAdapter;
import com.intellij.openapi.fileEditor.FileEditorManagerListener;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx;
import com.intellij.openapi.fileEditor.impl.EditorTabbedContainer;
import com.intellij.openapi.fileEditor.impl.FileEditorManagerImpl;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.ModificationTrackerListener;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.sql.psi.SqlPsiFacade;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.ui.components.JBLoadingPanel;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManagerAdapter;
import com.intellij.ui.content.ContentManagerEvent;
import com.intellij.util.FileContentUtilCore;

import gnu.trove.THashSet;

import icons.DatabaseIcons;

import java.awt.BorderLayout;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JdbcConsole extends AbstractQueryLanguageConsole<LocalDataSource> {
  /**
   * Returned by getToolWindowId, so it also decides which tool-window console list
   * isAddedToToolwindow checks.
   */
  public final static String CONSOLE_TOOLWINDOW_ID = "Database Console";
  private AnAction myRunAction;
  private AnAction myCloseAction;
  private AnAction myTerminateAction;
  private AnAction myToggleAction;
  /**
   * Null until a finished request reports a schema, and reset to null when the engine has no open
   * connection; the atomic reference lets getCurrentSchema read the value without other locking.
   */
  private final AtomicReference<String> myCurrentSchema = new AtomicReference<String>();

  /**
   * Collects the project, optional initial query, optional file and data source info; nothing is
   * resolved until build.
   */
  public static class Builder {
    Project myProject;
    private String myQuery;
    private VirtualFile myVirtualFile;
    private DataSourceInfo myInfo;

    public Builder(Project project) {
      myProject = project;
    }

    public Builder withQuery(CharSequence query) {
      // A null query stays null; anything else is copied into a String.
      myQuery = query == null ? null : query.toString();
      return this;
    }

    public Builder forFile(VirtualFile file) {
      myVirtualFile = file;
      return this;
    }

    public Builder fromDataSource(DataSourceInfo info) {
      myInfo = info;
      return this;
    }

    @NotNull
    public JdbcConsole build() {
      // The file falls back to the data source's console file, and the title derived from that
      // file names both the broker and the language console.
      LocalDataSource dataSource = DbImplUtil.getLocalDataSource(myInfo);
      VirtualFile file = myVirtualFile != null ? myVirtualFile : DatabaseEditorHelper.getConsoleVirtualFile(myInfo);
      String title = getTitle(myProject, file);
      SimpleRequestBroker broker = SimpleRequestBroker.newInstance(myProject, title);
      LanguageConsoleView consoleView = new LanguageConsoleImpl(myProject, title, file);
      JdbcConsole console = new JdbcConsole(consoleView, broker, dataSource, myQuery);
      // The engine gets no console reference; it reaches this console only through the shared
      // broker.
      JdbcEngine engine = new JdbcEngine(myProject, broker, dataSource, null);
      // Registering the engine as a child disposable ties its lifetime to the console, so
      // disposing the console also disposes the engine.
      Disposer.register(console, engine);
      return console;
    }
  }

  @NotNull
  public static Builder newConsole(@NotNull Project project) {
    return new Builder(project);
  }

  private JdbcConsole(@NotNull LanguageConsoleView languageConsole,
                      @NotNull final DataBus.Consuming messageBus,
                      @NotNull final LocalDataSource dataSource,
                      @Nullable String query) {
    super(languageConsole, messageBus, dataSource);
    // The initial transaction marker depends on whether the data source is in auto-commit mode.
    setCurrentTx(DataRequest.getInitialTxMarker(DbImplUtil.getLocalDataSource(dataSource).isAutoCommit()));
    getLanguageConsole().setPrompt("sql> ");
    // History is keyed by the data source's unique id, so each data source keeps its own history.
    // Recalled entries replace only the current statement or selection, then select the inserted
    // text. Example: statement range 10..25 and a 12-character entry gives selection 10..22, and
    // 10 is returned.
    ConsoleHistoryController controller = new ConsoleHistoryController(DbConsoleRootType.getInstance(), dataSource.getUniqueId(), getLanguageConsole()) {
      @Override
      protected int insertTextMultiline(String txt, Editor editor, Document document) {
        TextRange range = RunQueryAction.getCurrentOrStatementSelection(JdbcConsole.this);
        document.replaceString(range.getStartOffset(), range.getEndOffset(), txt);
        editor.getSelectionModel().setSelection(range.getStartOffset(), range.getStartOffset() + txt.length());
        return range.getStartOffset();
      }
    };
    // Any change in the driver manager refreshes the editor tab presentation; passing this as the
    // disposable removes the listener with the console.
    JdbcDriverManager.getDriverManager(getProject()).addModificationTrackerListener(new ModificationTrackerListener<JdbcDriverManager>() {
      @Override
      public void modificationCountChanged(JdbcDriverManager source) {
        FileEditorManagerEx.getInstanceEx(getProject()).updateFilePresentation(getLanguageConsole().getVirtualFile());
      }
    }, this);

    FeatureUsageTracker.getInstance().triggerFeatureUsed("db.console");
    // Paired with the removal in dispose.
    getActiveConsoles(getProject()).add(this);
    controller.setMultiline(true).install();

    // The initial query is applied only to an empty editor, so text already in the console file is
    // not overwritten.
    if (StringUtil.isNotEmpty(query) && StringUtil.isEmpty(getLanguageConsole().getEditorDocument().getText())) {
      getLanguageConsole().setInputText(query);
    }
    initScriptModel((FileBasedScriptModel)SqlPsiFacade.getInstance(getProject()).createScriptModel(
      getLanguageConsole().getFile()));
    // Actions must exist before fileOpened below builds the header toolbar and before
    // buildConsoleUi uses them.
    initActions();
    // Opening the console file adds the header toolbar to each of its text editors. Closing it
    // disposes the console only when it is not a close-to-reopen, no editor for the file remains
    // and the console is not in the tool window.
    final FileEditorManagerAdapter fileEditorListener = new FileEditorManagerAdapter() {
      @Override
      public void fileOpened(@NotNull FileEditorManager source, @NotNull final VirtualFile file) {
        if (!Comparing.equal(file, getLanguageConsole().getVirtualFile())) return;
        for (FileEditor fileEditor : source.getAllEditors(file)) {
          if (fileEditor instanceof TextEditor) {
            buildConsoleHeaderComponent(((TextEditor)fileEditor).getEditor());
          }
        }
      }

      @Override
      public void fileClosed(@NotNull FileEditorManager source, @NotNull final VirtualFile file) {
        if (!Comparing.equal(file, getLanguageConsole().getVirtualFile())) return;
        if (Boolean.TRUE.equals(file.getUserData(FileEditorManagerImpl.CLOSING_TO_REOPEN))) return;
        if (source.getAllEditors(file).length > 0) return;
        if (isAddedToToolwindow()) return;
        // Disposal is deferred until after the current listener callback returns.
        ApplicationManager.getApplication().invokeLater(new Runnable() {
          @Override
          public void run() {
            Disposer.dispose(JdbcConsole.this);
          }
        });
      }
    };
    // Connecting with this as the disposable ends the subscription when the console is disposed.
    getProject().getMessageBus().connect(this).subscribe(FileEditorManagerListener.FILE_EDITOR_MANAGER, fileEditorListener);
    // The file may already be open before the subscription existed, so the open event is replayed
    // to build the header.
    if (FileEditorManager.getInstance(getProject()).isFileOpen(getLanguageConsole().getVirtualFile())) {
      fileEditorListener.fileOpened(FileEditorManager.getInstance(getProject()), getLanguageConsole().getVirtualFile());
    }

    // After each request the current schema name is reloaded from the engine's connection. Once a
    // schema is known, console requests whose result type is a table skip the reload. An
    // SQLException leaves the previous value in place.
    getMessageBus().addAuditor(new DataAuditor.Adapter() {
      @Override
      public void requestFinished(@NotNull DataRequest.Context context) {
        if (myCurrentSchema.get() != null && context.request instanceof ConsoleDataRequest &&
            ((ConsoleDataRequest)context.request).resultType instanceof SqlTableType) {
          return;
        }

        try {
          // The producer is cast to JdbcEngine, matching the engine the Builder attaches to the
          // broker.
          JdbcEngine engine = (JdbcEngine)context.producer;
          Connection connection = engine.getCurrentConnection();
          String schema = connection == null ? null : engine.detectDatabaseDialect().tryToLoadCurrentSchemaName(connection);
          myCurrentSchema.set(schema);
        }
        catch (SQLException ignore) {
        }
      }
    });
  }

  @Override
  public ActionCallback showConsole(boolean activateToolWindow, boolean requestFocus) {
    // Without activating the tool window, only the content is initialized and an already-completed
    // callback is returned.
    if (!activateToolWindow) {
      ensureContentInitialized(false);
      return new ActionCallback.Done();
    }
    return super.showConsole(true, requestFocus);
  }

  private boolean isAddedToToolwindow() {
    // True only while this console is in the tool window's console list; the file-close and
    // closeConsole logic both branch on it.
    return getActiveConsoles(getProject(), getToolWindowId()).contains(this);
  }

  @Override
  protected void updatePendingRequestsEDT() {
    super.updatePendingRequestsEDT();
    // Refreshes the editor tab so it reflects the changed pending-request state.
    FileEditorManagerEx.getInstanceEx(getProject()).updateFilePresentation(getLanguageConsole().getVirtualFile());
  }

  public LocalDataSource getDataSource() {
    return getTarget();
  }

  @Nullable
  public String getCurrentSchema() {
    return myCurrentSchema.get();
  }

  @NotNull
  @Override
  protected PlaceInGrid getResultPlaceInGrid() {
    return PlaceInGrid.center;
  }

  private static final Key<List<JdbcConsole>> DATABASE_CONSOLE_LIST = Key.create("DATABASE_CONSOLE_LIST");

  /**
   * The list is created lazily on the first call for a project, and the facade listener is
   * registered only then, with a lifetime bound to the project. The listener iterates over a copy
   * because closeConsole can lead to dispose, which removes entries from the live list. Consoles
   * whose data source id is no longer found are closed; the rest are retitled and their files
   * reparsed in one batch.
   */
  public static List<JdbcConsole> getActiveConsoles(Project project) {
    List<JdbcConsole> data = project.getUserData(DATABASE_CONSOLE_LIST);
    if (data == null) {
      project.putUserData(DATABASE_CONSOLE_LIST, data = new ArrayList<JdbcConsole>());

      DbPsiFacade.getInstance(project).addModificationTrackerListener(new ModificationTrackerListener<DbPsiFacade>() {
        @Override
        public void modificationCountChanged(DbPsiFacade source) {
          Set<VirtualFile> filesToReparse = new THashSet<VirtualFile>();
          for (JdbcConsole console : new ArrayList<JdbcConsole>(getActiveConsoles(source.getProject()))) {
            if (source.findDataSource(console.getDataSource().getUniqueId()) == null) {
              console.closeConsole();
              continue;
            }
            console.updateTitle();
            VirtualFile file = console.getLanguageConsole().getVirtualFile();
            filesToReparse.add(file);
          }
          FileContentUtilCore.reparseFiles(filesToReparse);
        }
      }, project);
    }
    return data;
  }

  @Override
  public String getToolWindowId() {
    return CONSOLE_TOOLWINDOW_ID;
  }

  @Override
  public Icon getToolWindowIcon() {
    return DatabaseIcons.ToolWindowConsole;
  }

  @Override
  protected String getHelpID() {
    return "reference.runToolWindow.jdbcTab";
  }

  @Override
  protected void buildConsoleUi(boolean focused) {
    // The output tab counter is reset each time the UI is rebuilt.
    myDataConsumer.resetOutputTabCounter();
    getUi().getDefaults().initTabDefaults(0, DatabaseMessages.message("jdbc.console.tab.title"), null);
    getUi().getOptions().setMoveToGridActionEnabled(false).setMinimizeActionEnabled(false);
    // The console component sits inside a loading panel with empty loading text.
    JBLoadingPanel loadingPanel = new JBLoadingPanel(new BorderLayout(), this);
    loadingPanel.setLoadingText("");
    loadingPanel.add(getLanguageConsole().getComponent(), BorderLayout.CENTER);
    final String title = DatabaseMessages.message("jdbc.console.tab.title.console");
    Content output = getUi().createContent("Input", loadingPanel, title,
                                           AllIcons.Debugger.Console,
                                           getLanguageConsole().getPreferredFocusableComponent());
    ActionManager actionManager = ActionManager.getInstance();
    DefaultActionGroup consoleActions = new DefaultActionGroup();
    // Builds the left toolbar: settings, the dialect-specific group if one is registered, the
    // toggle, layout actions, terminate and close.
    consoleActions.add(actionManager.getAction("Database.Settings"));
    AnAction specificActionGroup = actionManager.getAction("Console.Dialect.SpecificGroup");
    if (specificActionGroup != null) consoleActions.add(specificActionGroup);
    consoleActions.addSeparator();
    consoleActions.add(myToggleAction);
    consoleActions.add(getUi().getOptions().getLayoutActions());
    consoleActions.addSeparator();
    consoleActions.add(myTerminateAction);
    consoleActions.add(myCloseAction);
    // Each action's shortcuts are also registered on the UI component so they work while the tool
    // window has focus.
    for (AnAction action : consoleActions.getChildActionsOrStubs()) {
      action.registerCustomShortcutSet(action.getShortcutSet(), getUi().getComponent());
    }
    getUi().getOptions().setLeftToolbar(consoleActions, "unknown");


    // The tool-window copy of the editor is disabled; input happens in the file editor, which is
    // opened when focus is requested.
    getLanguageConsole().setConsoleEditorEnabled(false);
    if (focused) {
      FileEditorManager.getInstance(getProject()).openFile(getLanguageConsole().getVirtualFile(), true);
    }
    // The input content cannot be closed by the user, so the console file view is not lost from
    // the tool window.
    output.setCloseable(false);
    getUi().addContent(output, 0, PlaceInGrid.center, false);
    // When content with the console's title is added back, the console file is reopened in an
    // editor.
    getUi().getContentManager().addContentManagerListener(new ContentManagerAdapter() {
      @Override
      public void contentAdded(ContentManagerEvent event) {
        if (title.equals(event.getContent().getDisplayName())) {
          FileEditorManager.getInstance(getProject()).openFile(getLanguageConsole().getVirtualFile(), true, true);
        }
      }
    });
  }

  /**
   * Builds the editor header with two toolbars. The left one has run, history, toggle, settings,
   * transaction and terminate; the right one has the schema chooser. The header is set both as
   * permanent and as current.
   */
  private void buildConsoleHeaderComponent(Editor editor) {
    ActionManager actionManager = ActionManager.getInstance();
    DefaultActionGroup leftGroup = new DefaultActionGroup();
    DefaultActionGroup rightGroup = new DefaultActionGroup();
    leftGroup.add(myRunAction);
    leftGroup.addSeparator();
    leftGroup.add(ConsoleHistoryController.getController(getLanguageConsole()).getBrowseHistory());
    leftGroup.add(myToggleAction);
    leftGroup.add(actionManager.getAction("Database.Settings"));
    leftGroup.addSeparator();
    leftGroup.add(actionManager.getAction("Console.Transaction"));
    leftGroup.addSeparator();
    leftGroup.add(myTerminateAction);
    rightGroup.add(new ChooseSchemaAction());
    JPanel headerComponent = new EditorHeaderComponent();
    DatabaseEditorHelper.updateToolbarColor(getProject(), getLanguageConsole().getVirtualFile(), headerComponent);
    ActionToolbar leftToolbar = ActionManager.getInstance().createActionToolbar("EditorToolbar", leftGroup, true);
    ActionToolbar rightToolbar = ActionManager.getInstance().createActionToolbar("EditorToolbar", rightGroup, true);
    // Targeting the editor's content component gives these actions the editor as their data
    // context.
    leftToolbar.setTargetComponent(editor.getContentComponent());
    rightToolbar.setTargetComponent(editor.getContentComponent());
    JComponent leftComponent = leftToolbar.getComponent();
    JComponent rightComponent = rightToolbar.getComponent();
    leftComponent.setOpaque(false);
    rightComponent.setOpaque(false);
    headerComponent.add(leftComponent, BorderLayout.CENTER);
    headerComponent.add(rightComponent, BorderLayout.EAST);

    ((EditorEx)editor).setPermanentHeaderComponent(headerComponent);
    editor.setHeaderComponent(headerComponent);
  }

  @Override
  public boolean executeQueries(@NotNull Editor sourceEditor, @NotNull ScriptModel model) {
    // A Ref is needed so the flag can be read inside the anonymous Runnable.
    final Ref<Boolean> scheduleRefresh = Ref.create(Boolean.FALSE);
    if (getDataSource().isAutoSynchronize()) {
      for (int i = 0, len = model.getStatementsCount(); i < len; i++) {
        String text = model.getStatementText(i, Conditions.alwaysTrue());
        if (StringUtil.startsWithIgnoreCase(text, "create") ||
            StringUtil.startsWithIgnoreCase(text, "drop") ||
            StringUtil.startsWithIgnoreCase(text, "alter") ||
            StringUtil.startsWithIgnoreCase(text, "rename")) {
          scheduleRefresh.set(Boolean.TRUE);
          break;
        }
      }
    }
    DataRequest request;
    DatabaseFamilyId product = DatabaseFamilyId.forDataSource(getDataSource());
    // For Transact-SQL family databases, scripts of two or more statements are sent as one
    // combined request; a single statement or other databases use a regular console request.
    if (model.getStatementsCount() > 1 && product.isTransactSql()) {
      request = ConsoleDataRequest.newCombinedRequest(this, sourceEditor, model);
    }
    else {
      request = ConsoleDataRequest.newConsoleRequest(this, sourceEditor, model);
    }
    request.doWhenDone(new Runnable() {
      @Override
      public void run() {
        if (scheduleRefresh.get()) DataSourceUiUtil.refreshDatasource(getProject(), true, true, LoaderContext.loadAll(getDataSource()));
      }
    });

    getMessageBus().getDataProducer().processRequest(request);
    FeatureUsageTracker.getInstance().triggerFeatureUsed("db.console.run.intention");
    return true;
  }

  @Override
  protected void executeQueryInner(int queryIdx, ScriptModel model) {
    throw new UnsupportedOperationException("DB console doesn't support standalone query execution");
  }

  private void initActions() {
    // The run action comes from the action registry; terminate and close are created here.
    myRunAction = ActionManager.getInstance().getAction("Console.Jdbc.Execute");
    myTerminateAction = new DumbAwareAction(null, null, AllIcons.Actions.Suspend) {
      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        // Terminate sends a Cancel request through the same producer that runs queries, and it is
        // enabled only while the console is not idle.
        getMessageBus().getDataProducer().processRequest(new DataRequest.Cancel(JdbcConsole.this));
      }

      @Override
      public void update(@NotNull AnActionEvent e) {
        e.getPresentation().setEnabled(!isIdle());
      }
    };

    myCloseAction = new DumbAwareAction("Close", "Close", AllIcons.Actions.Cancel) {
      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        closeConsole();
      }

      @Override
      public void update(@NotNull AnActionEvent e) {
        e.getPresentation().setEnabled(true);
      }
    };

    myToggleAction = initParameterView();

    // Shortcuts bound to the registered action ids are attached to the console editor component.
    JComponent shortcutTarget = getLanguageConsole().getConsoleEditor().getComponent();
    EmptyAction.setupAction(myCloseAction, "Console.Jdbc.Close", shortcutTarget);
    EmptyAction.setupAction(myTerminateAction, "Console.Jdbc.Terminate", shortcutTarget);
  }

  public void closeConsole() {
    // A console in the tool window is closed by removing its content; otherwise its file is
    // closed, and the fileClosed listener then disposes the console once no editors remain.
    if (isAddedToToolwindow()) {
      getContent().getManager().removeContent(getContent(), true);
    }
    else {
      FileEditorManager.getInstance(getProject()).closeFile(getLanguageConsole().getVirtualFile());
    }
  }

  @Override
  public void dispose() {
    // Removes the console from the per-project list before the base disposal runs.
    getActiveConsoles(getProject()).remove(this);
    super.dispose();
  }

  public void updateTitle() {
    String title = getTitle(getProject(), getLanguageConsole().getVirtualFile());
    getLanguageConsole().setTitle(title);
    Content content = getContent();
    // The content is null when the console has not yet been shown in the tool window, so only the
    // language console title changes then.
    if (content != null) content.setDisplayName(title);
  }

  @NotNull
  private static String getTitle(Project project, VirtualFile file) {
    String fileTitle = EditorTabbedContainer.calcTabTitle(project, file);
    return StringUtil.trimEnd(fileTitle, "." + file.getExtension());
  }
}
