/*
 * Builds the HTML quick-documentation popup for a database data grid: the selected cell or cells,
 * a grid-level row count with the query text, and hints about rows linked through foreign keys.
 * For cells, generateDoc renders the selection, then buildAndRunQueries either appends cached key
 * hints or starts a background job whose runQueries result later refreshes the open popup. Links
 * using the db-doc scheme come back through fetchExternalDocumentation, which switches the view
 * mode or runs a count query and splices its result into the current popup text. Grid user data
 * shares two things: the per-grid hint State, which lets stale background jobs stop, and the image
 * map used to resolve inline images.
 */
package com.intellij.database.run.ui;

import com.intellij.codeInsight.documentation.DocumentationComponent;
import com.intellij.codeInsight.documentation.QuickDocUtil;
import com.intellij.concurrency.AsyncFutureFactory;
import com.intellij.concurrency.AsyncFutureResult;
import com.intellij.database.DataBus;
import com.intellij.database.DatabaseNotifications;
import com.intellij.database.access.ConnectionProvider;
import com.intellij.database.console.JdbcEngine;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridModel;
import com.intellij.database.datagrid.DataGridPomTarget;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.datagrid.ModelIndex;
import com.intellij.database.datagrid.SelectionModel;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.extractors.ExtractorsUtil;
import com.intellij.database.extractors.HtmlValuesExtractor;
import com.intellij.database.extractors.ObjectFormatter;
import com.intellij.database.model.info.DatabaseForeignKeyInfo;
import com.intellij.database.model.info.DatabaseTableKeyInfo;
import com.intellij.database.model.info.DatabaseTableLongInfo;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbTableElement;
import com.intellij.database.run.actions.CopyAction;
import com.intellij.database.util.CharOut;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.DbUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.JdbcUtil;
import com.intellij.ide.DataManager;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.lang.documentation.AbstractDocumentationProvider;
import com.intellij.lang.documentation.ExternalDocumentationHandler;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.MessageType;
import com.intellij.openapi.util.JDOMUtil;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlSelectClause;
import com.intellij.sql.psi.SqlSelectOption;
import com.intellij.sql.psi.SqlTableExpression;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ThrowableConsumer;
import com.intellij.util.containers.ContainerUtil;

