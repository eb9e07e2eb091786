package com.intellij.database.run.ui;

import com.intellij.database.DataBus;
import com.intellij.database.DatabaseDataKeys;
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
import com.intellij.database.model.info.DatabaseTableLongInfo;
import com.intellij.database.psi.DbDataSourceElement;
import com.intellij.database.util.CharOut;
import com.intellij.database.util.DbImplUtil;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A grid of the result of a query: a table of the rows fetched, filled as the consumer of its requests.
 */
public class TableResultPanel extends UserDataHolderBase implements DataGrid {
  private final Project myProject;
  private final DataBus.Consuming myMessageBus;
  private final ActionGroup myPopupActions;
  private final Model myModel = new Model();
  private final JTable myTable = new JTable(myModel);
  private final JPanel myPanel = new DataPanel();
  private final ObjectFormatter myFormatter = new ObjectFormatter();
  private DataRequest.TxMarker myTx = DataRequest.NONE;
  private DatabaseTableLongInfo myTable0;
  private String myQueryText;
  private int myResultSetIndex = 1;

  public TableResultPanel(@NotNull Project project, @NotNull DataBus.Consuming messageBus, @Nullable ActionGroup popupActions) {
    myProject = project;
    myMessageBus = messageBus.filterFor(this);
    myPopupActions = popupActions;
    myPanel.add(new JScrollPane(myTable), BorderLayout.CENTER);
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
      @NotNull
      @Override
      public ModelIndex<DataConsumer.Row> getSelectedRow() {
        return ModelIndex.forRow(TableResultPanel.this, myTable.getSelectedRow());
      }

      @NotNull
      @Override
      public ModelIndex<DataConsumer.Column> getSelectedColumn() {
        return ModelIndex.forColumn(TableResultPanel.this, myTable.getSelectedColumn());
      }

      @NotNull
      @Override
      public ModelIndexSet<DataConsumer.Row> getSelectedRows() {
        return ModelIndexSet.forIndexes(myTable.getSelectedRows());
      }

      @NotNull
      @Override
      public ModelIndexSet<DataConsumer.Column> getSelectedColumns() {
        return ModelIndexSet.forIndexes(myTable.getSelectedColumns());
      }

      @Override
      public int getSelectedRowCount() {
        return myTable.getSelectedRowCount();
      }

      @Override
      public int getSelectedColumnCount() {
        return myTable.getSelectedColumnCount();
      }
    };
  }

  @NotNull
  @Override
  public ModelIndexSet<DataConsumer.Column> getVisibleColumns() {
    int[] columns = new int[myTable.getColumnCount()];
    for (int i = 0; i < columns.length; i++) columns[i] = myTable.convertColumnIndexToModel(i);
    return ModelIndexSet.forIndexes(columns);
  }

  @Override
  public boolean isEmpty() {
    return myModel.myColumns.isEmpty();
  }

  @NotNull
  @Override
  public DatabaseDialectEx getDatabaseDialect() {
    DbDataSourceElement dataSource = getUserData(DatabaseDataKeys.DATA_SOURCE_KEY);
    return dataSource == null ? GenericDialect.INSTANCE : DbImplUtil.getDatabaseDialect(dataSource);
  }

  @Nullable
  @Override
  public DatabaseTableLongInfo getDatabaseTable() {
    return myTable0;
  }

  @Override
  public void setDatabaseTable(@Nullable DatabaseTableLongInfo table) {
    myTable0 = table;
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
    myTable.setRowSorter(null);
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

  private class Model extends AbstractTableModel implements DataGridModel {
    private List<DataConsumer.Column> myColumns = Collections.emptyList();
    private final List<DataConsumer.Row> myRows = new ArrayList<>();
    private int myTotal;

    @Override
    public void setColumns(@NotNull DataRequest.Context context, int resultSetIndex, DataConsumer.Column[] columns, int firstRowNum) {
      myColumns = columns == null ? Collections.emptyList() : List.of(columns);
      myRows.clear();
      myTotal = 0;
      fireTableStructureChanged();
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
