// Stand-in for the host platform's ListTableModel: a table model over a list of items, one row an item, one column
// a ColumnInfo.
package com.intellij.util.ui;

import javax.swing.table.AbstractTableModel;
import java.util.ArrayList;
import java.util.List;

public class ListTableModel<Item> extends AbstractTableModel implements EditableModel {
  private final ColumnInfo[] myColumns;
  private List<Item> myItems = new ArrayList<>();

  public ListTableModel(ColumnInfo... columns) {
    myColumns = columns;
  }

  /** A model of the items; the sort column is not kept (rows stay in the items' order). */
  public ListTableModel(ColumnInfo[] columns, List<Item> items, int selectedColumn) {
    myColumns = columns;
    myItems = items;
  }

  public void addRow(Item item) {
    myItems.add(item);
    fireTableRowsInserted(myItems.size() - 1, myItems.size() - 1);
  }

  /** Adds a new item, as the add button does; a model of items it cannot make refuses. */
  @Override
  public void addRow() {
    throw new UnsupportedOperationException("the model makes no new items");
  }

  @Override
  public void removeRow(int index) {
    myItems.remove(index);
    fireTableRowsDeleted(index, index);
  }

  public List<Item> getItems() {
    return myItems;
  }

  public void setItems(List<Item> items) {
    myItems = items;
    fireTableDataChanged();
  }

  public ColumnInfo[] getColumnInfos() {
    return myColumns;
  }

  @Override
  public int getRowCount() {
    return myItems.size();
  }

  @Override
  public int getColumnCount() {
    return myColumns.length;
  }

  @Override
  public String getColumnName(int column) {
    return myColumns[column].getName();
  }

  @SuppressWarnings("unchecked")
  @Override
  public Object getValueAt(int row, int column) {
    return myColumns[column].valueOf(myItems.get(row));
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean isCellEditable(int row, int column) {
    return myColumns[column].isCellEditable(myItems.get(row));
  }

  @SuppressWarnings("unchecked")
  @Override
  public void setValueAt(Object value, int row, int column) {
    myColumns[column].setValue(myItems.get(row), value);
    fireTableCellUpdated(row, column);
  }
}
