package com.intellij.database.run.ui;

import com.intellij.database.DataBus;
import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.datagrid.DataAuditor;
import com.intellij.database.datagrid.DataProducer;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridModel;
import com.intellij.database.datagrid.DataGridPomTarget;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.datagrid.ModelIndex;
import com.intellij.database.datagrid.ModelIndexSet;
import com.intellij.database.datagrid.SelectionModel;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.dialects.GenericDialect;
import com.intellij.database.extractors.DataExtractor;
import com.intellij.database.extractors.ObjectFormatter;
import com.intellij.database.model.info.DatabaseColumnInfo;
import com.intellij.database.model.info.DatabaseTableLongInfo;
import com.intellij.database.psi.DbDataSourceElement;
import com.intellij.database.util.CharOut;
import com.intellij.database.run.ConsoleDataConsumer;
import com.intellij.database.run.ReservedCellValue;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbUIUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.DefaultRowSorter;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A grid of the result of a query: a table of the rows fetched, filled as the consumer of its requests.
 */
public class TableResultPanel extends UserDataHolderBase implements DataGrid, DataConsumer {
  private final Project myProject;
  private final DataBus.Consuming myMessageBus;
  private final ActionGroup myPopupActions;
  private final Model myModel = new Model();
  private final JTable myTable = new JTable(myModel);
  private final JPanel myPanel = new DataPanel();
  private final ObjectFormatter myFormatter = new ObjectFormatter();
  private DataRequest.TxMarker myTx = DataRequest.NONE;
  private DatabaseTableLongInfo myDatabaseTable;
  private String myQueryText;
  private int myResultSetIndex = 1;
  private static final int FILTER_HISTORY_SIZE = 10;
  /** The filter field: a condition on the rows, applied by applyFilter. */
  protected final JTextField myFiltersField = new JTextField();
  /** The filters applied, the newest first; null until one is. */
  protected List<String> myFilterHistory;
  /** The last column of the rows is the database's row identifier, which the query added (hidden at first). */
  protected boolean myLastColumnIsRowId;
  private boolean mySortViaOrderBy;
  /** The columns sorted by ORDER BY, in order, each with its order (negative: ascending). */
  private final Map<DataConsumer.Column, Integer> mySortOrder = new LinkedHashMap<>();
  private boolean myTransposed;
  /** The grid's own requests submitted and not finished. */
  private final AtomicInteger myPendingRequests = new AtomicInteger();

