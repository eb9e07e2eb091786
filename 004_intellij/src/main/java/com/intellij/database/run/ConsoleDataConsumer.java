/*
 * Shows query results from a console in result tabs of a RunnerLayoutUi. The constructor
 * subscribes a wrapper to the console's message bus; it formats row values on the producing thread
 * and replays setColumns, addRows and afterLastRowAdded on the event thread. setColumns picks a
 * tab for the request and stores it as the current tab, addRows fills that tab, and
 * afterLastRowAdded finishes and clears it, so each result set needs that order of calls. Request
 * start events advance the major/minor counters that name the tabs. Each result tab carries a
 * GridInfo holding its grid and the title and counters used to decide whether the tab may be
 * reused.
 */
package com.intellij.database.run;

import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.datagrid.DataRequest.Context;
import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.editor.TableEditorBase;
import com.intellij.database.extractors.ObjectFormatter;
import com.intellij.database.model.info.DataSourceInfo;
import com.intellij.database.model.info.DatabaseTableLongInfo;
import com.intellij.database.psi.DbDataSourceElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.run.ui.TableResultPanel;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.DbUIUtil;
import com.intellij.database.util.DbUtil;
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.execution.ui.RunnerLayoutUi;
import com.intellij.execution.ui.layout.PlaceInGrid;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.editor.impl.EditorHeaderComponent;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.ui.ComponentWithActions;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.ui.content.Content;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.text.UniqueNameGenerator;
import com.intellij.util.ui.UIUtil;

import icons.DatabaseIcons;

