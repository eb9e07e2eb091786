/*
 * Hosts a query-language console editor inside a run-layout UI that lives in a project tool
 * window, and drives query execution, history echo and result display for it. The constructor
 * wires the console view, the layout UI, its content tab, a busy counter, a data consumer and a
 * data auditor; the auditor's request callbacks hop to the event thread and are skipped once
 * isValid turns false. showConsole registers the tool window on demand, builds the subclass UI
 * once through ensureContentInitialized and adds the tab. Execution runs beforeExecuteQueries,
 * which commits and checks parameters, then executeQueries, which hands each non-empty statement
 * to the subclass. initScriptModel must run before initParameterView or any execution, since both
 * read myScriptModel.
 */
package com.intellij.database.run;

import com.intellij.codeInsight.highlighting.HighlightManager;
import com.intellij.database.DataBus;
import com.intellij.database.DatabaseMessages;
import com.intellij.database.datagrid.DataAuditor;
import com.intellij.database.datagrid.DataProducer;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.editor.DatabaseColors;
import com.intellij.database.run.ui.ParametersPanel;
import com.intellij.database.script.DelegatingScriptModel;
import com.intellij.database.script.FileBasedScriptModel;
import com.intellij.database.script.RangedScriptModel;
import com.intellij.database.script.ScriptModel;
import com.intellij.database.util.DbUIUtil;
import com.intellij.execution.console.ConsoleHistoryController;
import com.intellij.execution.console.LanguageConsoleImpl;
import com.intellij.execution.console.LanguageConsoleView;
import com.intellij.execution.impl.ConsoleViewUtil;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.execution.ui.RunnerLayoutUi;
import com.intellij.execution.ui.layout.PlaceInGrid;
import com.intellij.execution.ui.layout.impl.RunnerContentUi;
import com.intellij.ide.DataManager;
import com.intellij.lang.Language;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.CustomShortcutSet;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.ex.util.LexerEditorHighlighter;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.editor.markup.RangeHighlighter;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.ModificationTrackerListener;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.IdeFocusManager;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowAnchor;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.openapi.wm.ex.ToolWindowEx;
import com.intellij.ui.components.JBLoadingPanel;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentFactory;
import com.intellij.ui.content.ContentManager;
import com.intellij.ui.content.ContentManagerAdapter;
import com.intellij.ui.content.ContentManagerEvent;
import com.intellij.util.Alarm;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PlatformIcons;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.FocusManager;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Generic over the execution target T. As a DataProvider it lets actions in its layout find it
 * through QL_CONSOLE, and as a Disposable it is torn down with the project or when its tab's
 * content is disposed.
 */
public abstract class AbstractQueryLanguageConsole<T> implements DataProvider, DataRequest.OwnerEx, Disposable  {
  public static Logger LOG = Logger.getInstance("com.intellij.database.run.AbstractQueryLanguageConsole");

  /**
   * Stored both on the console editor's document and on the content tab, so the static getConsole
   * lookups and getActiveConsoles can map an editor, file or tab back to its console.
   */
  public static Key<AbstractQueryLanguageConsole> QL_CONSOLE_KEY = Key.create("QL_CONSOLE_KEY");
  public static DataKey<AbstractQueryLanguageConsole> QL_CONSOLE = DataKey.create("QL_CONSOLE");
  /**
   * Content id of the parameters tab; toggleParamContent finds the tab by this id when detaching
   * it.
   */
  @NonNls public static final String ID_PARAMETERS = "Parameters";
  /**
   * Content id looked up by getOutputContent; the loading indicator only works when a tab with
   * this id exists and its component is a JBLoadingPanel.
   */
  @NonNls public static final String ID_CONSOLE = "Input";

  private final Content myContent;
  private final RunnerLayoutUi myUi;
  private final DataBus.Consuming myMessageBus;
  private final T myTarget;
  private final LanguageConsoleView myConsoleView;
  /**
   * Runs on the Swing thread and is disposed with this console; it only ever holds the one-second
   * "request takes time" notice.
   */
  private final Alarm myAlarm = new Alarm(Alarm.ThreadToUse.SWING_THREAD, this);
  /**
   * Built by initParameterView; beforeExecuteQueries calls commit on it, so that method must run
   * first.
   */
  protected ParametersPanel myParamPanel;
  protected FileBasedScriptModel myScriptModel;
  /**
   * Non-null while the parameters tab is detached from the layout and null while it is shown;
   * toggleParamContent and the toggle action rely on this inverted meaning.
   */
  private Content myParamPanelContent;
  /**
   * Set by dispose and by the content disposer; every deferred runnable checks isValid so that
   * work queued before teardown does nothing afterwards.
   */
  private boolean myDisposed;
  private final DataAuditor.BusyCounter myBusyCount;
  private final DataAuditor.ConsoleLogger myHistoryLogger;
  protected final ConsoleDataConsumer myDataConsumer;
  protected final ConsoleDataAuditor myDataAuditor;

