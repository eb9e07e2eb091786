// Stand-in for the host platform's TableView: a table of items over a ListTableModel, whose columns draw and edit
// the cells as their ColumnInfo says.
package com.intellij.ui.table;

import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.ui.ListTableModel;
import com.intellij.util.ui.StatusText;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import java.util.Collection;

public class TableView<Item> extends JTable {
  private final StatusText myEmptyText = new StatusText();

  public TableView(ListTableModel<Item> model) {
    super(model);
  }

  public TableView() {
    this(new ListTableModel<>());
  }

  public ListTableModel<Item> getTableViewModel() {
    return getListTableModel();
  }

  /** Whether rows are drawn in alternating colors; the stand-in draws them plain. */
  public void setStriped(boolean striped) {
  }

  /** Takes the model and makes the table's columns again from its column infos. */
  public void setModelAndUpdateColumns(ListTableModel<Item> model) {
    setModel(model);
    createDefaultColumnsFromModel();
  }

  @SuppressWarnings("unchecked")
  public ListTableModel<Item> getListTableModel() {
    return (ListTableModel<Item>)getModel();
  }

  public Item getSelectedObject() {
    int row = getSelectedRow();
    return row < 0 || row >= getListTableModel().getRowCount() ? null : getListTableModel().getItems().get(convertRowIndexToModel(row));
  }

  public void setSelection(Collection<? extends Item> items) {
    clearSelection();
    for (Item item : items) {
      int row = getListTableModel().getItems().indexOf(item);
      if (row >= 0) {
        int viewRow = convertRowIndexToView(row);
        getSelectionModel().addSelectionInterval(viewRow, viewRow);
      }
    }
  }

  public StatusText getEmptyText() {
    return myEmptyText;
  }

  @SuppressWarnings("unchecked")
  @Override
  public TableCellRenderer getCellRenderer(int row, int column) {
    ColumnInfo info = getListTableModel().getColumnInfos()[convertColumnIndexToModel(column)];
    TableCellRenderer renderer = info.getRenderer(getListTableModel().getItems().get(convertRowIndexToModel(row)));
    return renderer != null ? renderer : super.getCellRenderer(row, column);
  }

  @SuppressWarnings("unchecked")
  @Override
  public TableCellEditor getCellEditor(int row, int column) {
    ColumnInfo info = getListTableModel().getColumnInfos()[convertColumnIndexToModel(column)];
    TableCellEditor editor = info.getEditor(getListTableModel().getItems().get(convertRowIndexToModel(row)));
    return editor != null ? editor : super.getCellEditor(row, column);
  }
}