import java.awt.BorderLayout;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ConsoleDataConsumer implements DataConsumer{

  private static final String ID_RESULT = "ResultTab";
  private static final String DEFAULT_TITLE = "Result";

  /**
   * Per-tab record; a tab without it has no grid for this consumer, so getDataGrid returns null
   * for it and reuseOrCreateContent skips it.
   */
  private static final Key<ConsoleDataConsumer.GridInfo> GRID_INFO_KEY = Key.create("GRID_INFO_KEY");
  /**
   * Client property on the grid component that caches its TableEditorBase wrapper, so each grid
   * gets at most one wrapper.
   */
  private static final Key<TableEditorBase> FILE_EDITOR_KEY = Key.create("ResultPanel.MyTableFileEditor");
  private final AbstractQueryLanguageConsole<?> myConsole;
  /**
   * Title counters: major grows for each query request whose queryIndex is 0, and minor counts the
   * queries within that request starting from 1.
   */
  private int myMajorRequestCount;
  private int myMinorRequestCount;
  /**
   * Set by setColumns, read by addRows, cleared by afterLastRowAdded; addRows or afterLastRowAdded
   * without a preceding setColumns fails its assertNotNull.
   */
  private Content myCurrentContent;
  /**
   * Tabs prepared for each request, weakly keyed by the request; onRequestFinishedEDT removes the
   * entry and clears the progress message on those tabs.
   */
  private final MultiMap<DataRequest, Content> myPreparedContentMap = MultiMap.createWeakKey();

  public ConsoleDataConsumer(AbstractQueryLanguageConsole<?> console) {
    myConsole = console;
    // The console is the disposable parent, so calls still queued for the event thread after the
    // console is disposed are dropped.
    myConsole.getMessageBus().addConsumer(createEDTSafeWrapper(this, console));
  }

  @NotNull
  public abstract RunnerLayoutUi getUi();

  @NotNull
  protected abstract PlaceInGrid getPlaceInGrid();

  @Override
  public void afterLastRowAdded(@NotNull Context context, final int total) {
    if (getUi().isDisposed()) return;

    // Clearing the current tab before delivering means the next result set must start with
    // setColumns again.
    final Content content = ObjectUtils.assertNotNull(myCurrentContent);
    myCurrentContent = null;

    final DataGrid dataGrid = getNotNullDataGrid(content);
    dataGrid.getDataModel().afterLastRowAdded(context, total);
  }

  public void resetOutputTabCounter() {
    myMajorRequestCount = 0;
    myMinorRequestCount = 0;
  }

  public boolean isReuseTab() {
    return DatabaseSettings.getSettings().isReuseResultTab();
  }

  @NotNull
  private Content reuseOrCreateContent(int resultSetIndex) {
    final Content[] contents = getUi().getContents();

    DataGrid resultGrid = null;
    Content resultContent = null;
    if (isReuseTab()) {
      GridInfo curInfo = null;
      for (Content content : contents) {
        final DataGrid dataGrid = getDataGrid(content);
        if (dataGrid == null) continue;
        if (content.isPinned() || !isGeneratedName(content)) continue;
        final GridInfo info = GRID_INFO_KEY.get(content);
        if (info.major == myMajorRequestCount) continue;
        // Lexicographic comparison of (major, minor), keeping the smallest pair.
        if (curInfo == null || curInfo.major > info.major || curInfo.major == info.major && curInfo.minor > info.minor) {
          resultContent = content;
          resultGrid = dataGrid;
          curInfo = info;
        }
      }
    }

    // Reuse is off in settings or no tab qualified, so a new tab is made.
    if (resultContent == null) {
      resultContent = createNewContent();
      resultGrid = getNotNullDataGrid(resultContent);
    }
    final String title = getNextTitle(resultSetIndex);
    resultContent.setDisplayName(title);
    // Resetting to the default title keeps this tab counted as generated until updateContentTitle
    // gives it a table-based name.
    GRID_INFO_KEY.get(resultContent).originalTitle = DEFAULT_TITLE;
    GRID_INFO_KEY.get(resultContent).major = myMajorRequestCount;
    GRID_INFO_KEY.get(resultContent).minor = myMinorRequestCount;
    resultGrid.setResultSetIndex(resultSetIndex);
    return resultContent;
  }

  private static boolean isGeneratedName(@NotNull Content content) {
    final GridInfo info = GRID_INFO_KEY.get(content);
    // A tab whose name no longer starts with its recorded title was renamed and is kept out of
    // reuse.
    return info != null && content.getDisplayName().startsWith(info.originalTitle);
  }

  /**
   * With major 3: minor 1, index 1 gives "Result 3"; minor 2, index 1 gives "Result 3-2"; minor 1,
   * index 2 gives "Result 3-1-2".
   */
  private String getNextTitle(int resultSetIndex) {
    StringBuilder title = new StringBuilder(DEFAULT_TITLE).append(" ").append(myMajorRequestCount);
    if (myMinorRequestCount > 1 || resultSetIndex > 1) {
      title.append("-").append(myMinorRequestCount);
    }
    if (resultSetIndex > 1) {
      title.append("-").append(resultSetIndex);
    }
    return title.toString();
  }

  @Override
  public void setColumns(@NotNull final Context context, int resultSetIndex, Column[] infos, int firstRowNum) {
    if (getUi().isDisposed()) return;
    final Content content = myCurrentContent = getPreparedContentFor(context, resultSetIndex);
    updateContentTitle(content, context, infos);

    final DataGrid dataGrid = getNotNullDataGrid(content);
    getUi().setBouncing(content, true);
    dataGrid.resetFilters();
    dataGrid.getDataModel().setColumns(context, resultSetIndex, infos, firstRowNum);
  }

  /**
   * Only query requests advance the counters; a request that is not a ConsoleDataRequest counts as
   * queryIndex 0 and so starts a new major number.
   */
  public void onRequestStartedEDT(@NotNull Context context) {
    if (getUi().isDisposed()) return;
    if (!(context.request instanceof DataRequest.QueryRequest)) {
      return;
    }
    int queryIndex = context.request instanceof ConsoleDataRequest ? ((ConsoleDataRequest)context.request).queryIndex : 0;
    if (queryIndex == 0) {
      myMajorRequestCount++;
      myMinorRequestCount= 1;
    }
    else {
      myMinorRequestCount++;
    }
  }

  /**
   * For a query whose result type is a table, the tab is shown before any data arrives, with
   * columns built from the declared type if the grid is empty. The tab is registered for the
   * request, so the later setColumns for result set 1 finds the same tab.
   */
  public void onRequestTakesTimeEDT(@NotNull Context context) {
    if (getUi().isDisposed()) return;
    if (!(context.request instanceof ConsoleDataRequest)) {
      return;
    }
    ConsoleDataRequest r = (ConsoleDataRequest)context.request;
    if (r.resultType instanceof SqlTableType) {
      SqlTableType tableType = (SqlTableType)r.resultType;
      final Content content = getPreparedContentFor(context, 1);
      updateContentTitle(content, context, null);

      final DataGrid dataGrid = getNotNullDataGrid(content);
      if (dataGrid.isEmpty()) {
        List<Column> columns = DbSqlUtil.createColumnsFromType(tableType, "", "", "");
        dataGrid.getDataModel().setColumns(context, 1, columns.toArray(new Column[columns.size()]), 1);
      }
    }
  }

  public void onRequestFinishedEDT(@NotNull Context context) {
    // Removes the request's entry; a null progress message hides the indicator that
    // getPreparedContentFor turned on.
    final Collection<Content> contents = myPreparedContentMap.remove(context.request);
    if (contents != null) {
      for (Content content : contents) {
        final DataGrid dataGrid = getNotNullDataGrid(content);
        DataGridUtil.setProgressMessage(dataGrid, null);
      }
    }
  }

  @NotNull
  public Content getPreparedContentFor(@NotNull Context context, int resultSetIndex) {
    final Content preparedContent = resultSetIndex == 1 ? ContainerUtil.getFirstItem(myPreparedContentMap.get(context.request)) : null;
    final Content content = preparedContent != null && preparedContent.isValid() ? preparedContent : reuseOrCreateContent(resultSetIndex);
    myPreparedContentMap.putValue(context.request, content);
    // the producer clears the context's query once the statement is closed, which may be before this runs on the event
    // thread: the request's query is the same text
    String query = context.getQuery() != null || !(context.request instanceof DataRequest.QueryRequest) ? context.getQuery()
                                                                                                        : ((DataRequest.QueryRequest)context.request).query;
    content.setDescription(query);

    final DataGrid dataGrid = getNotNullDataGrid(content);
    ((TableResultPanel)dataGrid).setQueryText(query);
    // An empty message turns on the progress display; onRequestFinishedEDT sets it back to null.
    DataGridUtil.setProgressMessage(dataGrid, "");
    getUi().selectAndFocus(content, false, false);
    return content;
  }

  @Override
  public void addRows(@NotNull Context context, List<Row> rows) {
    if (getUi().isDisposed()) return;
    final Content content = ObjectUtils.assertNotNull(myCurrentContent);
    final DataGrid dataGrid = getNotNullDataGrid(content);
    dataGrid.getDataModel().addRows(context, rows);
  }

  @NotNull
  private Content createNewContent() {
    DataGrid dataGrid = createTableResultPanel();
    final Object target = myConsole.getTarget();
    if (target instanceof DataSourceInfo) {
      DbDataSourceElement dataSource = DbPsiFacade.getInstance(myConsole.getProject()).findDataSource(((DataSourceInfo)target).getUniqueId());
      dataGrid.putUserData(DatabaseDataKeys.DATA_SOURCE_KEY, dataSource);
      dataGrid.setAutoCommit(DbImplUtil.getLocalDataSource(dataSource).isAutoCommit());
    }

    final Content content = addContent(getUi(), dataGrid, "");
    GRID_INFO_KEY.set(content, new GridInfo(dataGrid));

    Disposer.register(content, dataGrid);
    return content;
  }

  /**
   * The detected table is stored on the grid even for pinned tabs; only the renaming is skipped
   * for them. The name is the qualified table name, or for a single-column table type its display
   * name with enclosing parentheses removed, e.g. "(count)" becomes "count".
   */
  private void updateContentTitle(@NotNull final Content content, @NotNull final Context context, @Nullable final Column[] infos) {
    if (context.request instanceof ConsoleDataRequest) {
      ConsoleDataRequest r = (ConsoleDataRequest)context.request;
      DatabaseTableLongInfo table = DbSqlUtil.detectTable(myConsole.getProject(), myConsole.getLanguageConsole().getLanguage(), myConsole.getTarget(), context.getQuery(), r, infos == null ? Collections.emptyList() : Arrays.asList(infos));
      DataGrid dataGrid = getNotNullDataGrid(content);
      dataGrid.setDatabaseTable(table);

      if (content.isPinned()) return;
      String name = null;
      if (table != null) {
        name = DbUtil.getQualifiedName(table.getCatalog(), table.getSchema(), table.getName());
      }
      else if (r.resultType instanceof SqlTableType && ((SqlTableType)r.resultType).getColumnCount() == 1) {
        name = ((SqlTableType)r.resultType).getDisplayName();
        if (name.startsWith("(") && name.endsWith(")")) {
          name = name.substring(1, name.length() - 1);
        }
      }
      if (name != null) {
        content.setDisplayName(
          new UniqueNameGenerator(Arrays.asList(getUi().getContents()), new Function<Content, String>() {
            @Override
            public String fun(Content c) {
              return content == c ? null : c.getDisplayName();
            }
          }).generateUniqueName(name, "", "", " ", ""));

        // Recording the new name as the original title keeps the tab eligible for reuse in
        // isGeneratedName until the user renames it.
        GRID_INFO_KEY.get(content).originalTitle = content.getDisplayName();
      }
    }
  }

  /**
   * Builds the grid used in console tabs: its display name is "grid:" followed by the tab name, or
   * empty when no tab holds it, and it answers FILE_EDITOR data requests with the wrapper from
   * getOrCreateEditorWrapper.
   */
  protected DataGrid createTableResultPanel() {
    TableResultPanel grid = new TableResultPanel(myConsole.getProject(), myConsole.getMessageBus(), getPopupActions()) {
      @Override
      @NotNull
      public String getDisplayName() {
        JComponent component = getComponent();
        Content content = myConsole.getUi().getContentManager().getContent(component);
        return "grid:" + (content == null ? "" : content.getTabName());
      }

      @Override
      protected Object getData(@NonNls String dataId) {
        if (PlatformDataKeys.FILE_EDITOR.is(dataId)) {
          return getOrCreateEditorWrapper(this);
        }
        return super.getData(dataId);
      }

      @Override
      protected boolean isInConsole() {
        return true;
      }
    };
    DataGridUtil.setupProgressIndicatingAuditor(myConsole.getProject(), grid);
    return grid;
  }

  /**
   * Creates the editor wrapper once per grid and caches it on the grid component; it is disposed
   * with the grid. Its name is the tab name of whichever tab currently holds the grid, falling
   * back to the default name when the UI is disposed or no tab matches.
   */
  private FileEditor getOrCreateEditorWrapper(final DataGrid resultPanel) {
    final JComponent dataGridComponent = resultPanel.getComponent();
    TableEditorBase editor = UIUtil.getClientProperty(dataGridComponent, FILE_EDITOR_KEY);
    if (editor == null) {
      editor = new TableEditorBase(myConsole.getProject()) {
        @Override
        @NotNull
        public DataGrid getDataGrid() {
          return resultPanel;
        }

        @Override
        @NotNull
        public String getName() {
          if (getUi().isDisposed()) {
            return super.getName();
          }
          for (Content content : getUi().getContents()) {
            if (ConsoleDataConsumer.getDataGrid(content) == resultPanel) {
              return content.getTabName();
            }
          }
          return super.getName();
        }
      };
      dataGridComponent.putClientProperty(FILE_EDITOR_KEY, editor);
      Disposer.register(resultPanel, editor);
    }
    return editor;
  }

  /**
   * The header is built with no file, so it uses the console action group and adds no filters
   * panel.
   */
  private Content addContent(final RunnerLayoutUi ui, final DataGrid dataGrid, final String title) {
    final Content content = ui.createContent(
      ID_RESULT, new ComponentWithActions.Impl(dataGrid.getComponent()), title, DatabaseIcons.Table,
      dataGrid.getPreferredFocusedComponent()
    );

    content.setCloseable(true);
    content.setPinnable(true);
    buildTableResultHeaderComponent(dataGrid.getComponent(), dataGrid, null);
    ui.addContent(content, 0, getPlaceInGrid(), false);
    return content;
  }

  @NotNull
  private static DataGrid getNotNullDataGrid(@NotNull Content content) {
    DataGrid dataGrid = getDataGrid(content);
    if (dataGrid == null) {
      throw new IllegalStateException("Can't find grid for content " + content);
    }
    return dataGrid;
  }

  @Nullable
  private static DataGrid getDataGrid(@NotNull Content content) {
    GridInfo info = GRID_INFO_KEY.get(content);
    return info != null ? info.grid : null;
  }

  /**
   * The disposed flag is set when the parent is disposed; each call is run on the event thread via
   * invokeLaterIfNeeded and skipped if disposal happened first.
   */
  public static DataConsumer createEDTSafeWrapper(@NotNull final DataConsumer handler, @NotNull Disposable disposableParent) {
    final AtomicReference<Boolean> disposed = new AtomicReference<>(false);
    Disposer.register(disposableParent, new Disposable() {
      @Override
      public void dispose() {
        disposed.set(true);
      }
    });
    return new DataConsumer() {
      // Columns of the latest setColumns, read on the producing thread by addRows to format values
      // before they are handed to the event thread.
      private Column[] columnInfos;

      @Override
      public void setColumns(@NotNull final Context context, final int resultSetIndex, final Column[] infos, final int firstRowNum) {
        // Stored before the call is scheduled so that addRows arriving next on the same thread
        // already formats against these columns.
        columnInfos = infos;
        DbUIUtil.invokeLaterIfNeeded(new Runnable() {
          @Override
          public void run() {
            if (disposed.get()) return;
            handler.setColumns(context, resultSetIndex, infos, firstRowNum);
          }
        });
      }

      @Override
      public void addRows(@NotNull final Context context, final List<Row> rows) {
        for (Row row : rows) {
          // Rows that are null or whose value count differs from the column count pass through
          // unchanged; the others are converted in place in their values array.
          if (columnInfos != null && row != null && row.values.length == columnInfos.length) {
            for (int i = 0; i < row.values.length; i++) {
              row.values[i] = ObjectFormatter.objectToObject(row.values[i], columnInfos[i]);
            }
          }
        }
        DbUIUtil.invokeLaterIfNeeded(new Runnable() {
          @Override
          public void run() {
            if (disposed.get()) return;
            handler.addRows(context, rows);
          }
        });
      }

      @Override
      public void afterLastRowAdded(@NotNull final Context context, final int total) {
        DbUIUtil.invokeLaterIfNeeded(new Runnable() {
          @Override
          public void run() {
            if (disposed.get()) return;
            handler.afterLastRowAdded(context, total);
          }
        });
      }
    };
  }

  /**
   * Adds a header to the north of the parent: the primary toolbar in the centre and the secondary
   * one to the east, both acting on the grid component. Only for a DatabaseElementVirtualFileImpl
   * are a filters panel, if the grid provides one, added to the south and the toolbar colour
   * updated.
   */
  public static void buildTableResultHeaderComponent(@NotNull final JComponent parent,
                                                     @NotNull final DataGrid dataGrid,
                                                     @Nullable final VirtualFile virtualFile) {
    final ActionManager actionManager = ActionManager.getInstance();
    final ActionGroup actions = (ActionGroup)actionManager.getAction(virtualFile == null ? "Console.TableResult.Group" : "Console.EditorTableResult.Group");
    final ActionGroup secondaryActions = (ActionGroup)actionManager.getAction("Console.TableResult.Group.Secondary");
    final ActionToolbar toolbar = actionManager.createActionToolbar("EditorToolbar", actions, true);
    final ActionToolbar toolbarSecondary = actionManager.createActionToolbar("EditorToolbar", secondaryActions, true);
    toolbar.setTargetComponent(dataGrid.getComponent());
    toolbarSecondary.setTargetComponent(dataGrid.getComponent());
    final JPanel topPanel = new EditorHeaderComponent();
    final JComponent toolbarComponent = toolbar.getComponent();
    toolbarComponent.setOpaque(false);
    topPanel.add(toolbarComponent, BorderLayout.CENTER);
    final JComponent toolbarSecondaryComponent = toolbarSecondary.getComponent();
    toolbarSecondaryComponent.setOpaque(false);
    topPanel.add(toolbarSecondaryComponent, BorderLayout.EAST);
    if (virtualFile instanceof DatabaseElementVirtualFileImpl) {
      JPanel filtersPanel = dataGrid.createFiltersPanel();
      if (filtersPanel != null) {
        topPanel.add(filtersPanel, BorderLayout.SOUTH);
      }
      DatabaseEditorHelper.updateToolbarColor(((DatabaseElementVirtualFileImpl)virtualFile).getProject(), virtualFile, topPanel);
    }
    parent.add(topPanel, BorderLayout.NORTH);
  }

  public static ActionGroup getPopupActions() {
    return (ActionGroup)ActionManager.getInstance().getAction("Console.TableResult.PopupGroup");
  }

  /**
   * Per-tab state: the tab's grid, the title that still counts as generated, and the counters of
   * the request that last filled it.
   */
  private static class GridInfo {
    final DataGrid grid;
    String originalTitle;
    int major;
    int minor;

    GridInfo(DataGrid grid) {
      this.grid = grid;
    }
  }
}