import java.awt.Image;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DataGridDocumentationProvider extends AbstractDocumentationProvider implements ExternalDocumentationHandler {
  /**
   * Constant names are lowercase because name() is written straight into link URLs and the saved
   * view-mode property, and valueOf parses them back.
   */
  private enum Command {
    transposed, regular, full, execute;

    /**
     * Any unknown name falls back to def, and so does a null name, because Enum.valueOf throws
     * NullPointerException, which the catch also handles.
     */
    static Command getCommand(String name, Command def) {
      try {
        return Enum.valueOf(Command.class, name);
      } catch (Exception e) {
        return def;
      }
    }
  }

  /**
   * Every link this provider emits has the form URL_PREFIX + "/" + command. Only links with this
   * prefix are claimed in canFetchDocumentationLink.
   */
  private static final String URL_PREFIX = "db-doc://";
  /**
   * Project-level property that holds the last chosen transposed or regular view. It is read in
   * generateDoc, with regular as the default.
   */
  private static final String VIEW_MODE_PROPERTY = "DataGrid.QuickDoc.View";

  /**
   * Holds the grid's current State. runQueries compares the stored instance by identity to detect
   * that its job has been replaced or cleared.
   */
  private static Key<State> GRID_HINT_STATE_KEY = Key.create("GRID_HINT_STATE_KEY");
  /**
   * Per-grid map from generated image specs to images, so getLocalImageForElement can resolve the
   * img tags written by the cell formatter.
   */
  private static Key<Map<String, Image>> IMAGE_MAP_KEY = Key.create("IMAGE_MAP_KEY");
  private static AtomicLong ourImageCounter = new AtomicLong();

  /**
   * Returns previously computed key-hint HTML when the same row and the same queries are still
   * current. Otherwise it stores a fresh State with no result, starts runQueries and returns null,
   * and the background job updates the popup later. initialValue is the already rendered cell
   * HTML, which the job puts in front of its hints.
   */
  public static String buildAndRunQueries(@NotNull DataGrid dataGrid, CharSequence initialValue) {
    DatabaseTableLongInfo databaseTable = dataGrid.getDatabaseTable();
    ModelIndex<DataConsumer.Row> selectedRow = dataGrid.getSelectionModel().getSelectedRow();
    // Hints apply only when exactly one valid row is selected in a known table that has at least
    // one foreign or exported key. Clearing the state here also makes any running job cancel
    // itself at its next check.
    if (!selectedRow.isValid(dataGrid)
        || dataGrid.getSelectionModel().getSelectedRowCount() != 1
        || databaseTable == null
        || databaseTable.getExportedKeys().isEmpty() && databaseTable.getForeignKeys().isEmpty()) {
      dataGrid.putUserData(GRID_HINT_STATE_KEY, null);
      return null;
    }
    State state = dataGrid.getUserData(GRID_HINT_STATE_KEY);
    List<QueryInfo> newQueries = buildQueries(dataGrid, selectedRow, null);
    // QueryInfo equality compares only the query text, so List.equals treats hint sets with the
    // same SQL as unchanged, even if key descriptions differ.
    if (state != null && state.queries.equals(newQueries) && selectedRow.equals(state.row)) {
      return state.current;
    }
    // A new State instance is stored before the job starts, so earlier jobs that still hold the
    // old instance fail checkCancelled.
    state = new State(newQueries, selectedRow, null);
    dataGrid.putUserData(GRID_HINT_STATE_KEY, state);
    runQueries(dataGrid, state, initialValue.toString());
    return null;
  }

  /**
   * Builds one select query per distinct target for the selected row. foreignOnly null means both
   * kinds, TRUE means only tables this row references, FALSE means only tables referencing this
   * row. Results keep insertion order, with foreign-key queries first.
   */
  public static List<QueryInfo> buildQueries(DataGrid dataGrid, ModelIndex<DataConsumer.Row> selectedRow, @Nullable Boolean foreignOnly) {
    DatabaseTableLongInfo databaseTable = dataGrid.getDatabaseTable();
    // Keyed by SQL text. Two keys that yield the same statement share one QueryInfo, and their
    // descriptions are joined with "<br>".
    Map<String, QueryInfo> queries = ContainerUtil.newLinkedHashMap();
    List<Object> values = ContainerUtil.newArrayList();
    DatabaseDialectEx dialect = dataGrid.getDatabaseDialect();

    // Boolean.FALSE.equals is used so that a null foreignOnly still includes foreign keys.
    List<? extends DatabaseForeignKeyInfo> foreignKeys = Boolean.FALSE.equals(foreignOnly) ? Collections.emptyList() : databaseTable.getForeignKeys();
    for (DatabaseForeignKeyInfo key : foreignKeys) {
      DatabaseTableLongInfo table = key.getRefTable();
      if (table == null) continue;
      String[] refColumnNames = key.getRefColumnNames();
      // values is reused across keys and cleared each time, so values.toArray() below captures a
      // copy for this key only.
      if (!tryCollectValues(dataGrid, selectedRow, values, key)) continue;
      String query = DbImplUtil.createSelectAllQuery(table, dialect, 2, Arrays.asList(refColumnNames), values).getStatement();
      QueryInfo info = queries.get(query);
      // A new entry starts keysAndColumns empty. An existing one gets a "<br>" separator before
      // the next key description is appended.
      if (info == null) queries.put(query, info = new QueryInfo(query, table, false, refColumnNames, values.toArray()));
      else info.keysAndColumns += "<br>";
      info.keysAndColumns += key.getName() + '(' + StringUtil.join(key.getColumnNames(), ", ") + ')';
    }

    // For exported keys, the referencing table is looked up in this table's data source, schema
    // and catalog. Keys whose table cannot be found or has no name are skipped.
    List<? extends DatabaseTableKeyInfo> exportedKeys = Boolean.TRUE.equals(foreignOnly) ? Collections.emptyList() : databaseTable.getExportedKeys();
    for (DatabaseTableKeyInfo key : exportedKeys) {
      DatabaseTableLongInfo table = DbUtil.findTable(databaseTable.getDataSource(), key.getTableName(), databaseTable.getSchema(), databaseTable.getCatalog());
      if (table == null || table.getName() == null) continue;
      String[] refColumnNames = key.getColumnNames();

      // The referencing rows are matched on this table's primary key. Without one, the first
      // unique index with as many columns as the referencing key is used instead.
      DatabaseTableKeyInfo primaryKey = databaseTable.getPrimaryKey();
      if (primaryKey == null) {
        for (DatabaseTableKeyInfo index : databaseTable.getIndices()) {
          if (index.isUnique() && index.getColumnCount() == refColumnNames.length) {
            primaryKey = index;
            break;
          }
        }
      }
      // A null key, which happens when no primary key and no matching unique index exist, makes
      // tryCollectValues return false and skips this exported key.
      if (!tryCollectValues(dataGrid, selectedRow, values, primaryKey)) continue;
      String query = DbImplUtil.createSelectAllQuery(table, dialect, 1, Arrays.asList(refColumnNames), values).getStatement();
      QueryInfo info = queries.get(query);
      if (info == null) queries.put(query, info = new QueryInfo(query, table, true, refColumnNames, values.toArray()));
      else info.keysAndColumns += "<br>";
      info.keysAndColumns += key.getName() + '(' + StringUtil.join(key.getColumnNames(), ", ") + ')';
    }
    return new ArrayList<QueryInfo>(queries.values());
  }

  /**
   * Fills values with the selected row's cells for each column of key, in key column order. It
   * returns false, and leaves values partly filled, when key is null or any column is not present
   * in the grid.
   */
  protected static boolean tryCollectValues(@NotNull DataGrid dataGrid,
                                            @NotNull ModelIndex<DataConsumer.Row> selectedRow,
                                            @NotNull List<Object> values,
                                            @Nullable DatabaseTableKeyInfo key) {
    values.clear();
    if (key == null) return false;
    DataGridModel dataModel = dataGrid.getDataModel();
    for (String name : key.getColumnNames()) {
      ModelIndex<DataConsumer.Column> c = DataGridUtil.findColumn(dataGrid, name);
      if (!c.isValid(dataGrid)) return false;
      values.add(dataModel.getValueAt(selectedRow, c));
    }
    return true;
  }

  /**
   * Runs each query on the grid's connection through the data producer. It appends at most one row
   * of each result, each under a bold title, then stores the finished HTML in a new State and
   * refreshes the visible quick doc. Nothing runs when there are no queries or no cell element is
   * in focus.
   */
  private static void runQueries(DataGrid dataGrid, final State state, final String initialValue) {
    if (state.queries.isEmpty()) return;
    DataContext context = DataManager.getInstance().getDataContext(dataGrid.getComponent());
    final PsiElement element = CommonDataKeys.PSI_ELEMENT.getData(context);
    // The PSI element must wrap a grid cell. Otherwise there is no popup target for
    // QuickDocUtil.updateQuickDoc.
    final DataGridPomTarget.Cell cell = element == null ? null : DataGridPomTarget.unwrapCell(element);
    if (cell == null) return;
    final Project project = element.getProject();

    dataGrid.getMessageBus().getDataProducer().processRequest(new DataRequest.RawRequest(dataGrid) {
      @Override
      public void processRaw(DataRequest.Context ctx, final Connection connection) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (final QueryInfo info : state.queries) {
          // Checks before and after each query, so a replaced or cleared State aborts the job
          // through ProcessCanceledException, without issuing more SQL or writing stale results.
          checkCancelled();
          final int length = sb.length();
          runWithNotifications(project, info.query, new ThrowableComputable<Object, Exception>() {
            @Override
            public Object compute() throws Exception {
              DbImplUtil.tryLoadFirstNRows(connection, info.query, sb, 1);
              return null;
            }
          });
          checkCancelled();
          // If the query appended nothing, no title is written, so tables with no matching rows
          // leave no trace.
          if (sb.length() == length) continue;
          String title = !info.exported ? "Referenced " + info.table.getName() : "First referencing " + info.table.getName();
          // The title goes in front of the rows just appended, at the remembered offset. For
          // example, with length 0 and a loaded row R, sb becomes "<br><b>Referenced
          // T:</b><br>fk(c)" followed by R.
          sb.insert(length, "<br><b>" + title + ":</b><br>" + info.keysAndColumns);
        }
        if (sb.length() == 0) return;
        // The leading "<br>" separates the hints from the cell HTML they later follow, both in the
        // cached string and in the popup.
        sb.insert(0, "<br>");
        // The cached result is stored under a new State with the same queries and row, so the next
        // buildAndRunQueries call returns it without querying again.
        dataGrid.putUserData(GRID_HINT_STATE_KEY, new State(state.queries, state.row, sb.toString()));

        // The popup gets the cell HTML followed by the hints, matching what getCellDocumentation
        // returns when the cached result is appended.
        String doc = sb.insert(0, initialValue).toString();
        QuickDocUtil.updateQuickDoc(project, element, doc);
      }

      // Identity check: only the exact State object this job was started with counts as current.
      void checkCancelled() {
        if (dataGrid.getUserData(GRID_HINT_STATE_KEY) != state) throw new ProcessCanceledException();
      }
    });
  }

  /**
   * Renders the selection as HTML. A single cell in any mode except transposed is written as a
   * preformatted value. Otherwise an HTML table of the selected columns is written, or, in
   * transposed mode, of all visible columns with row numbers. In both cases a link toggles the
   * view. Cached or pending foreign-key hints are attached at the end.
   */
  @NotNull
  public static String getCellDocumentation(@NotNull DataGrid dataGrid, Command mode) {
    Map<String, Image> imageMap = getImageMap(dataGrid);

    StringBuilder sb = new StringBuilder(HtmlValuesExtractor.getStyleHeader(""));
    SelectionModel selectionModel = dataGrid.getSelectionModel();
    // A selection of one row and one column gives 1 + 1 = 2 and counts as a single value.
    final boolean singleValue = selectionModel.getSelectedColumnCount() + selectionModel.getSelectedRowCount() == 2;
    final boolean plainMode = singleValue && mode != Command.transposed;

    CharOut.Wrapper out = new CharOut.Wrapper(CharOut.Util.newSink(sb)) {
      // Soft limit of 10240 characters per appended value. Modes other than full trim longer
      // values.
      int max = 1024 * 10;

      @NotNull
      @Override
      public CharOut append(@NotNull CharSequence seq) {
        if (seq.length() == 0) return this;
        // Values are trimmed only when they exceed the limit by more than 10%, that is, 11264
        // characters. For example, 12000 characters are cut to 10240 with 1760 characters reported
        // as remaining, while 11000 characters are shown whole.
        boolean truncate = mode != Command.full && seq.length() > max * 1.1;
        CharSequence trimmedSeq = truncate ? seq.subSequence(0, max) : seq;
        // Links are written to the delegate directly, so they bypass this wrapper's own truncation
        // and line handling.
        if (plainMode) {
          appendHyperLinkCommand(getDelegate(), Command.transposed, null);
          if (truncate) {
            appendHyperLinkCommand(getDelegate().append("&nbsp;&nbsp;&nbsp;"), Command.full, "All " + ExtractorsUtil.getPresentableSize(seq.length()));
          }
          super.append("<br><br><pre><code>");
          appendInner(trimmedSeq);
          super.append("</code>");
          if (truncate) {
            appendHyperLinkCommand(getDelegate().append("&nbsp;"), Command.full, ExtractorsUtil.getPresentableSize(seq.length() - max) + " more...");
          }
          super.append("</pre>");
        }
        else if (truncate) {
          appendInner(trimmedSeq);
          super.append(" " + ExtractorsUtil.getPresentableSize(seq.length() - max) + " more...");
        }
        else {
          appendInner(seq);
        }
        return this;
      }

      // Writes each line followed by " \n". For example, "a\nb" becomes "a \nb \n", and a trailing
      // newline adds no extra empty line.
      void appendInner(CharSequence trimmedSeq) {
        int len = trimmedSeq.length();
        for (int cur = 0; cur < len; ) {
          int next = StringUtil.indexOf(trimmedSeq, '\n', cur);
          if (next < 0) next = len;
          super.append(trimmedSeq.subSequence(cur, next));
          super.append(" \n");
          cur = next + 1;
        }
      }
    };

    final ObjectFormatter delegateFormatter = dataGrid.getObjectFormatter();
    // Formats values for display. Images become img tags that point into the grid's image map, and
    // in plain mode characters that XML does not allow are legalized.
    ObjectFormatter converter = new ObjectFormatter() {
      @Nullable
      @Override
      public String objectToString(@Nullable Object o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        String s = delegateFormatter.objectToString(o, column, dialect, true);
        if (o instanceof ObjectFormatter.ImageInfo) {
          ObjectFormatter.ImageInfo info = (ObjectFormatter.ImageInfo)o;
          // Each image gets a fresh spec, so the map keeps growing while the popup is shown. Its
          // weak values let images be dropped once nothing else holds them.
          long id = ourImageCounter.incrementAndGet();
          String imageSpec = "http://img" + id;
          imageMap.put(imageSpec, info.image);
          delegateFormatter.objectToString(o, column, dialect, forDisplay);
          return "<img src=\"" + imageSpec + "\" alt=\"" + s + "\" height=\"" + info.height + "\" width=\"" + info.width + "\" />";
        }
        // A null string is returned as is, so the extractor decides how to show missing values.
        if (s == null) return null;
        return plainMode ? JDOMUtil.legalizeChars(s).toString() : s;
      }
    };
    if (singleValue && mode != Command.transposed) {
      CopyAction.extractSelectedValues(dataGrid, TableResultPanel.getSingleValueExtractor(converter), out);
    }
    else {
      // The transposed view lists every visible column, not only the selected ones.
      int[] columns = (mode == Command.transposed ? dataGrid.getVisibleColumns() : selectionModel.getSelectedColumns()).asArray();
      HtmlValuesExtractor extractor = new HtmlValuesExtractor(converter);
      extractor.setTransposedMode(mode == Command.transposed);
      extractor.setDisplayMode(true);
      extractor.setIncludeColumnNames(true);
      extractor.setIncludeRowNumbers(mode == Command.transposed);
      // Links to the other view: the regular view links to Transposed View, and the transposed
      // view links back to Regular View.
      appendHyperLinkCommand(out.getDelegate(), mode == Command.transposed ? Command.regular : Command.transposed, null).append("<br><br>");
      ExtractorsUtil.extract(out, dataGrid.getDatabaseDialect(), false, dataGrid.getDataModel().getColumns(), extractor, CopyAction.getSelectedRows(dataGrid), columns);
    }

    // sb holds the rendered cell HTML here and is passed as initialValue, so the background job
    // can rebuild the full popup text.
    String result = buildAndRunQueries(dataGrid, sb);
    return (result == null ? sb : sb.append(result)).toString();
  }

  /**
   * Resolves the image specs written by getCellDocumentation. It returns null for elements that do
   * not wrap a grid and for specs that are not in the map.
   */
  @Nullable
  @Override
  public Image getLocalImageForElement(@NotNull PsiElement element, @NotNull String imageSpec) {
    DataGrid dataGrid = DataGridPomTarget.unwrapDataGrid(element);
    if (dataGrid == null) return null;
    Map<String, Image> map = getImageMap(dataGrid);
    return map.get(imageSpec);
  }

  /**
   * Creates the concurrent weak-value map on first use and stores it in the grid's user data, so
   * later calls see the same map.
   */
  @NotNull
  private static Map<String, Image> getImageMap(@NotNull DataGrid dataGrid) {
    Map<String, Image> map = dataGrid.getUserData(IMAGE_MAP_KEY);
    if (map == null) {
      dataGrid.putUserData(IMAGE_MAP_KEY, map = ContainerUtil.createConcurrentWeakValueMap());
    }
    return map;
  }

  @Nullable
  public String getQuickNavigateInfo(PsiElement element, PsiElement originalElement) {
    return null;
  }

  @Nullable
  public List<String> getUrlFor(PsiElement element, PsiElement originalElement) {
    return null;
  }

  /**
   * Cell elements get cell documentation in the saved view mode, which defaults to regular. Grid
   * elements get the row count and highlighted query, but only when the grid has query text.
   */
  @Nullable
  public String generateDoc(PsiElement element, @Nullable PsiElement originalElement) {
    DataGridPomTarget.Cell cell = DataGridPomTarget.unwrapCell(element);
    if (cell != null) {
      PropertiesComponent propertiesComponent = PropertiesComponent.getInstance(element.getProject());
      Command command = Command.getCommand(propertiesComponent.getValue(VIEW_MODE_PROPERTY), Command.regular);
      return getCellDocumentation(cell.dataGrid, command);
    }
    DataGrid dataGrid = DataGridPomTarget.unwrapDataGrid(element);
    if (dataGrid != null && dataGrid.getQueryText() != null) {
      return getGridDocumentation(element.getProject(), dataGrid);
    }
    return null;
  }

  /**
   * The row count comes from the loaded model and is followed by a link that runs a count query,
   * then the query shown as highlighted SQL.
   */
  @Nullable
  private static String getGridDocumentation(Project project, @NotNull DataGrid dataGrid) {
    String queryText = dataGrid.getQueryText();
    if (queryText == null) return null;
    DataGridModel dataModel = dataGrid.getDataModel();
    int rowCount = dataModel.getRowCount();
    // A "+" marks a partial load. For example, 500 loaded rows with a current total of 1000 give
    // "500+".
    String curCount = rowCount + (rowCount < dataModel.getCurrentTotal() ? "+" : "");
    DdlBuilder builder = DbImplUtil.createBuilderForUIExec(dataGrid.getDatabaseDialect());
    return "<b>rows:</b> " + generateCountCommand(project, curCount, builder, queryText) + "<br><br>" +
           "<pre><code>" + DbSqlUtil.sql2Html(project, DbSqlUtil.getSqlDialect(dataGrid.getDatabaseDialect()), queryText) + "</code></pre>";
  }

  @Nullable
  public PsiElement getDocumentationElementForLookupItem(PsiManager psiManager, Object object, PsiElement element) {
    return null;
  }

  @Nullable
  public PsiElement getDocumentationElementForLink(PsiManager psiManager, String link, PsiElement context) {
    return null;
  }

  public boolean handleExternal(PsiElement element, PsiElement originalElement) {
    return false;
  }

  public boolean handleExternalLink(PsiManager psiManager, String link, PsiElement context) {
    return false;
  }

  /**
   * Claims only links built by getExecuteCommand or appendHyperLinkCommand.
   */
  public boolean canFetchDocumentationLink(String link) {
    return link.startsWith(URL_PREFIX);
  }

  /**
   * Handles links in the popup. The execute link runs its query, waits for the result and returns
   * the current popup text with the count link replaced. The other commands re-render the cell
   * view in the requested mode.
   */
  @NotNull
  public String fetchExternalDocumentation(@NotNull String link, @Nullable PsiElement element) {
    if (element == null) return "";
    int paramStart = link.indexOf('?');
    String commandName = link.substring(URL_PREFIX.length() + 1, paramStart == -1 ? link.length() : paramStart);
    Command command = Command.getCommand(commandName, null);
    final Project project = element.getProject();
    // Execute links come only from getExecuteCommand, and those always contain "?", so paramStart
    // is positive here.
    if (command == Command.execute) {
      String query = link.substring(paramStart + 1);
      final AsyncFutureResult<String> result = AsyncFutureFactory.getInstance().createAsyncFutureResult();
      if (element instanceof DbElement) {
        final DbElement dbElement = (DbElement)element;
        try {
          // Elements from the database tree run the query on their own connection. Failures are
          // recorded on the result and reported to the project's data bus auditor.
          ConnectionProvider.runWithProvider(dbElement, new ThrowableConsumer<ConnectionProvider, Exception>() {
            @Override
            public void consume(ConnectionProvider provider) throws Exception {
              result.set(runWithNotificationsAndGetFirst(project, provider.getConnection(), query));
            }
          });
        }
        catch (Exception ex) {
          result.setException(ex);
          DataRequest.Context ctx = DataRequest.newContext(query);
          String message = JdbcEngine.getErrorMessage(ex, null, dbElement.getName(), DbImplUtil.getDatabaseDialect(dbElement).getFamilyId());
          DataBus.getRootAuditor(project).error(ctx, message, null);
        }
      }
      else {
        // Otherwise the element must wrap a grid, and the query runs through the grid's data
        // producer. An exception is both put on the future and rethrown to the producer.
        final DataGrid dataGrid = ObjectUtils.assertNotNull(DataGridPomTarget.unwrapDataGrid(element));
        dataGrid.getMessageBus().getDataProducer().processRequest(new DataRequest.RawRequest(dataGrid) {
          @Override
          public void processRaw(DataRequest.Context context, final Connection connection) throws Exception {
            try {
              result.set(runWithNotificationsAndGetFirst(project, connection, query));
            }
            catch (Exception e) {
              result.setException(e);
              throw e;
            }
          }
        });
      }
      // Errors from the future are already reported elsewhere. A failed or empty result leaves s
      // null and makes this method return "".
      String s = null;
      try {
        s = result.get();
      }
      catch (Exception ignored) {
      }
      // A project that was closed while the query ran leaves nothing to update.
      if (StringUtil.isEmpty(s) || !project.isOpen()) return "";
      DocumentationComponent component = QuickDocUtil.getActiveDocComponent(project);
      String text = component == null ? null : component.getText();
      String rawQuery = StringUtil.escapeXml(query);
      int queryLink = text == null ? -1 : text.indexOf(rawQuery);
      if (queryLink < 0) return "";
      // Replaces the text from just after the "</b>" before the query link to the end of that
      // link. For example, "<b>rows:</b> 500+&nbsp&nbsp<a ...>click to count(*)</a>" becomes
      // "<b>rows:</b> " followed by the count and a "click to refresh" link.
      int idx0 = text.lastIndexOf("</b>", queryLink) + "</b>".length() + 1;
      int idx1 = text.indexOf("</a>", queryLink + rawQuery.length()) + "</a>".length();
      if (idx0 < 0 || idx1 < 0) return "";
      return text.substring(0, idx0) + getExecuteCommand(s, query, "click to refresh") + text.substring(idx1);
    }
    else {
      // Only transposed and regular are saved as the default view. Full applies to this rendering
      // only.
      if (command == Command.transposed || command == Command.regular) {
        PropertiesComponent.getInstance(project).setValue(VIEW_MODE_PROPERTY, command.name());
      }
      DataGrid dataGrid = ObjectUtils.assertNotNull(DataGridPomTarget.unwrapDataGrid(element));
      return getCellDocumentation(dataGrid, command);
    }
  }

  /**
   * Runs computable and posts the query text as an info notification on success or an error
   * notification on failure. The exception is rethrown unchanged.
   */
  private static <T> T runWithNotifications(Project project, final String query, ThrowableComputable<T, Exception> computable)
    throws Exception {
    try {
      T result = computable.compute();
      DatabaseNotifications.DATABASE_VIEW_LOG_GROUP.createNotification(query, MessageType.INFO).notify(project);
      return result;
    }
    catch (Exception e) {
      DatabaseNotifications.DATABASE_VIEW_GROUP.createNotification(query, MessageType.ERROR).notify(project);
      throw e;
    }
  }

  /**
   * Returns the first value of the first row as a string. It returns null for a null connection,
   * an empty result or a null value. The statement is closed in every case.
   */
  @Nullable
  private static String runWithNotificationsAndGetFirst(Project project, final Connection connection, final String query) throws Exception {
    return connection == null ? null : runWithNotifications(project, query, new ThrowableComputable<String, Exception>() {
      @Override
      public String compute() throws Exception {
        Statement statement = null;
        try {
          statement = connection.createStatement();
          ResultSet resultSet = statement.executeQuery(query);
          if (!resultSet.next()) return null;
          Map<String, Object> map = JdbcUtil.resultSetRowToMapSafe(resultSet);
          Object item = ContainerUtil.getFirstItem(map.values());
          return item == null ? null : String.valueOf(item);
        }
        finally {
          JdbcUtil.closeStatementSafe(statement);
        }
      }
    });
  }

  /**
   * Builds a select-all statement for the table with no row limit and wraps it in a count link
   * that follows prefix.
   */
  @NotNull
  public static String generateCountCommand(final Project project, @NotNull DbTableElement tableElement, String prefix) {
    DdlBuilder builder = DbImplUtil.createSelectAllQuery(tableElement, DbImplUtil.getTableDialect(tableElement), -1);
    return generateCountCommand(project, prefix, builder, builder.getStatement());
  }

  /**
   * Prefers the rewritten count query and falls back to wrapping the whole query, so "SELECT a
   * FROM x" becomes "SELECT COUNT(*) FROM (SELECT a FROM x) t".
   */
  @NotNull
  private static String generateCountCommand(Project project, String prefix, DdlBuilder builder, String subQuery) {
    String query = buildOptimizedCountQuery(project, builder, subQuery);
    query = query != null ? query : builder.clear()
      .keyword("SELECT").space().keyword("COUNT").symbol("(").symbol("*").symbol(")").space()
      .keyword("FROM").space().symbol("(").plain(subQuery).symbol(")").space().identifier("t").getStatement();
    return getExecuteCommand(prefix, query, "click to count(*)");
  }

  /**
   * Rewrites the select list in place. For example, "SELECT a, b FROM x WHERE c" becomes "SELECT
   * COUNT(*) FROM x WHERE c". It returns null when the text does not parse as a select query or
   * when counting the rewritten query could differ: DISTINCT or other clause options, GROUP BY,
   * HAVING, or an empty select list.
   */
  @Nullable
  private static String buildOptimizedCountQuery(Project project, DdlBuilder builder, String originalQueryText) {
    SqlQueryExpression originalQuery = DbSqlUtil.parseQuery(project, DbSqlUtil.getSqlDialect(builder.getDialect()), null, originalQueryText);
    if (originalQuery == null) {
      return null;
    }
    SqlSelectClause selectClause = originalQuery.getSelectClause();
    if (selectClause == null) {
      return null;
    }
    // Any option name starting with DISTINCT, or any option that carries its own clause, disables
    // the rewrite.
    for (SqlSelectOption option : selectClause.getOptions()) {
      if (option.getOptionName().startsWith("DISTINCT") || option.getClause() != null) {
        return null;
      }
    }
    SqlTableExpression tableExp = originalQuery.getTableExpression();
    if (tableExp != null && (tableExp.getHavingClause() != null || tableExp.getGroupByClause() != null)) {
      return null;
    }

    List<SqlExpression> expressions = selectClause.getExpressions();
    SqlExpression firstExpression = ContainerUtil.getFirstItem(expressions);
    SqlExpression lastExpression = ContainerUtil.getLastItem(expressions);
    if (firstExpression == null || lastExpression == null) {
      return null;
    }
    // Text offsets of the first and last select expressions bound the slice that COUNT(*)
    // replaces. Everything before and after is kept verbatim.
    int expressionsStartOffset = firstExpression.getTextRange().getStartOffset();
    int expressionsEndOffset = lastExpression.getTextRange().getEndOffset();

    return builder.clear().plain(originalQueryText.substring(0, expressionsStartOffset)).keyword("COUNT")
      .symbol("(").symbol("*").symbol(")")
      .plain(originalQueryText.substring(expressionsEndOffset)).getStatement();
  }

  /**
   * The query is XML-escaped inside the href. fetchExternalDocumentation later finds this link
   * again by looking for the escaped query.
   */
  @NotNull
  private static String getExecuteCommand(@NotNull String prefix, @NotNull String query, @NotNull String text) {
    return prefix
           + "&nbsp&nbsp<a href=\"" + URL_PREFIX + "/" + Command.execute.name()
           + "?" + StringUtil.escapeXml(query) + "\">" + text + "</a>";
  }

  /**
   * With null text the label is the command name plus " View", capitalized, for example
   * "Transposed View".
   */
  @NotNull
  private static CharOut appendHyperLinkCommand(@NotNull CharOut sb, @NotNull Command command, @Nullable String text) {
    return sb.append("<a href=\"" + URL_PREFIX + "/" + command.name() + "\">" +
                     StringUtil.capitalize(StringUtil.notNullize(text, command.name() + " View")) + "</a>");
  }


  /**
   * Immutable snapshot of one hint computation. current is null while queries are pending and
   * holds the hint HTML once runQueries finishes.
   */
  private static class State {
    final List<QueryInfo> queries;
    final ModelIndex<DataConsumer.Row> row;
    final String current;

    State(List<QueryInfo> queries, ModelIndex<DataConsumer.Row> row, String current) {
      this.queries = queries;
      this.row = row;
      this.current = current;
    }
  }

  /**
   * One linked-row query with its target table. exported is true for tables that reference the
   * selected row. keysAndColumns collects the key descriptions shown under the title, separated by
   * "<br>".
   */
  public static class QueryInfo {
    public final String query;
    public final DatabaseTableLongInfo table;
    public final boolean exported;
    public final String[] columnNames;
    public final Object[] values;
    public String keysAndColumns = "";

    QueryInfo(String query, DatabaseTableLongInfo table, boolean exported, String[] columnNames, Object[] values) {
      this.query = query;
      this.table = table;
      this.exported = exported;
      this.columnNames = columnNames;
      this.values = values;
    }

    /**
     * Equality and hashCode use only the query text, which keeps the staleness check in
     * buildAndRunQueries consistent with the deduplication in buildQueries.
     */
    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      QueryInfo info = (QueryInfo)o;
      if (!query.equals(info.query)) return false;
      return true;
    }

    @Override
    public int hashCode() {
      return query.hashCode();
    }
  }
}