  /**
   * Starts at DataRequest.NONE until setAutoCommit or setCurrentTx replaces it; the atomic holder
   * lets reads and writes happen without a lock.
   */
  private final AtomicReference<DataRequest.TxMarker> myCurrentTx = new AtomicReference<>(DataRequest.NONE);
  /**
   * Cached by resetHighlighter from the current editor; null when that editor's highlighter is not
   * lexer-based, in which case addRequestToHistory prints the query without highlighting.
   */
  private SyntaxHighlighter myHighlighter;

  public AbstractQueryLanguageConsole(@NotNull Project project,
                                      @NotNull DataBus.Consuming messageBus,
                                      @NotNull T target,
                                      @NotNull String title,
                                      @NotNull Language language) {
    // Builds a LanguageConsoleImpl first, because the delegated constructor needs a finished
    // console view to read the project and title from.
    this(createConsole(project, messageBus, target, title, language), messageBus, target);
  }

  public AbstractQueryLanguageConsole(@NotNull LanguageConsoleView languageConsole,
                                      @NotNull DataBus.Consuming messageBus,
                                      @NotNull T target) {
    // Keeps the view returned by filterFor(this) rather than the bus that was passed in;
    // getMessageBus hands out this view.
    myMessageBus = messageBus.filterFor(this);
    myTarget = target;
    myConsoleView = languageConsole;
    // Lets getConsole(Editor) and getConsole(VirtualFile) find this console from its document;
    // dispose clears it again.
    myConsoleView.getEditorDocument().putUserData(QL_CONSOLE_KEY, this);
    // The console title serves as id, name and display name of the layout, and this console is its
    // parent disposable.
    myUi = RunnerLayoutUi.Factory.getInstance(getProject()).create(getTitle(), getTitle(), getTitle(), this);
    myContent = ContentFactory.SERVICE.getInstance().createContent(getUi().getComponent(), getTitle(), true);
    // Registering this as data provider lets actions inside the layout resolve QL_CONSOLE and the
    // help id through getData.
    myUi.getContentManager().addDataProvider(this);
    myContent.putUserData(QL_CONSOLE_KEY, this);
    // createHistoryLogger is overridable and runs here during construction, so an override sees
    // its own subclass fields still unset; myConsoleView is assigned above so the default logger
    // gets a live view.
    myHistoryLogger = createHistoryLogger();
    // Each change of the pending-request count is forwarded to the event thread, where
    // updatePendingRequestsEDT starts or stops the loading panel.
    myBusyCount = new DataAuditor.BusyCounter(this) {
      @Override
      protected void update(int current) {
        DbUIUtil.invokeLaterIfNeeded(new Runnable() {
          @Override
          public void run() {
            if (!AbstractQueryLanguageConsole.this.isValid()) return;
            updatePendingRequestsEDT();
          }
        });
      }
    };
    // The consumer places result content in this console's layout, at the grid position chosen by
    // getResultPlaceInGrid.
    myDataConsumer = new ConsoleDataConsumer(this) {
      @NotNull
      @Override
      public RunnerLayoutUi getUi() {
        RunnerLayoutUi ui = AbstractQueryLanguageConsole.this.getUi();
        if (ui == null) {
          throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/database/run/AbstractQueryLanguageConsole$2", "getUi"));
        }
        return ui;
      }

      @NotNull
      @Override
      protected PlaceInGrid getPlaceInGrid() {
        PlaceInGrid resultPlaceInGrid = AbstractQueryLanguageConsole.this.getResultPlaceInGrid();
        if (resultPlaceInGrid == null) {
          throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/database/run/AbstractQueryLanguageConsole$2", "getPlaceInGrid"));
        }
        return resultPlaceInGrid;
      }
    };
    // Extends the base auditor's bookkeeping with UI reactions: showing the console, echoing
    // queries and telling the consumer when a request starts, runs long and finishes.
    myDataAuditor = new ConsoleDataAuditor(this) {
      @Override
      public void jobSubmitted(@NotNull final DataRequest request, @NotNull final DataProducer producer) {
        if (request == null) {
          throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "request", "com/intellij/database/run/AbstractQueryLanguageConsole$3", "jobSubmitted"));
        }
        if (producer == null) {
          throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "producer", "com/intellij/database/run/AbstractQueryLanguageConsole$3", "jobSubmitted"));
        }
        // Base bookkeeping runs first; the console is then brought forward in its tool window
        // without taking focus.
        super.jobSubmitted(request, producer);
        DbUIUtil.invokeLaterIfNeeded(new Runnable() {
          @Override
          public void run() {
            if (!AbstractQueryLanguageConsole.this.isValid()) return;
            showConsole(true, false);
          }
        });
      }

      @Override
      public void requestStarted(@NotNull final DataRequest.Context context) {
        if (context == null) {
          throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "context", "com/intellij/database/run/AbstractQueryLanguageConsole$3", "requestStarted"));
        }
        super.requestStarted(context);
        // The query echo is printed straight from this callback, before the consumer hears about
        // the start on the event thread.
        addRequestToHistory(context);
        DbUIUtil.invokeLaterIfNeeded(new Runnable() {
          @Override
          public void run() {
            if (!AbstractQueryLanguageConsole.this.isValid()) return;
            myDataConsumer.onRequestStartedEDT(context);
          }
        });
        // notify the consumer if the request is still running after a second
        myAlarm.addRequest(new Runnable() {
          @Override
          public void run() {
            if (!AbstractQueryLanguageConsole.this.isValid()) return;
            myDataConsumer.onRequestTakesTimeEDT(context);
          }
        }, 1000, ModalityState.any());
      }

      @Override
      public void fetchStarted(@NotNull DataRequest.Context context, int limit) {
        if (context == null) {
          throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "context", "com/intellij/database/run/AbstractQueryLanguageConsole$3", "fetchStarted"));
        }
        // Cancelling before super means the "takes time" notice never fires once rows begin to
        // arrive.
        myAlarm.cancelAllRequests();
        super.fetchStarted(context, limit);
      }

      @Override
      public void requestFinished(@NotNull final DataRequest.Context context) {
        if (context == null) {
          throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "context", "com/intellij/database/run/AbstractQueryLanguageConsole$3", "requestFinished"));
        }
        // Cancels the pending notice so a request that finishes within the second never reports as
        // slow.
        myAlarm.cancelAllRequests();
        super.requestFinished(context);
        DbUIUtil.invokeLaterIfNeeded(new Runnable() {
          @Override
          public void run() {
            if (!AbstractQueryLanguageConsole.this.isValid()) return;
            myDataConsumer.onRequestFinishedEDT(context);
          }
        });
      }
    };
    // The console view is disposed with this console, and this console with the project, so
    // nothing outlives the project even if the tab is never closed.
    Disposer.register(this, myConsoleView);
    Disposer.register(getProject(), this);
  }

  /**
   * Static because it runs inside this(...), before an instance exists; it rejects each null
   * argument with IllegalArgumentException before building the console.
   */
  private static LanguageConsoleView createConsole(Project project,
                                                   DataBus.Consuming messageBus,
                                                   Object target,
                                                   String title,
                                                   Language language) {
    if (project == null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "project", "com/intellij/database/run/AbstractQueryLanguageConsole", "<init>"));
    }
    if (messageBus == null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "messageBus", "com/intellij/database/run/AbstractQueryLanguageConsole", "<init>"));
    }
    if (target == null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "target", "com/intellij/database/run/AbstractQueryLanguageConsole", "<init>"));
    }
    if (title == null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "title", "com/intellij/database/run/AbstractQueryLanguageConsole", "<init>"));
    }
    if (language == null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "language", "com/intellij/database/run/AbstractQueryLanguageConsole", "<init>"));
    }
    return new LanguageConsoleImpl(project, title, language);
  }

  /**
   * Hook for subclasses; runs during construction, before subclass field initializers.
   */
  protected DataAuditor.ConsoleLogger createHistoryLogger() {
    return new DataAuditor.ConsoleLogger(myConsoleView);
  }

  @Override
  public DataBus.Consuming getMessageBus() {
    return myMessageBus;
  }

  @Override
  @NotNull
  public DataRequest.TxMarker getCurrentTx() {
    DataRequest.TxMarker marker = myCurrentTx.get();
    if (marker == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/database/run/AbstractQueryLanguageConsole", "getCurrentTx"));
    }
    return marker;
  }

  @Override
  public void setAutoCommit(boolean autoCommit) {
    // true maps to DataRequest.AUTO_COMMIT and false to DataRequest.START_NEW.
    setCurrentTx(autoCommit ? DataRequest.AUTO_COMMIT : DataRequest.START_NEW);
  }

  @Override
  @NotNull
  public String getDisplayName() {
    // A console titled db1 reports the display name "console:db1".
    return "console:" + getTitle();
  }

  public void setCurrentTx(@NotNull DataRequest.TxMarker currentTx) {
    if (currentTx == null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "currentTx", "com/intellij/database/run/AbstractQueryLanguageConsole", "setCurrentTx"));
    }
    myCurrentTx.set(currentTx);
  }

  @NotNull
  public T getTarget() {
    T t = this.myTarget;
    if (t == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/database/run/AbstractQueryLanguageConsole", "getTarget"));
    }
    return t;
  }

  @NotNull
  public DataAuditor.ConsoleLogger getHistoryLogger() {
    DataAuditor.ConsoleLogger myHistoryLogger = this.myHistoryLogger;
    if (myHistoryLogger == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/database/run/AbstractQueryLanguageConsole", "getHistoryLogger"));
    }
    return myHistoryLogger;
  }

  /**
   * Used by selectEditor to find which tab holds the editor and to give it focus.
   */
  private JComponent getEditorComponent() {
    return getLanguageConsole().getCurrentEditor().getContentComponent();
  }

  @NotNull
  public LanguageConsoleView getLanguageConsole() {
    LanguageConsoleView myConsoleView = this.myConsoleView;
    if (myConsoleView == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/database/run/AbstractQueryLanguageConsole", "getLanguageConsole"));
    }
    return myConsoleView;
  }

  /**
   * False after dispose or after the content disposer runs; deferred callbacks test it before
   * touching UI.
   */
  public boolean isValid() {
    return !myDisposed;
  }

  @NotNull
  public RunnerLayoutUi getUi() {
    RunnerLayoutUi myUi = this.myUi;
    if (myUi == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/database/run/AbstractQueryLanguageConsole", "getUi"));
    }
    return myUi;
  }

  public Content getContent() {
    return myContent;
  }

  public abstract String getToolWindowId();
  public abstract Icon getToolWindowIcon();

  /**
   * Called once, by ensureContentInitialized, the first time the console is shown; the focus flag
   * is passed through from showConsole.
   */
  protected abstract void buildConsoleUi(boolean focus);

  public Project getProject() {
    return getLanguageConsole().getProject();
  }

  public String getTitle() {
    return getLanguageConsole().getTitle();
  }

  /**
   * Throws IllegalStateException until initScriptModel has been called.
   */
  @NotNull
  public ScriptModel getScriptModel() {
    FileBasedScriptModel myScriptModel = this.myScriptModel;
    if (myScriptModel == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/database/run/AbstractQueryLanguageConsole", "getScriptModel"));
    }
    return myScriptModel;
  }

  @Override
  public void dispose() {
    // The flag is set first so callbacks already queued bail out. The parameters content is
    // disposed here only when detached (field non-null); while attached, the field is null and the
    // layout owns the content.
    myDisposed = true;
    myConsoleView.getEditorDocument().putUserData(QL_CONSOLE_KEY, null);
    if (myParamPanelContent != null) {
      Disposer.dispose(myParamPanelContent);
    }
  }

  /**
   * Builds the parameters panel, refreshes it whenever the script model changes, creates its tab
   * without adding it to the layout, binds F4 to parameter editing and returns a toggle action
   * that shows or hides the tab. Requires myScriptModel to be set, since the listener is added to
   * it here.
   */
  protected AnAction initParameterView() {
    myParamPanel = new ParametersPanel(getProject()) {
      // Highlighters from the previous selectRanges call, kept so the next call can remove them.
      private final ArrayList<RangeHighlighter> myHighlighters = new ArrayList<RangeHighlighter>();

      @Override
      protected ScriptModel getScriptModel() {
        return myScriptModel;
      }

      @Override
      protected void selectRanges(List<TextRange> ranges) {
        HighlightManager highlightManager = HighlightManager.getInstance(getProject());

        Editor[] editors = EditorFactory.getInstance().getEditors(getLanguageConsole().getEditorDocument(), getProject());
        for (Editor editor : editors) {
          editor.getSelectionModel().removeSelection();
          for (RangeHighlighter highlighter : myHighlighters) {
            highlightManager.removeSegmentHighlighter(editor, highlighter);
          }
        }
        myHighlighters.clear();

        if (!ranges.isEmpty()) {
          EditorColorsScheme colorScheme = getLanguageConsole().getCurrentEditor().getColorsScheme();
          TextAttributes attributes = colorScheme.getAttributes(DatabaseColors.CONSOLE_SELECTED_PARAMETER);
          for (Editor editor : editors) {
            for (TextRange range : ranges) {
              highlightManager.addRangeHighlight(editor, range.getStartOffset(), range.getEndOffset(), attributes, true, myHighlighters);
            }
            editor.getCaretModel().moveToOffset(ranges.get(0).getStartOffset());
          }
        }
      }
    };
    // Registered with this console as parent disposable; the panel refresh runs on the event
    // thread.
    myScriptModel.addListener(new ModificationTrackerListener<FileBasedScriptModel>() {
      @Override
      public void modificationCountChanged(FileBasedScriptModel source) {
        DbUIUtil.invokeLaterIfNeeded(new Runnable() {
          @Override
          public void run() {
            myParamPanel.onModelUpdated();
          }
        });
      }
    }, this);
    myParamPanelContent = getUi().createContent(ID_PARAMETERS, myParamPanel, DatabaseMessages.message("jdbc.console.tab.title.parameters"), PlatformIcons.PARAMETER_ICON, myParamPanel.getPreferredFocusedComponent());
    myParamPanelContent.setCloseable(false);

    // Handles F4. Inside the console editor it is enabled only when the caret sits on a parameter;
    // anywhere else it stays enabled and brings focus back to the editor, or opens the console
    // file in a text editor when the console editor is disabled.
    final AnAction editParameterAction = new DumbAwareAction() {
      @Override
      public void update(@NotNull AnActionEvent e) {
        if (e == null) {
          throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "e", "com/intellij/database/run/AbstractQueryLanguageConsole$6", "update"));
        }
        Component owner = FocusManager.getCurrentManager().getFocusOwner();
        Editor currentEditor = getLanguageConsole().getCurrentEditor();
        if (owner != null && SwingUtilities.isDescendingFrom(owner, currentEditor.getComponent())) {
          String parameter = myScriptModel.getParameterAt(currentEditor.getCaretModel().getOffset());
          e.getPresentation().setEnabled(parameter != null);
        }
        else {
          e.getPresentation().setEnabled(true);
        }
      }

      @Override
      public void actionPerformed(@NotNull final AnActionEvent e) {
        if (e == null) {
          throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "e", "com/intellij/database/run/AbstractQueryLanguageConsole$6", "actionPerformed"));
        }
        Component owner = FocusManager.getCurrentManager().getFocusOwner();
        Editor currentEditor = getLanguageConsole().getCurrentEditor();
        if (owner != null && SwingUtilities.isDescendingFrom(owner, currentEditor.getComponent())) {
          // The caret offset is captured before showConsole, because showing and focusing the
          // window happens later in the callback.
          final int offset = currentEditor.getCaretModel().getOffset();
          showConsole(true, true).doWhenDone(new Runnable() {
            @Override
            public void run() {
              toggleParamContent(true);
              myParamPanel.tryEditParameterValue(offset);
            }
          });
        }
        else if (currentEditor.getContentComponent().isShowing()) {
          IdeFocusManager.getInstance(getProject()).requestFocus(currentEditor.getContentComponent(), true);
        }
        else if (!getLanguageConsole().isConsoleEditorEnabled()) {
          final int offset = getLanguageConsole().getCurrentEditor().getCaretModel().getOffset();
          OpenFileDescriptor descriptor = new OpenFileDescriptor(getProject(), getLanguageConsole().getVirtualFile(), offset);
          FileEditorManager.getInstance(getProject()).openTextEditor(descriptor, true);
        }
      }
    };
    JComponent shortcutTarget = getLanguageConsole().getConsoleEditor().getComponent();
    // Hidden from menus, so it is reached only through the F4 shortcut.
    editParameterAction.getTemplatePresentation().setVisible(false);
    editParameterAction.registerCustomShortcutSet(new CustomShortcutSet(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0)), shortcutTarget);
    // F4 is bound on both the console editor and the parameters panel.
    editParameterAction.registerCustomShortcutSet(new CustomShortcutSet(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0)), myParamPanel);
    myUi.getOptions().setTabPopupActions(buildTabPopupGroup());
    // isSelected reports true when myParamPanelContent is null, that is when the tab is attached.
    return new ToggleAction("View Parameters", null, myParamPanelContent.getIcon()) {
      @Override
      public boolean isDumbAware() {
        return true;
      }

      @Override
      public boolean isSelected(AnActionEvent e) {
        return myParamPanelContent == null;
      }

      @Override
      public void setSelected(AnActionEvent e, boolean state) {
        toggleParamContent(state);
      }
    };
  }

  private void toggleParamContent(boolean state) {
    // Returns early when already in the requested state: for example state true with a null field
    // means the tab is already shown.
    if (state == (myParamPanelContent == null)) return;
    if (state) {
      myParamPanel.onModelUpdated();
      // The panel is refreshed before it becomes visible; it is added first on the right, and the
      // field is set to null to mark it as attached.
      getUi().addContent(myParamPanelContent, 0, PlaceInGrid.right, false);
      myParamPanelContent = null;
      if (!getUi().getComponent().isShowing()) {
        showConsole(true, false);
      }
    }
    else {
      // Layout state is saved before the tab is removed. Since the field is null while attached,
      // the content is fetched back by id, then removed without disposing it so it can be added
      // again later.
      RunnerContentUi.KEY.getData(DataManager.getInstance().getDataContext(getUi().getComponent())).saveUiState();
      ContentManager manager = getUi().getContentManager();
      myParamPanelContent = manager.findContent(ID_PARAMETERS);
      manager.removeContent(myParamPanelContent, false);
    }
  }

  /**
   * May be called once only; the assertion flags a second assignment.
   */
  protected void initScriptModel(@NotNull FileBasedScriptModel scriptModel) {
    if (scriptModel == null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "scriptModel", "com/intellij/database/run/AbstractQueryLanguageConsole", "initScriptModel"));
    }
    LOG.assertTrue(myScriptModel == null);
    myScriptModel = scriptModel;
  }

  protected ActionGroup buildTabPopupGroup() {
    return (ActionGroup)ActionManager.getInstance().getAction("Console.TabPopupGroup");
  }

  /**
   * Selects the layout tab that contains the console editor and focuses the editor once selection
   * is done; if no tab contains it, activates the editor area and focuses the editor directly.
   */
  void selectEditor() {
    final JComponent editorComponent = getEditorComponent();
    // Stops when the layout is already disposed, as its content manager can no longer be used.
    if (getUi().isDisposed()) return;
    for (Content each : getUi().getContentManager().getContents()) {
      if (SwingUtilities.isDescendingFrom(editorComponent, each.getComponent())) {
        getUi().selectAndFocus(each, true, true).doWhenDone(new Runnable() {
          @Override
          public void run() {
            IdeFocusManager.getInstance(getProject()).requestFocus(editorComponent, true);
          }
        });
        return;
      }
    }
    ToolWindowManager.getInstance(getProject()).activateEditorComponent();
    IdeFocusManager.getInstance(getProject()).requestFocus(editorComponent, true);
  }

  /**
   * Off the event thread this returns an empty list. On it, it collects the console stored under
   * QL_CONSOLE_KEY on each tab of the given tool window; the cast to T is unchecked.
   */
  public static <T extends AbstractQueryLanguageConsole> List<T> getActiveConsoles(Project project, String toolwindowId) {
    if (!ApplicationManager.getApplication().isDispatchThread()) {
      return Collections.emptyList();
    }
    ToolWindow window = ToolWindowManager.getInstance(project).getToolWindow(toolwindowId);
    if (window == null) return Collections.emptyList();
    List<T> result = new SmartList<T>();
    for (Content content : window.getContentManager().getContents()) {
      T console = (T)content.getUserData(QL_CONSOLE_KEY);
      ContainerUtil.addIfNotNull(console, result);
    }
    return result;
  }

  /**
   * Uses the single flag both to activate the tool window and to focus the content.
   */
  public ActionCallback showConsole(final boolean focused) {
    return showConsole(focused, focused);
  }
  /**
   * Returns a Rejected callback when the layout is disposed, otherwise a callback done once the
   * tab is selected. The first call registers the tool window if needed, builds the subclass UI
   * and adds the tab.
   */
  public ActionCallback showConsole(final boolean activateToolWindow, final boolean focused) {
    if (getUi().isDisposed()) {
      return new ActionCallback.Rejected();
    }

    // Refreshed on every show so the query echo uses the current editor's highlighting.
    resetHighlighter();

    Project project = getProject();
    String toolwindowId = getToolWindowId();
    ToolWindow window = getOrCreateToolWindow(project, toolwindowId, getToolWindowIcon());
    ensureContentInitialized(focused);
    final ContentManager contentManager;
    // A content without a manager has not been added to a tool window yet.
    if (myContent.getManager() == null) {
      contentManager = window.getContentManager();
      window.setAvailable(true, null);
      myContent.getComponent().updateUI();
      contentManager.addContent(myContent);
    }
    else {
      contentManager = myContent.getManager();
    }
    if (activateToolWindow) {
      final ActionCallback callback = new ActionCallback();
      window.activate(new Runnable() {
        @Override
        public void run() {
          // If the content was disposed before activation finished, the callback is never marked
          // done.
          if (!myContent.isValid()) return;
          contentManager.setSelectedContent(myContent, focused, false);
          callback.setDone();
        }
      }, false, focused);
      return callback;
    }
    else {
      contentManager.setSelectedContent(myContent, focused, false);
      return new ActionCallback.Done();
    }
  }

  /**
   * The content's disposer doubles as an "already built" flag, so buildConsoleUi runs at most
   * once; closing the tab disposes the console through it.
   */
  protected void ensureContentInitialized(boolean focused) {
    if (myContent.getDisposer() != null) return;

    myContent.setDisposer(new Disposable() {
      public void dispose() {
        myDisposed = true;
        Disposer.dispose(AbstractQueryLanguageConsole.this);
      }
    });
    buildConsoleUi(focused);
  }

  /**
   * Registers the tool window at the bottom anchor on first use; when its last tab is removed it
   * hides and unregisters itself, so the next showConsole registers it again.
   */
  private static ToolWindow getOrCreateToolWindow(final Project project, final String windowId, final Icon icon) {
    final ToolWindowManager manager = ToolWindowManager.getInstance(project);
    ToolWindowEx window = (ToolWindowEx)manager.getToolWindow(windowId);
    if (window == null) {
      window = (ToolWindowEx)manager.registerToolWindow(windowId, true, ToolWindowAnchor.BOTTOM, project, true);
      window.setIcon(icon);
      final ToolWindow w = window;
      w.getContentManager().addContentManagerListener(new ContentManagerAdapter() {
        @Override
        public void contentRemoved(ContentManagerEvent event) {
          if (w.getContentManager().getContentCount() == 0) {
            w.hide(null);
            manager.unregisterToolWindow(windowId);
          }
        }
      });
    }
    return window;
  }

  /**
   * Order matters: panel edits are committed first so the checks see them, then an empty script or
   * missing parameter values cancel with false; only after that are values copied back and the
   * highlighter refreshed.
   */
  public boolean beforeExecuteQueries(@NotNull ScriptModel model) {
    if (model == null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "model", "com/intellij/database/run/AbstractQueryLanguageConsole", "beforeExecuteQueries"));
    }
    myParamPanel.commit();
    if (model.getStatementsCount() == 0) {
      return false;
    }
    if (!ParametersPanel.ensureAllParametersAreSet(getProject(), model, "Please Provide Missing Values...")) {
      return false;
    }
    saveAssignedParameters(model);
    resetHighlighter();
    return true;
  }

  private void resetHighlighter() {
    EditorHighlighter highlighter = myConsoleView.getCurrentEditor().getHighlighter();
    myHighlighter = highlighter instanceof LexerEditorHighlighter ? ((LexerEditorHighlighter)highlighter).getSyntaxHighlighter() : null;
  }

  /**
   * Empty statements are skipped without renumbering: with three statements where the second is
   * empty, executeQueryInner is called with 0 and 2. The result is true in every case.
   */
  public boolean executeQueries(@NotNull Editor sourceEditor, @NotNull ScriptModel model) {
    if (sourceEditor == null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "sourceEditor", "com/intellij/database/run/AbstractQueryLanguageConsole", "executeQueries"));
    }
    if (model == null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "model", "com/intellij/database/run/AbstractQueryLanguageConsole", "executeQueries"));
    }
    for (int i = 0, len = model.getStatementsCount(); i < len; i++) {
      String query = model.getStatementText(i, Conditions.alwaysTrue());
      if (StringUtil.isEmpty(query)) continue;
      executeQueryInner(i, model);
    }
    return true;
  }

  /**
   * Copies parameter values from the executed model back into the console's own model. Nothing is
   * copied when the model is the console model itself or a direct delegate of it, or when
   * statement counts differ.
   */
  private void saveAssignedParameters(ScriptModel model) {
    ScriptModel scriptModel = myScriptModel;
    if (model == scriptModel || model instanceof DelegatingScriptModel && ((DelegatingScriptModel)model).getDelegate() == scriptModel ||
        model.getStatementsCount() != scriptModel.getStatementsCount()) {
      return;
    }
    for (int i = 0, len = model.getStatementsCount(); i < len; i++) {
      // Only statements whose text and parameter names match, names compared in iteration order,
      // take part; only empty values are filled, so values already set in the console model are
      // kept.
      if (!Comparing.equal(model.getStatementText(i, Conditions.alwaysTrue()), scriptModel.getStatementText(i, Conditions.alwaysTrue()))) {
        continue;
      }
      Set<String> parameterNames = model.getParameterNames(i);
      if (!Arrays.equals(parameterNames.toArray(), scriptModel.getParameterNames(i).toArray())) {
        continue;
      }
      for (String name : parameterNames) {
        if (StringUtil.isEmpty(scriptModel.getParameterValue(i, name))) {
          scriptModel.setParameterValue(i, name, model.getParameterValue(i, name));
        }
      }
    }
  }

  /**
   * Echoes a started query into the console output: it goes into input history only for
   * ConsoleDataRequest, then the prompt, the query highlighted when a lexer highlighter is cached,
   * and a newline.
   */
  protected void addRequestToHistory(DataRequest.Context context) {
    String query = context.getQuery();
    if (StringUtil.isEmpty(query)) return;
    LanguageConsoleView console = getLanguageConsole();
    if (context.request instanceof ConsoleDataRequest) {
      ConsoleHistoryController.addToHistory(console, query);
    }

    String prompt = console.getPrompt();
    if (StringUtil.isNotEmpty(prompt)) {
      console.print(prompt, ObjectUtils.notNull(console.getPromptAttributes(), ConsoleViewContentType.USER_INPUT));
    }

    if (myHighlighter != null) {
      ConsoleViewUtil.printWithHighlighting(console, query, myHighlighter);
    } else {
      console.print(query, ConsoleViewContentType.USER_INPUT);
    }

    console.print("\n", ConsoleViewContentType.NORMAL_OUTPUT);
  }

  /**
   * With copyFullRange set, that range is printed once. Otherwise each statement's range is
   * shifted by the summed start offsets of the ranged delegates wrapping it: a ranged model at 100
   * inside one at 20 gives 120, so a statement at 5 to 30 prints 125 to 150.
   */
  public void copyQueriesToOutputWithMarkup(ScriptModel subModel,
                                            Editor editorEx,
                                            TextRange copyFullRange) {
    int subModelOffset = 0;
    if (copyFullRange != null) {
      LanguageConsoleImpl.printWithHighlighting(getLanguageConsole(), editorEx, copyFullRange);
    } else {
      for (ScriptModel m = subModel; m instanceof DelegatingScriptModel; m = ((DelegatingScriptModel)m).getDelegate()) {
        subModelOffset += m instanceof RangedScriptModel ? ((RangedScriptModel)m).getRangeInDelegate().getStartOffset() : 0;
      }
    }
    for (int count = subModel.getStatementsCount(), qIdx = 0; qIdx < count; qIdx++) {
      if (copyFullRange == null) {
        TextRange r = subModel.getStatementRange(qIdx).shiftRight(subModelOffset);
        LanguageConsoleImpl.printWithHighlighting(getLanguageConsole(), editorEx, r);
      }
      // Statements with parameters get a line such as "(a=1, b=2)" after them.
      Set<String> parameterNames = subModel.getParameterNames(qIdx);
      if (!parameterNames.isEmpty()) {
        StringBuilder sb = new StringBuilder("(");
        boolean first = true;
        for (String param : parameterNames) {
          // The displayed name is the text of the parameter's first occurrence in the sub-model's
          // script text, as written there.
          String paramName = subModel.getParameterRanges(qIdx, param).get(0).subSequence(subModel.getScriptText()).toString();
          if (first) first = false;
          else sb.append(", ");
          sb.append(paramName).append("=").append(subModel.getParameterValue(qIdx, param));
        }
        sb.append(")\n");
        getLanguageConsole().print(sb.toString(), ConsoleViewContentType.NORMAL_OUTPUT);
      }
    }
  }

  /**
   * Called by executeQueries once for each non-empty statement, with its index in the model.
   */
  protected abstract void executeQueryInner(int queryIdx, ScriptModel model);

  protected abstract String getHelpID();

  @Nullable
  @Override
  public Object getData(@NonNls String dataId) {
    if (PlatformDataKeys.HELP_ID.is(dataId)) {
      return getHelpID();
    }
    if (QL_CONSOLE.is(dataId)) {
      return this;
    }
    return null;
  }

  @Nullable
  public static AbstractQueryLanguageConsole getConsole(AnActionEvent e) {
    AbstractQueryLanguageConsole console = QL_CONSOLE.getData(e.getDataContext());
    return console != null ? console : getConsole(CommonDataKeys.EDITOR.getData(e.getDataContext()));
  }

  @Nullable
  public static AbstractQueryLanguageConsole getConsole(@Nullable Editor editor) {
    Document document = editor != null ? editor.getDocument() : null;
    return document != null ? document.getUserData(AbstractQueryLanguageConsole.QL_CONSOLE_KEY) : null;
  }

  @Nullable
  public static AbstractQueryLanguageConsole getConsole(@Nullable VirtualFile virtualFile) {
    Document document = FileDocumentManager.getInstance().getDocument(virtualFile);
    return document != null ? document.getUserData(AbstractQueryLanguageConsole.QL_CONSOLE_KEY) : null;
  }

  @NotNull
  protected PlaceInGrid getResultPlaceInGrid() {
    return PlaceInGrid.bottom;
  }

  /**
   * Starts the loading panel while any request is pending and stops it at zero; does nothing when
   * there is no output tab or its component is not a JBLoadingPanel.
   */
  protected void updatePendingRequestsEDT() {
    Content content = getOutputContent();
    JComponent component = content == null ? null : content.getComponent();
    if (component instanceof JBLoadingPanel) {
      JBLoadingPanel loadingPanel = (JBLoadingPanel)component;
      if (myBusyCount.getCount() > 0) {
        loadingPanel.startLoading();
      }
      else {
        loadingPanel.stopLoading();
      }
    }
  }

  /**
   * Idle means the busy counter is zero.
   */
  public boolean isIdle() {
    return myBusyCount.getCount() == 0;
  }

  @Nullable
  Content getOutputContent() {
    return getUi().findContent(ID_CONSOLE);
  }
}