  public TableResultPanel(@NotNull Project project, @NotNull DataBus.Consuming messageBus, @Nullable ActionGroup popupActions) {
    myProject = project;
    myMessageBus = messageBus.filterFor(this);
    myPopupActions = popupActions;
    myPanel.add(new JScrollPane(myTable), BorderLayout.CENTER);
    updateRowSorter();
    myTable.setCellSelectionEnabled(true);
    // the grid's own requests (pages, a filter, an order, its changes): their rows come here, and the transaction
    // they run in is the grid's until it is completed
    myMessageBus.addConsumer(ConsoleDataConsumer.createEDTSafeWrapper(this, this));
    myMessageBus.addAuditor(new DataAuditor.Adapter() {
      @Override
      public void jobSubmitted(@NotNull DataRequest request, @NotNull DataProducer producer) {
        myPendingRequests.incrementAndGet();
      }

      @Override
      public void jobFinished(@NotNull DataRequest request, @NotNull DataProducer producer) {
        myPendingRequests.decrementAndGet();
      }

      @Override
      public void requestStarted(@NotNull DataRequest.Context context) {
        myTx = context.txMarker;
      }

      @Override
      public void txCompleted(@NotNull DataRequest.Context context, boolean commit) {
        myTx = DataRequest.START_NEW;
      }
    });
    // a click on a column's header sorts by it: the rows loaded, or with ORDER BY the rows of the database
    myTable.getTableHeader().addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        if (!isSortViaOrderBy() || myTransposed) return;
        int column = myTable.convertColumnIndexToModel(myTable.columnAtPoint(e.getPoint()));
        if (column >= 0) toggleSortOrder(myModel.myColumns.get(column));
      }
    });
  }

  @Override
  public void setColumns(@NotNull DataRequest.Context context, int resultSetIndex, DataConsumer.Column[] columns, int firstRowNum) {
    myModel.setColumns(context, resultSetIndex, columns, firstRowNum);
  }

  @Override
  public void addRows(@NotNull DataRequest.Context context, List<DataConsumer.Row> rows) {
    myModel.addRows(context, rows);
  }

  @Override
  public void afterLastRowAdded(@NotNull DataRequest.Context context, int total) {
    myModel.afterLastRowAdded(context, total);
  }

  /** A grid shown in a console, as opposed to one in an editor. */
  protected boolean isInConsole() {
    return false;
  }

  @Nullable
  public ActionGroup getPopupActions() {
    return myPopupActions;
  }

  @NotNull
  @Override
  public String getDisplayName() {
    return "grid";
  }

  @Override
  public DataBus.Consuming getMessageBus() {
    return myMessageBus;
  }

  @NotNull
  @Override
  public DataRequest.TxMarker getCurrentTx() {
    return myTx;
  }

  @Override
  public void setAutoCommit(boolean autoCommit) {
    myTx = DataRequest.getInitialTxMarker(autoCommit);
  }

  @NotNull
  @Override
  public JComponent getComponent() {
    return myPanel;
  }

  @NotNull
  @Override
  public JComponent getPreferredFocusedComponent() {
    return myTable;
  }

  @NotNull
  @Override
  public DataGridModel getDataModel() {
    return myModel;
  }

  @NotNull
  @Override
  public SelectionModel<DataConsumer.Row, DataConsumer.Column> getSelectionModel() {
    return new SelectionModel<DataConsumer.Row, DataConsumer.Column>() {
      // the table's view indexes as the model's: sorted rows, moved columns; transposed, the rows are the table's
      // columns after the first (the columns' names) and the columns its rows
      @NotNull
      @Override
      public ModelIndex<DataConsumer.Row> getSelectedRow() {
        return ModelIndex.forRow(TableResultPanel.this, modelRow(myTransposed ? myTable.getSelectedColumn() : myTable.getSelectedRow()));
      }

      @NotNull
      @Override
      public ModelIndex<DataConsumer.Column> getSelectedColumn() {
        return ModelIndex.forColumn(TableResultPanel.this, modelColumn(myTransposed ? myTable.getSelectedRow() : myTable.getSelectedColumn()));
      }

      @NotNull
      @Override
      public ModelIndexSet<DataConsumer.Row> getSelectedRows() {
        int[] rows = myTransposed ? myTable.getSelectedColumns() : myTable.getSelectedRows();
        int[] result = Arrays.stream(rows).map(i -> modelRow(i)).filter(i -> i >= 0).toArray();
        return ModelIndexSet.forRows(TableResultPanel.this, result);
      }

      @NotNull
      @Override
      public ModelIndexSet<DataConsumer.Column> getSelectedColumns() {
        int[] columns = myTransposed ? myTable.getSelectedRows() : myTable.getSelectedColumns();
        return ModelIndexSet.forColumns(TableResultPanel.this, Arrays.stream(columns).map(i -> modelColumn(i)).toArray());
      }

      @Override
      public int getSelectedRowCount() {
        return getSelectedRows().size();
      }

      @Override
      public int getSelectedColumnCount() {
        return getSelectedColumns().size();
      }
    };
  }

  private int modelRow(int view) {
    if (myTransposed) return view >= 1 ? view - 1 : -1;
    return view < 0 ? -1 : myTable.convertRowIndexToModel(view);
  }

  private int modelColumn(int view) {
    if (myTransposed) return view;
    return view < 0 ? -1 : myTable.convertColumnIndexToModel(view);
  }

  @NotNull
  @Override
  public ModelIndexSet<DataConsumer.Column> getVisibleColumns() {
    int[] columns = new int[myTransposed ? myModel.getColumnCount() : myTable.getColumnCount()];
    for (int i = 0; i < columns.length; i++) columns[i] = myTransposed ? i : myTable.convertColumnIndexToModel(i);
    return ModelIndexSet.forColumns(this, columns);
  }

  @Override
  public boolean isEmpty() {
    return myModel.myColumns.isEmpty();
  }

  @NotNull
  @Override
  public DatabaseDialectEx getDatabaseDialect() {
    DbDataSourceElement dataSource = getDataSource();
    return dataSource == null ? GenericDialect.INSTANCE : DbImplUtil.getDatabaseDialect(dataSource);
  }

  /** The data source of the rows, if known. */
  @Nullable
  public DbDataSourceElement getDataSource() {
    return getUserData(DatabaseDataKeys.DATA_SOURCE_KEY);
  }

  @Nullable
  @Override
  public DatabaseTableLongInfo getDatabaseTable() {
    return myDatabaseTable;
  }

  @Override
  public void setDatabaseTable(@Nullable DatabaseTableLongInfo table) {
    myDatabaseTable = table;
  }

  @Nullable
  @Override
  public String getQueryText() {
    return myQueryText;
  }

  public void setQueryText(@Nullable String queryText) {
    myQueryText = queryText;
  }

  @NotNull
  @Override
  public ObjectFormatter getObjectFormatter() {
    return myFormatter;
  }

  @Override
  public void setResultSetIndex(int resultSetIndex) {
    myResultSetIndex = resultSetIndex;
  }

  public int getResultSetIndex() {
    return myResultSetIndex;
  }

  @Override
  public void resetFilters() {
    updateRowSorter();
  }

  @Override
  public boolean isEditable() {
    return myDatabaseTable != null;
  }

  @Override
  public boolean isEditing() {
    return myTable.isEditing();
  }

  @Override
  public void stopEditing() {
    if (myTable.isEditing()) myTable.getCellEditor().stopCellEditing();
  }

  @Override
  public boolean isReady() {
    return myPendingRequests.get() == 0 && getUserData(DataGridUtil.PROGRESS_MESSAGE_KEY) == null;
  }

  @Override
  public void insertRow() {
    stopEditing();
    Object[] values = new Object[myModel.myColumns.size()];
    for (DataConsumer.Column column : myModel.myColumns) {
      DatabaseColumnInfo info = myModel.getDatabaseColumn(column);
      values[column.columnNum] = info == null ? null : info.isAutoIncrement() ? ReservedCellValue.GENERATED :
                                                       info.getDefault() != null ? ReservedCellValue.DEFAULT : null;
    }
    DataConsumer.Row row = new DataConsumer.Row(-1, values);
    myModel.myInserted.add(row);
    myModel.myRows.add(row);
    myModel.fireTableDataChanged();
    showCell(ModelIndex.forRow(this, myModel.myRows.size() - 1), ModelIndex.forColumn(this, 0));
  }

  @Override
  public boolean isInsertedRow(@NotNull ModelIndex<DataConsumer.Row> row) {
    DataConsumer.Row r = myModel.getRow(row);
    return r != null && myModel.myInserted.contains(r);
  }

  @Override
  public boolean canSubmitInsertedRow() {
    return myDatabaseTable != null && !myModel.myInserted.isEmpty();
  }

  @Override
  public void submitInsertedRow() {
    if (!canSubmitInsertedRow()) return;
    DataRequest request = new DataRequest.InsertRequest(this, myDatabaseTable, myModel.myColumns, new ArrayList<>(myModel.myInserted));
    request.doWhenDone(() -> DbUIUtil.invokeLaterIfNeeded(() -> {
      myModel.myInserted.clear();
      // the rows as the database has them now, with the values it gave the new row
      myModel.reloadCurrentPage();
    }));
    myMessageBus.getDataProducer().processRequest(request);
  }

  @Override
  public void setCells(@NotNull ModelIndexSet<DataConsumer.Row> rows, @NotNull ModelIndexSet<DataConsumer.Column> columns, @Nullable Object value) {
    List<DataConsumer.Row> stored = new ArrayList<>();
    List<DataConsumer.Column> targets = new ArrayList<>();
    for (ModelIndex<DataConsumer.Column> column : columns.asList()) ContainerUtil.addIfNotNull(targets, myModel.getColumn(column));
    for (ModelIndex<DataConsumer.Row> index : rows.asList()) {
      DataConsumer.Row row = myModel.getRow(index);
      if (row == null) continue;
      // a row yet to be inserted takes the value in place; the others are changed in the table first
      if (myModel.myInserted.contains(row)) {
        for (DataConsumer.Column column : targets) column.setValue(row, value);
      }
      else {
        stored.add(row);
      }
    }
    myModel.fireTableDataChanged();
    if (stored.isEmpty() || targets.isEmpty() || myDatabaseTable == null) return;
    DataRequest request = new DataRequest.UpdateRequest(this, myDatabaseTable, myModel.myColumns, stored, targets, value);
    request.doWhenDone(() -> DbUIUtil.invokeLaterIfNeeded(() -> {
      // the values the table has now: a default one as the database gives it
      if (value == ReservedCellValue.DEFAULT) {
        myModel.reloadCurrentPage();
        return;
      }
      for (DataConsumer.Row row : stored) {
        for (DataConsumer.Column column : targets) column.setValue(row, value == ReservedCellValue.NULL ? null : value);
      }
      myModel.fireTableDataChanged();
    }));
    myMessageBus.getDataProducer().processRequest(request);
  }

  @NotNull
  @Override
  public ModelIndex<DataConsumer.Column> getContextColumn() {
    return getSelectionModel().getSelectedColumn();
  }

  /** Whether the rows can be filtered: the query of the rows is known. */
  @Override
  public boolean isFilteringSupported() {
    return !StringUtil.isEmpty(myQueryText);
  }

  @Override
  public void setFilterText(@NotNull String text, int caretPosition) {
    myFiltersField.setText(text);
    myFiltersField.setCaretPosition(caretPosition < 0 || caretPosition > text.length() ? text.length() : caretPosition);
  }

  @Override
  public void applyFilter() {
    stopEditing();
    String filter = StringUtil.trim(myFiltersField.getText());
    if (StringUtil.isNotEmpty(filter)) {
      if (myFilterHistory == null) myFilterHistory = new ArrayList<>();
      myFilterHistory.remove(filter);
      myFilterHistory.add(0, filter);
      trimFilterHistory();
    }
    myModel.loadPage(1);
  }

  /** Keeps the newest filters of the history, at most FILTER_HISTORY_SIZE. */
  protected void trimFilterHistory() {
    if (myFilterHistory == null) return;
    while (myFilterHistory.size() > FILTER_HISTORY_SIZE) myFilterHistory.remove(myFilterHistory.size() - 1);
  }

  /**
   * Runs the query for a page of rows from the row offset (from 1; negative: the last ones); with showProgress the grid
   * shows the progress text until the rows are in. Done when they are.
   */
  @NotNull
  protected ActionCallback loadInner(@NotNull String query, int offset, boolean showProgress, @Nullable String progressText) {
    DataRequest.Constraints constraints = new DataRequest.Constraints(offset, DatabaseSettings.getSettings().getPageSize(), myResultSetIndex);
    DataRequest request = new DataRequest.QueryRequest(this, getCurrentTx(), query, constraints);
    ActionCallback callback = new ActionCallback();
    if (showProgress) DataGridUtil.setProgressMessage(this, StringUtil.notNullize(progressText));
    request.doWhenDone(() -> DbUIUtil.invokeLaterIfNeeded(() -> {
      if (showProgress) DataGridUtil.setProgressMessage(this, null);
      callback.setDone();
    }));
    request.doWhenRejected(() -> DbUIUtil.invokeLaterIfNeeded(() -> {
      if (showProgress) DataGridUtil.setProgressMessage(this, null);
      callback.setRejected();
    }));
    myMessageBus.getDataProducer().processRequest(request);
    return callback;
  }

  /** A column hidden when the columns come: the row identifier the query added. */
  protected boolean isInitiallyDisabled(@NotNull DataConsumer.Column column) {
    return myLastColumnIsRowId && column.columnNum == myModel.myColumns.size() - 1;
  }

  /** The language a column's content is shown in at first: ANY, none of its own. */
  protected Language getInitialContentLanguage(@NotNull DataConsumer.Column column) {
    return Language.ANY;
  }

  @Override
  public boolean isSortViaOrderBySupported() {
    return !StringUtil.isEmpty(myQueryText);
  }

  @Override
  public boolean isSortViaOrderBy() {
    return mySortViaOrderBy;
  }

  @Override
  public void setSortViaOrderBy(boolean sortViaOrderBy) {
    mySortViaOrderBy = sortViaOrderBy;
    mySortOrder.clear();
    // sorting the rows loaded stops when the database sorts them
    updateRowSorter();
  }

  /** The columns ORDER BY sorts by, in order. */
  @NotNull
  protected Map<Integer, DataConsumer.Column> getSortOrderMap() {
    Map<Integer, DataConsumer.Column> result = new LinkedHashMap<>();
    for (DataConsumer.Column column : mySortOrder.keySet()) result.put(result.size() + 1, column);
    return result;
  }

  /** The order ORDER BY sorts the column in: negative ascending, positive descending, 0 not at all. */
  protected int getSortOrder(@NotNull DataConsumer.Column column) {
    Integer order = mySortOrder.get(column);
    return order == null ? 0 : order;
  }

  /** Sorts by the column alone, ascending, then descending, then not at all, and loads the first page so sorted. */
  private void toggleSortOrder(@NotNull DataConsumer.Column column) {
    int order = getSortOrder(column);
    mySortOrder.clear();
    if (order == 0) mySortOrder.put(column, -1);
    else if (order < 0) mySortOrder.put(column, 1);
    myModel.loadPage(1);
  }

  @NotNull
  protected List<DataConsumer.Column> getColumns() {
    return myModel.myColumns;
  }

  /**
   * The query the grid loads its rows with: the query of the result, as a derived table when the filter field has a
   * condition or ORDER BY sorts it.
   */
  protected String createFilteredQuery() {
    String filter = StringUtil.trim(myFiltersField.getText());
    if (StringUtil.isEmpty(filter) && mySortOrder.isEmpty()) return myQueryText;
    DdlBuilder builder = DbImplUtil.createBuilderForUIExec(getDatabaseDialect());
    builder.keyword("SELECT").space().symbol("*").space().keyword("FROM").space().symbol("(").plain(StringUtil.trimEnd(myQueryText.trim(), ";"))
      .symbol(")").space().plain("t");
    if (StringUtil.isNotEmpty(filter)) builder.space().keyword("WHERE").space().plain(filter);
    boolean first = true;
    for (DataConsumer.Column column : mySortOrder.keySet()) {
      if (first) builder.space().keywords("ORDER", "BY");
      else builder.symbol(",");
      first = false;
      builder.space().columnRef(column.name).space().keyword(getSortOrder(column) < 0 ? "ASC" : "DESC");
    }
    return builder.getStatement();
  }

  @Override
  public boolean isTransposed() {
    return myTransposed;
  }

  @Override
  public void transpose() {
    stopEditing();
    myTransposed = !myTransposed;
    myTable.setRowSorter(null);
    TableModel old = myTable.getModel();
    if (old instanceof TransposedModel) myModel.removeTableModelListener((TransposedModel)old);
    myTable.setModel(myTransposed ? new TransposedModel() : myModel);
    updateRowSorter();
  }

  @Override
  public void showCell(@NotNull ModelIndex<DataConsumer.Row> row, @NotNull ModelIndex<DataConsumer.Column> column) {
    if (!row.isValid(this) || !column.isValid(this)) return;
    int viewRow = myTransposed ? column.value : myTable.convertRowIndexToView(row.value);
    int viewColumn = myTransposed ? row.value + 1 : myTable.convertColumnIndexToView(column.value);
    myTable.changeSelection(viewRow, viewColumn, false, false);
    myTable.scrollRectToVisible(myTable.getCellRect(viewRow, viewColumn, true));
  }

  @NotNull
  @Override
  public ModelIndex<DataConsumer.Row> uiRow(int uiIndex) {
    int[] rows = getVisibleRows().asArray();
    return ModelIndex.forRow(this, uiIndex >= 1 && uiIndex <= rows.length ? rows[uiIndex - 1] : -1);
  }

  @NotNull
  @Override
  public ModelIndex<DataConsumer.Column> uiColumn(int uiIndex) {
    int[] columns = getVisibleColumns().asArray();
    return ModelIndex.forColumn(this, uiIndex >= 1 && uiIndex <= columns.length ? columns[uiIndex - 1] : -1);
  }

  @NotNull
  @Override
  public ModelIndexSet<DataConsumer.Row> getVisibleRows() {
    int[] rows = new int[myModel.getRowCount()];
    for (int i = 0; i < rows.length; i++) rows[i] = myTransposed ? i : myTable.convertRowIndexToModel(i);
    return ModelIndexSet.forRows(this, rows);
  }

  @Nullable
  @Override
  public JPanel createFiltersPanel() {
    return null;
  }

  /** Shows the progress message of the grid as the tooltip of its table. */
  public void updateProgress() {
    myTable.setToolTipText(getUserData(DataGridUtil.PROGRESS_MESSAGE_KEY));
  }

  /** The panel of the grid answers the data keys with getData. */
  private class DataPanel extends JPanel implements DataProvider {
    DataPanel() {
      super(new BorderLayout());
    }

    @Nullable
    @Override
    public Object getData(@NotNull String dataId) {
      return TableResultPanel.this.getData(dataId);
    }
  }

  /** The data of the grid for the key: the grid itself, and the cell selected as an element. */
  @Nullable
  protected Object getData(@NonNls String dataId) {
    if (DatabaseDataKeys.DATA_GRID_KEY.is(dataId)) return this;
    if (CommonDataKeys.PSI_ELEMENT.is(dataId)) {
      return DataGridPomTarget.wrapCell(myProject, this, getSelectionModel().getSelectedRow(), getSelectionModel().getSelectedColumn());
    }
    return null;
  }

  /** Writes the one value selected, formatted for display. */
  @NotNull
  public static DataExtractor getSingleValueExtractor(@NotNull final ObjectFormatter formatter) {
    return new DataExtractor() {
      @Override
      public void extract(@NotNull CharOut out, @NotNull DatabaseDialect dialect, @NotNull List<DataConsumer.Column> columns,
                          @NotNull List<DataConsumer.Row> rows) {
        if (columns.isEmpty() || rows.isEmpty()) return;
        String value = formatter.objectToString(columns.get(0).getValue(rows.get(0)), columns.get(0), dialect, true);
        out.append(value == null ? "<null>" : value);
      }
    };
  }

  @Override
  public void dispose() {
  }

  /** The table sorts the rows loaded (by their values, not the text shown) unless transposed or sorted by the database. */
  private void updateRowSorter() {
    myTable.setRowSorter(myTransposed || mySortViaOrderBy ? null : new ValueSorter());
  }

  private class ValueSorter extends DefaultRowSorter<TableModel, Integer> {
    ValueSorter() {
      setModelWrapper(new ModelWrapper<TableModel, Integer>() {
        @Override
        public TableModel getModel() {
          return myModel;
        }

        @Override
        public int getColumnCount() {
          return myModel.getColumnCount();
        }

        @Override
        public int getRowCount() {
          return myModel.getRowCount();
        }

        @Override
        public Object getValueAt(int row, int column) {
          return myModel.myColumns.get(column).getValue(myModel.myRows.get(row));
        }

        @Override
        public Integer getIdentifier(int row) {
          return row;
        }
      });
    }

    /** Nulls first, numbers by their value, values of one comparable class as it orders them, others by their text. */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Comparator<?> getComparator(int column) {
      return (Object a, Object b) -> {
        if (a == null || b == null) return a == null ? b == null ? 0 : -1 : 1;
        if (a instanceof Number && b instanceof Number) {
          try {
            return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString()));
          }
          catch (NumberFormatException e) {
            return Double.compare(((Number)a).doubleValue(), ((Number)b).doubleValue());
          }
        }
        if (a instanceof Comparable && a.getClass() == b.getClass()) return ((Comparable)a).compareTo(b);
        return String.valueOf(a).compareTo(String.valueOf(b));
      };
    }

    @Override
    protected boolean useToString(int column) {
      return false;
    }
  }

  /** The rows as the table's columns: the first column names the columns, each other one is a row. */
  private class TransposedModel extends AbstractTableModel implements TableModelListener {
    TransposedModel() {
      myModel.addTableModelListener(this);
    }

    /** Any change of the rows or columns changes the shape of the transposed table. */
    @Override
    public void tableChanged(TableModelEvent e) {
      fireTableStructureChanged();
    }

    @Override
    public int getRowCount() {
      return myModel.getColumnCount();
    }

    @Override
    public int getColumnCount() {
      return myModel.getRowCount() + 1;
    }

    @Override
    public String getColumnName(int column) {
      if (column == 0) return "";
      DataConsumer.Row row = myModel.myRows.get(column - 1);
      return row.rowNum < 0 ? "+" : String.valueOf(row.rowNum);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
      return columnIndex == 0 ? myModel.getColumnName(rowIndex) : myModel.getValueAt(columnIndex - 1, rowIndex);
    }
  }

  /** The text as a number, date, time or truth value of the column's JDBC type; the text itself for other types and text that reads as none. */
  @NotNull
  private static Object typedValue(@NotNull String text, @NotNull DataConsumer.Column column) {
    String t = text.trim();
    try {
      switch (column.type) {
        case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: return Integer.valueOf(t);
        case Types.BIGINT: return Long.valueOf(t);
        case Types.REAL: case Types.FLOAT: case Types.DOUBLE: return Double.valueOf(t);
        case Types.DECIMAL: case Types.NUMERIC: return new BigDecimal(t);
        case Types.DATE: return java.sql.Date.valueOf(t);
        case Types.TIME: return Time.valueOf(t);
        case Types.TIMESTAMP: return Timestamp.valueOf(t);
        case Types.BIT: case Types.BOOLEAN: return t.equalsIgnoreCase("true") || t.equalsIgnoreCase("false") ? Boolean.valueOf(t) : text;
        default: return text;
      }
    }
    catch (IllegalArgumentException e) {
      return text;
    }
  }

  private class Model extends AbstractTableModel implements DataGridModel {
    private List<DataConsumer.Column> myColumns = Collections.emptyList();
    private final List<DataConsumer.Row> myRows = new ArrayList<>();
    /** The rows added to be inserted, not yet in the table. */
    private final Set<DataConsumer.Row> myInserted = Collections.newSetFromMap(new IdentityHashMap<>());
    private int myTotal;
    private int myFirstRowNum = 1;

    @Override
    public void setColumns(@NotNull DataRequest.Context context, int resultSetIndex, DataConsumer.Column[] columns, int firstRowNum) {
      List<DataConsumer.Column> newColumns = columns == null ? Collections.emptyList() : List.of(columns);
      boolean sameColumns = newColumns.equals(myColumns);
      myColumns = newColumns;
      myRows.clear();
      myInserted.clear();
      myTotal = 0;
      myFirstRowNum = Math.max(1, firstRowNum);
      // another page of the same columns keeps the table's columns as they are (sorted, moved)
      if (sameColumns) fireTableDataChanged();
      else {
        fireTableStructureChanged();
        for (DataConsumer.Column column : newColumns) {
          if (isInitiallyDisabled(column)) myTable.removeColumn(myTable.getColumnModel().getColumn(myTable.convertColumnIndexToView(column.columnNum)));
        }
      }
    }

    @Override
    public void addRows(@NotNull DataRequest.Context context, List<DataConsumer.Row> rows) {
      int first = myRows.size();
      myRows.addAll(rows);
      if (!rows.isEmpty()) fireTableRowsInserted(first, myRows.size() - 1);
    }

    @Override
    public void afterLastRowAdded(@NotNull DataRequest.Context context, int total) {
      myTotal = total;
    }

    @Nullable
    @Override
    public DataConsumer.Row getRow(@NotNull ModelIndex<DataConsumer.Row> row) {
      return row.value >= 0 && row.value < myRows.size() ? myRows.get(row.value) : null;
    }

    @Nullable
    @Override
    public DataConsumer.Column getColumn(@NotNull ModelIndex<DataConsumer.Column> column) {
      return column.value >= 0 && column.value < myColumns.size() ? myColumns.get(column.value) : null;
    }

    @Nullable
    @Override
    public DatabaseColumnInfo getDatabaseColumn(@NotNull DataConsumer.Column column) {
      if (myDatabaseTable == null) return null;
      for (DatabaseColumnInfo info : myDatabaseTable.getColumns()) {
        if (info.getName() != null && info.getName().equalsIgnoreCase(column.name)) return info;
      }
      return null;
    }

    /** The number of the last row loaded from the database. */
    private int getLastRowNum() {
      return myFirstRowNum + myRows.size() - myInserted.size() - 1;
    }

    @Override
    public boolean isFirstPage() {
      return myFirstRowNum <= 1;
    }

    /** The total the producer gave is past the last row loaded when there are more rows. */
    @Override
    public boolean isLastPage() {
      return myTotal <= getLastRowNum();
    }

    @Override
    public void loadFirstPage() {
      loadPage(1);
    }

    @Override
    public void loadPreviousPage() {
      loadPage(Math.max(1, myFirstRowNum - getPageSize()));
    }

    @Override
    public void loadNextPage() {
      loadPage(getLastRowNum() + 1);
    }

    /** The last rows: the producer keeps the last page of all it reads. */
    @Override
    public void loadLastPage() {
      loadPage(-getPageSize());
    }

    @Override
    public void reloadCurrentPage() {
      loadPage(myFirstRowNum);
    }

    private int getPageSize() {
      return DatabaseSettings.getSettings().getPageSize();
    }

    /** Runs the grid's query (filtered, sorted) for a page of rows from the row offset (from 1; negative: the last ones). */
    void loadPage(int offset) {
      String query = createFilteredQuery();
      if (StringUtil.isEmpty(query)) return;
      DataRequest.Constraints constraints = new DataRequest.Constraints(offset, getPageSize(), myResultSetIndex);
      myMessageBus.getDataProducer().processRequest(new DataRequest.QueryRequest(TableResultPanel.this, getCurrentTx(), query, constraints));
    }

    /** A cell of the table's rows is edited in the database, one of a row to be inserted in place. */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
      return isEditable();
    }

    /** The editor's text is written as a value of the column's type (PostgreSQL takes no text for a number). */
    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
      Object typed = value instanceof String ? typedValue((String)value, myColumns.get(columnIndex)) : value;
      setCells(ModelIndexSet.forRows(TableResultPanel.this, rowIndex), ModelIndexSet.forColumns(TableResultPanel.this, columnIndex), typed);
    }

    @NotNull
    @Override
    public List<DataConsumer.Column> getColumns() {
      return myColumns;
    }

    @NotNull
    @Override
    public List<DataConsumer.Row> getRows() {
      return myRows;
    }

    @Override
    public int getRowCount() {
      return myRows.size();
    }

    @Override
    public int getColumnCount() {
      return myColumns.size();
    }

    @Override
    public String getColumnName(int column) {
      return myColumns.get(column).name;
    }

    @Override
    public int getCurrentTotal() {
      return myTotal;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
      DataConsumer.Column column = myColumns.get(columnIndex);
      return myFormatter.objectToString(column.getValue(myRows.get(rowIndex)), column, getDatabaseDialect(), true);
    }

    @Override
    public Object getValueAt(@NotNull ModelIndex<DataConsumer.Row> row, @NotNull ModelIndex<DataConsumer.Column> column) {
      return myColumns.get(column.value).getValue(myRows.get(row.value));
    }
  }
}
