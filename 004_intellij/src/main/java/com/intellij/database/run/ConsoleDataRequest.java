/*
 * Runs a console script as a chain of query requests, one per statement or a single combined
 * query, where each request creates and submits the next when it finishes. Every request of a run
 * shares one Shared object holding the statement texts, source editor, script model, constraints,
 * error count, ignore-all flag and the transaction marker passed from onStarted to the following
 * request. A failed statement raises a panel at the bottom of the selected file editor offering
 * Retry, Ignore, Ignore All or Stop, and the chosen Decision resumes or ends the chain. The panel
 * is recorded on the editor under QL_ERROR_PANEL_INFO_KEY so hideErrorPanel and EscapeHandler can
 * remove it, and for several database families the error text is parsed to put the caret near the
 * failing spot.
 */
package com.intellij.database.run;

import com.intellij.codeInsight.daemon.impl.DaemonCodeAnalyzerEx;
import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.datagrid.DataProducer;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.run.actions.ScriptProcessAction;
import com.intellij.database.run.ui.ErrorNotificationPanel;
import com.intellij.database.script.RangedScriptModel;
import com.intellij.database.script.ScriptModel;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.DbUIUtil;
import com.intellij.icons.AllIcons;
import com.intellij.ide.actions.ShowSettingsUtilImpl;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Caret;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ScrollType;
import com.intellij.openapi.editor.ScrollingModel;
import com.intellij.openapi.editor.actionSystem.EditorActionHandler;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.util.ParameterizedRunnable;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.update.Activatable;
import com.intellij.util.ui.update.UiNotifyConnector;

import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;

import org.intellij.lang.annotations.JdkConstants;
import org.intellij.lang.annotations.RegExp;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ConsoleDataRequest extends DataRequest.QueryRequest {
  /**
   * Choices from the error panel; STOP matches no case in the listener's switch, so picking it
   * only closes the panel and submits nothing, which ends the chain.
   */
  public enum Decision {STOP, CONTINUE, IGNORE_ALL, RETRY}

  /**
   * Run-wide state owned jointly by every request in one chain; it is changed both by request
   * callbacks and by runnables posted through DbUIUtil.invokeLater.
   */
  private static class Shared {
    final List<String> queries;
    final Editor sourceEditor;
    final ScriptModel scriptModel;
    final Constraints constraints;
    /**
     * -1 means no refresh has happened yet, which makes the first statement always refresh.
     */
    long lastUpdateTime = -1;
    boolean ignoreAll = false;
    /**
     * Raised once per reported error; onFinished advances only while this is zero or ignoreAll is
     * set, and RETRY and CONTINUE reset it.
     */
    int errCount;
    /**
     * Taken from the start context in onStarted and handed to the next request as its transaction
     * marker, so the next statement runs with the marker the current one reported.
     */
    TxMarker myNextMarker;

    public Shared(List<String> queries, Editor sourceEditor, ScriptModel scriptModel, Constraints constraints) {
      this.queries = queries;
      this.sourceEditor = sourceEditor;
      this.scriptModel = scriptModel;
      this.constraints = constraints;
    }
  }

  @NotNull
  public static DataRequest newCombinedRequest(AbstractQueryLanguageConsole console, Editor sourceEditor, ScriptModel scriptModel) {
    Constraints constraints = newConstraints();
    String query = makeCombinedQuery(scriptModel);
    Shared state = new Shared(Collections.singletonList(query), sourceEditor, scriptModel, constraints);
    return new ConsoleDataRequest(console, console.getCurrentTx(), state, 0);
  }

  @NotNull
  public static DataRequest newConsoleRequest(AbstractQueryLanguageConsole console, Editor sourceEditor, ScriptModel scriptModel) {
    Constraints constraints = newConstraints();
    List<String> queries = ContainerUtil.newArrayList();
    for (int i = 0, n = scriptModel.getStatementsCount(); i < n; i++) {
      queries.add(scriptModel.getStatementText(i, Conditions.alwaysFalse()));
    }
    Shared state = new Shared(queries, sourceEditor, scriptModel, constraints);
    TxMarker batchTx = console.getCurrentTx();
    return new ConsoleDataRequest(console, batchTx, state, 0);
  }


  private final Shared myState;
  /**
   * Position of this request's text in the shared queries list; the last request has index size -
   * 1.
   */
  public final int queryIndex;
  public final Object resultType;

  private ConsoleDataRequest(AbstractQueryLanguageConsole console, TxMarker txMarker, Shared state, int queryIndex) {
    // The query text at queryIndex becomes this request's query, and all requests share the same
    // constraints object.
    super(console, txMarker, state.queries.get(queryIndex), state.constraints);
    myState = state;
    this.queryIndex = queryIndex;
    // A result type is asked for only when the run has exactly one query, always for statement 0;
    // multi-statement runs leave it null.
    resultType = myState.queries.size() == 1 ? state.scriptModel.getResultType(0, query, console.getTarget()) : null;
  }

  @NotNull
  private AbstractQueryLanguageConsole getConsole() {
    //noinspection ConstantConditions
    return (AbstractQueryLanguageConsole) owner;
  }

  @NotNull
  private DataProducer getDataProducer() {
    return getConsole().getMessageBus().getDataProducer();
  }

  @Override
  public void onStarted(Context context) {
    // Stored before anything else because nextRequest reads it once this request finishes.
    myState.myNextMarker = context.txMarker;
    onExecuteStarted();
  }

  @Override
  public void onError(@Nullable String msg, @Nullable Throwable t) {
    if (msg != null) {
      Throwable wrapped = new Throwable(msg);
      wrapped.setStackTrace(t == null ? new StackTraceElement[]{} : t.getStackTrace());
      reportError(wrapped);
    }
    else if (t != null) reportError(t);
  }

  @Override
  public void onFinished() {
    // Advances unless this is the last query and unless an error is pending without ignore-all;
    // e.g. with three queries and an error on index 1, errCount is 1, so the chain waits for the
    // panel decision instead.
    if ((myState.ignoreAll || myState.errCount <= 0) && queryIndex != myState.queries.size() - 1) getDataProducer().processRequest(nextRequest());
  }


  @NotNull
  private ConsoleDataRequest nextRequest() {
    // Same shared state and the marker saved by onStarted, one index further on.
    return new ConsoleDataRequest(getConsole(), myState.myNextMarker, myState, queryIndex + 1);
  }

  private void onExecuteStarted() {
    // Captured before posting so the runnable compares this request's own index.
    final boolean isLast = queryIndex == myState.queries.size() - 1;
    DbUIUtil.invokeLater(new Runnable() {
      @Override
      public void run() {
        // UI refreshes are throttled to one per 100 ms during a batch. The first and the last
        // statement always refresh. lastUpdateTime is set inside the posted runnable when a refresh
        // happens, so the check compares against the latest refresh.
        if (isLast || myState.lastUpdateTime < 0 || System.currentTimeMillis() - myState.lastUpdateTime > 100) {
          updateConsoleUI(false);
          myState.lastUpdateTime = System.currentTimeMillis();
        }
      }
    });
  }

  /**
   * Closes any open error panel first, scrolls only for multi-statement runs and only when asked,
   * then restarts highlighting.
   */
  private void updateConsoleUI(boolean scrollToQuery) {
    closeErrorPanel();
    if (myState.queries.size() > 1) {
      TextRange range = getRange();
      if (range != null && scrollToQuery) {
        scrollToRange(range);
      }
    }
    updateHighlighting();
  }

  private void reportError(@NotNull final Throwable error) {
    // Counted at once rather than inside the posted runnable, so an onFinished that follows
    // already sees the error and does not advance the chain.
    ++myState.errCount;
    DbUIUtil.invokeLater(new Runnable() {
      @Override
      public void run() {
        // Under ignore-all, later errors no longer pull the caret to their statement.
        updateConsoleUI(!myState.ignoreAll);
        // check if query is last in console
        if (queryIndex == myState.queries.size() - 1) { // last console line
          // Nothing is left to continue, so no listener is passed and the panel shows details and
          // settings instead of choices, subject to the show-error-in-editor setting.
          handleQueryError(error, null);
        }
        else if (!myState.ignoreAll) {
          ParameterizedRunnable<Decision> listener = new ParameterizedRunnable<Decision>() {
            @Override
            public void run(Decision decision) {
              closeErrorPanel();
              switch (decision) {
                case RETRY:
                  myState.errCount = 0;
                  // Resubmits this same request object, so the statement runs again with the same
                  // index and marker.
                  getDataProducer().processRequest(ConsoleDataRequest.this);
                  break;
                case IGNORE_ALL:
                  // errCount is left as is; the flag alone lets every later onFinished proceed
                  // despite errors.
                  myState.ignoreAll = true;
                  getDataProducer().processRequest(nextRequest());
                  break;
                case CONTINUE:
                  myState.errCount = 0;
                  getDataProducer().processRequest(nextRequest());
                  break;
              }
            }
          };
          handleQueryError(error, listener);
        }
      }
    });
  }

  public void closeErrorPanel() {
    hideErrorPanel(myState.sourceEditor);
  }

  /**
   * Returns without showing anything on cancellation, on a final-statement error when the setting
   * is off, when the editor is not showing, when no PSI file exists, or when the file has no
   * selected editor.
   */
  private void handleQueryError(@NotNull Throwable error, @Nullable ParameterizedRunnable<Decision> feedbackListener) {
    if (error instanceof ProcessCanceledException) return;
    if (feedbackListener == null && !DatabaseSettings.getSettings().isShowErrorInEditor()) return;
    if (!myState.sourceEditor.getContentComponent().isShowing()) return;

    Project project = getConsole().getProject();
    PsiFile file = PsiDocumentManager.getInstance(project).getPsiFile(myState.sourceEditor.getDocument());
    if (file == null) return;

    FileEditorManager editorManager = FileEditorManager.getInstance(project);
    FileEditor fileEditor = editorManager.getSelectedEditor(file.getVirtualFile());
    if (fileEditor != null) {
      ErrorNotificationPanel errorNotificationPanel = createErrorNotificationPanel(myState.sourceEditor, error, feedbackListener);
      editorManager.addBottomComponent(fileEditor, errorNotificationPanel);
      final Container parent = errorNotificationPanel.getParent();
      if (parent instanceof JComponent) {
        ((JComponent)parent).setBorder(IdeBorderFactory.createEmptyBorder());
      }
      // Recording the panel and listener here is what lets hideErrorPanel and EscapeHandler find
      // and remove it later.
      QL_ERROR_PANEL_INFO_KEY.set(myState.sourceEditor, new ErrorPanelInfo(errorNotificationPanel, feedbackListener));
      myState.sourceEditor.getContentComponent().requestFocusInWindow();

      TextRange queryRange = getRange();
      SqlLanguageDialect sqlDialect = DbSqlUtil.getSqlDialect(file);
      DatabaseDialect dialect = sqlDialect != null ? sqlDialect.getDatabaseDialect() : null;
      if (queryRange != null && dialect != null) {
        // The dialect offset is relative to the query text; adding the statement start turns it
        // into a document offset, e.g. statement at 120 and offset 7 puts the caret at 127. A
        // result of 0 puts it at the statement start and -1 leaves the caret alone.
        int offset = getOffsetFromErrorMessage(dialect.getFamilyId(), StringUtil.notNullize(error.getMessage()), query);
        int locationOffset = offset >= 0 ? offset + queryRange.getStartOffset() : -1;
        if (locationOffset > -1) scrollToRange(TextRange.create(locationOffset, locationOffset));
      }
    }
  }

  /**
   * Each family supplies a pattern and the group numbers of its near-text, line and column, with
   * -1 meaning the pattern has no such group; unknown families yield 0, the start of the query.
   */
  private static int getOffsetFromErrorMessage(@NotNull DatabaseFamilyId dialect, @NotNull String message, @NotNull String queryText) {
    // Only a column is captured here, so "Position: 15" gives offset 14.
    if (dialect.isPostgresql()) return getOffsetFromMessageImpl("\\bPosition: (\\d+)\\z", -1, -1, 1, message, queryText);
    if (dialect.isMysql()) return getOffsetFromMessageImpl("\\bnear '([^']*)' at line (\\d+)\\z", 1, 2, -1, message, queryText);
    if (dialect.isTransactSql()) return getOffsetFromMessageImpl("\\bnear '([^']*)'\\.\\z", 1, -1, -1, message, queryText);
    if (dialect.isSqlite()) return getOffsetFromMessageImpl("\\bnear \"([^\"]*)\":", 1, -1, -1, message, queryText);
    if (dialect.isDerby()) return getOffsetFromMessageImpl("\\bat line (\\d+), column (\\d+)\\.\\z", -1, 1, 2, message, queryText);
    if (dialect.isHsqldb()) return getOffsetFromMessageImpl(": (.*) : line: (\\d+)\\z", 1, 2, -1, message, queryText);

    return 0;
  }

  private static int getOffsetFromMessageImpl(@NotNull @RegExp String pattern,
                                              int ixGroupNear,
                                              int ixGroupLine,
                                              int ixGroupColumn,
                                              @NotNull String message,
                                              @NotNull String queryText) {
    // find rather than matches, so the pattern may sit anywhere as long as the end anchors hold;
    // no match yields 0.
    Matcher m = Pattern.compile(pattern).matcher(message);
    if (m.find()) {
      String strNear = ixGroupNear > 0 ? m.group(ixGroupNear) : null;
      String strLine = ixGroupLine > 0 ? m.group(ixGroupLine) : null;
      String strColumn = ixGroupColumn > 0 ? m.group(ixGroupColumn) : null;
      return getOffsetFromMessageImpl(queryText, strNear, strLine, strColumn);
    }
    else {
      return 0;
    }
  }

  /**
   * A line turns into an offset with line and column taken as 1-based and a missing column as the
   * line start; a column alone gives column - 1; neither gives -1. Unparseable numbers become -1
   * through parseInt's default.
   */
  private static int getOffsetFromMessageImpl(@NotNull String queryText, @Nullable String near, @Nullable String strLine, @Nullable String strColumn) {
    int line = strLine == null ? -1 : StringUtil.parseInt(strLine, -1);
    int column = strColumn == null ? -1 : StringUtil.parseInt(strColumn, -1);

    int offset = strLine == null || line == -1 ? column < 0 ? -1 : column - 1 : StringUtil.lineColToOffset(queryText, line - 1, column < 0 ? 0 : column - 1);
    // Both line and column known is treated as exact, so the near text is not searched.
    if (line > -1 && column > -1) return offset;
    return near == null ? offset : StringUtil.indexOfIgnoreCase(queryText, near, offset < 0 ? 0 : offset);
  }

  /**
   * Does nothing while the editor is hidden; the caret goes to the range end and the selection is
   * collapsed onto it.
   */
  private void scrollToRange(@NotNull TextRange range) {
    if (myState.sourceEditor.getContentComponent().isShowing()) {
      int offset = range.getEndOffset();
      myState.sourceEditor.getCaretModel().moveToOffset(offset);
      final ScrollingModel scrollingModel = myState.sourceEditor.getScrollingModel();
      scrollingModel.disableAnimation();
      try {
        // Animation is switched off for this jump and switched back on in finally even if
        // scrolling throws.
        scrollingModel.scrollToCaret(ScrollType.MAKE_VISIBLE);
      }
      finally {
        scrollingModel.enableAnimation();
      }
      myState.sourceEditor.getSelectionModel().setSelection(offset, offset);
    }
  }

  /**
   * Restarting the daemon on the file re-runs highlighting after a statement starts or fails;
   * skipped when the project is closed or the editor disposed.
   */
  private void updateHighlighting() {
    Project project = getConsole().getProject();
    if (!project.isOpen() || myState.sourceEditor.isDisposed()) return;
    PsiFile file = PsiDocumentManager.getInstance(project).getPsiFile(myState.sourceEditor.getDocument());
    if (file != null) DaemonCodeAnalyzerEx.getInstanceEx(project).restart(file);
  }

  @Nullable
  public TextRange getRange() {
    // The text is fetched only as a probe: StringIndexOutOfBoundsException here means the model no
    // longer fits the document, so no range is given.
    try {
      myState.scriptModel.getScriptText();
    }
    catch (StringIndexOutOfBoundsException e) {
      return null;
    }
    TextRange ownerRange = myState.scriptModel instanceof RangedScriptModel ? ((RangedScriptModel)myState.scriptModel).getRangeInDelegate() : null;
    if (queryIndex >= 0 && queryIndex < myState.scriptModel.getStatementsCount()) {
      if (ownerRange == null) return myState.scriptModel.getStatementRange(queryIndex);
      TextRange statementRange = myState.scriptModel.getStatementRange(queryIndex);
      // Statement ranges of a ranged model are relative to its owner range; owner start 50 and
      // statement 10..30 give 60..80.
      return new TextRange(ownerRange.getStartOffset() + statementRange.getStartOffset(), ownerRange.getStartOffset() + statementRange.getEndOffset());
    }
    // With no statement at queryIndex, the whole owner range is used, else the span from the first
    // statement's start to the last one's end, or null for an empty script.
    if (ownerRange != null) return ownerRange;
    if (myState.scriptModel.getStatementsCount() == 0) return null;
    return new TextRange(myState.scriptModel.getStatementRange(0).getStartOffset(),
                         myState.scriptModel.getStatementRange(myState.scriptModel.getStatementsCount() - 1).getEndOffset());
  }

  private ErrorNotificationPanel createErrorNotificationPanel(final Editor sourceEditor, Throwable error, ParameterizedRunnable<Decision> feedbackListener) {
    ErrorNotificationPanel.Builder builder = ErrorNotificationPanel.create(error, sourceEditor.getContentComponent());
    // Without a listener, the panel offers details and a settings link; with one, it offers the
    // four decision links.
    if (feedbackListener == null) {
      builder.addDetailsButton().
        addIconLink("config", "/general/settings.png", "Settings", AllIcons.General.Settings, new Runnable() {
          @Override
          public void run() {
            ShowSettingsUtilImpl.showSettingsDialog(null, "database.main", "");
          }
        });
    }
    else {
      builder.addLink("retry", "<span style=\"text-decoration:underline;\">R</span>etry", new Runnable() {
        @Override
        public void run() {
          feedbackListener.run(Decision.RETRY);
        }
      }).addLink("ignore", "<span style=\"text-decoration:underline;\">I</span>gnore", new Runnable() {
        @Override
        public void run() {
          feedbackListener.run(Decision.CONTINUE);
        }
      }).addLink("ignore_all", "Ignore <span style=\"text-decoration:underline;\">A</span>ll", new Runnable() {
        @Override
        public void run() {
          feedbackListener.run(Decision.IGNORE_ALL);
        }
      }).addLink("stop", "<span style=\"text-decoration:underline;\">S</span>top", new Runnable() {
        @Override
        public void run() {
          feedbackListener.run(Decision.STOP);
        }
      });
    }

    // The close button is added in both cases and removes the panel recorded on the source editor.
    builder.addCloseButton(new Runnable() {
      @Override
      public void run() {
        hideErrorPanel(myState.sourceEditor);
      }
    });

    final ErrorNotificationPanel notificationPanel = builder.build();

    // Double-clicking the panel content jumps back to the failing statement and refreshes
    // highlighting.
    notificationPanel.getContent().addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
          TextRange range = getRange();
          if (range != null) {
            scrollToRange(range);
            myState.sourceEditor.getContentComponent().requestFocusInWindow();
            updateHighlighting();
          }
        }
      }
    });

    // Keyboard shortcuts are bound only when there are decisions to make.
    if (feedbackListener != null) {
      setupUiNotifier(notificationPanel, feedbackListener);
    }


    return notificationPanel;
  }

  /**
   * While the panel is visible, Alt+R, Alt+I, Alt+A and Alt+S are registered on the editor content
   * component; when hidden, exactly the actions kept in the list are unregistered and the list is
   * emptied, so repeated show and hide do not pile up bindings.
   */
  private void setupUiNotifier(ErrorNotificationPanel notificationPanel, final ParameterizedRunnable<Decision> feedbackListener) {
    new UiNotifyConnector(notificationPanel, new Activatable() {
      private final List<AnAction> myScriptActions = new ArrayList<AnAction>();

      @Override
      public void showNotify() {
        addScriptAction(new ScriptProcessAction.Retry(), KeyEvent.VK_R, InputEvent.ALT_DOWN_MASK);
        addScriptAction(new ScriptProcessAction.Ignore(), KeyEvent.VK_I, InputEvent.ALT_DOWN_MASK);
        addScriptAction(new ScriptProcessAction.IgnoreAll(), KeyEvent.VK_A, InputEvent.ALT_DOWN_MASK);
        addScriptAction(new ScriptProcessAction.Stop(), KeyEvent.VK_S, InputEvent.ALT_DOWN_MASK);
      }

      @Override
      public void hideNotify() {
        for (AnAction action : myScriptActions) {
          action.unregisterCustomShortcutSet(myState.sourceEditor.getContentComponent());
        }
        myScriptActions.clear();
      }

      private void addScriptAction(AnAction action, int keyCode, @JdkConstants.InputEventMask int modifiers) {
        action.registerCustomShortcutSet(keyCode, modifiers, myState.sourceEditor.getContentComponent());
        myScriptActions.add(action);
      }
    });


  }

  /**
   * Empty statements are skipped and the delimiter goes only between kept ones, so "a", "" and "b"
   * give "a\nb".
   */
  protected static String makeCombinedQuery(ScriptModel scriptModel) {
    String delimiter = "\n";
    StringBuilder sb = new StringBuilder();
    boolean first = true;
    for (int i = 0, len = scriptModel.getStatementsCount(); i < len; i++) {
      String query = scriptModel.getStatementText(i, Conditions.alwaysFalse());
      if (!StringUtil.isEmpty(query)) {
        if (!first) {
          sb.append(delimiter);
        }
        else {
          first = false;
        }
        sb.append(query);
      }
    }
    return sb.toString();
  }

  /**
   * The listener is null when the panel belongs to the last statement.
   */
  public static class ErrorPanelInfo {
    private final ErrorNotificationPanel myNotificationPanel;
    private final ParameterizedRunnable<Decision> myExecutionFeedbackListener;

    public ErrorPanelInfo(@NotNull ErrorNotificationPanel notificationPanel, @Nullable ParameterizedRunnable<Decision> executionFeedbackListener) {
      myNotificationPanel = notificationPanel;
      myExecutionFeedbackListener = executionFeedbackListener;
    }

    @NotNull
    public ErrorNotificationPanel getNotificationPanel() {
      return myNotificationPanel;
    }

    @Nullable
    public ParameterizedRunnable<Decision> getExecutionFeedbackListener() {
      return myExecutionFeedbackListener;
    }
  }

  public static class EscapeHandler extends EditorActionHandler {
    private final EditorActionHandler myOriginalHandler;

    public EscapeHandler(EditorActionHandler originalHandler) {
      myOriginalHandler = originalHandler;
    }

    @Override
    protected void doExecute(Editor editor, @Nullable final Caret caret, DataContext dataContext) {
      if (myOriginalHandler != null && myOriginalHandler.isEnabled(editor, caret, dataContext)) {
        myOriginalHandler.execute(editor, caret, dataContext);
      }
      hideErrorPanel(editor);
    }

    @Override
    protected boolean isEnabledForCaret(@NotNull Editor editor, @NotNull Caret caret, DataContext dataContext) {
      // Stays enabled while a panel is recorded on the editor, even if the original handler is
      // not.
      return QL_ERROR_PANEL_INFO_KEY.get(editor) != null || myOriginalHandler.isEnabled(editor, caret, dataContext);
    }
  }

  /**
   * No-op without recorded panel info or a project; the key is cleared only when the file still
   * has a selected editor, otherwise the info stays on the editor.
   */
  public static void hideErrorPanel(@NotNull Editor sourceEditor) {
    ErrorPanelInfo epInfo = QL_ERROR_PANEL_INFO_KEY.get(sourceEditor);
    Project project = sourceEditor.getProject();
    if (epInfo == null || project == null) return;
    PsiFile file = PsiDocumentManager.getInstance(sourceEditor.getProject()).getPsiFile(sourceEditor.getDocument());
    if (file == null) return;
    FileEditorManager editorManager = FileEditorManager.getInstance(sourceEditor.getProject());
    FileEditor fileEditor = editorManager.getSelectedEditor(file.getVirtualFile());
    if (fileEditor != null) {
      editorManager.removeBottomComponent(fileEditor, epInfo.getNotificationPanel());
      QL_ERROR_PANEL_INFO_KEY.set(sourceEditor, null);
      sourceEditor.getContentComponent().requestFocusInWindow();
    }
  }

  /**
   * Holds the current error panel per editor; set by handleQueryError and cleared by
   * hideErrorPanel.
   */
  public static Key<ErrorPanelInfo> QL_ERROR_PANEL_INFO_KEY = Key.create("QL_ERROR_PANEL");
}
