// Stand-in for the host platform's JBListTable: shows each row of a table as one cell, drawn by the row's renderer and
// edited in place by the row's editor panel (the row grows to the panel's height while it is edited, its window to the
// panel's width). The table it gives has the rows of the inner table's model (adding and removing rows go to that model).
package com.intellij.util.ui.table;

import com.intellij.util.ui.EditableModel;
import org.jetbrains.annotations.NotNull;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;
import java.awt.Component;
import java.awt.Window;

public abstract class JBListTable {
  protected final JTable myInternalTable;
  private final JTable myMainTable;

  public JBListTable(@NotNull JTable table) {
    myInternalTable = table;
    myMainTable = new JTable(new RowsModel(table.getModel()));
    myMainTable.setTableHeader(null);
    myMainTable.setSelectionModel(table.getSelectionModel());
    myMainTable.setDefaultRenderer(Object.class, (t, value, selected, focused, row, column) ->
      getRowRenderer(row).getRowRendererComponent(t, row, selected, focused));
    myMainTable.setDefaultEditor(Object.class, new RowEditor());
  }

  public @NotNull JTable getTable() {
    return myMainTable;
  }

  protected abstract JBTableRowRenderer getRowRenderer(int row);

  protected abstract JBTableRowEditor getRowEditor(int row);

  private class RowEditor extends AbstractCellEditor implements TableCellEditor {
    private int myRow = -1;

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean selected, int row, int column) {
      JBTableRowEditor editor = getRowEditor(row);
      editor.prepareEditor(myInternalTable, row);
      myRow = row;
      table.setRowHeight(row, Math.max(table.getRowHeight(), editor.getPreferredSize().height));
      // the window grows to the row editor's preferred width (laid out now: a resize while editing would stop it)
      Window window = SwingUtilities.getWindowAncestor(table);
      int lacking = editor.getPreferredSize().width - table.getWidth();
      if (window != null && lacking > 0) {
        window.setSize(window.getWidth() + lacking, window.getHeight());
        window.validate();
      }
      return editor;
    }

    @Override
    public Object getCellEditorValue() {
      return myRow;
    }

    @Override
    public boolean stopCellEditing() {
      restore();
      return super.stopCellEditing();
    }

    @Override
    public void cancelCellEditing() {
      restore();
      super.cancelCellEditing();
    }

    private void restore() {
      if (myRow >= 0 && myRow < myMainTable.getRowCount()) myMainTable.setRowHeight(myRow, myMainTable.getRowHeight());
      myRow = -1;
    }
  }

  /** One column; a row stands for the inner model's row; the row editor keeps the values. */
  private static class RowsModel extends AbstractTableModel implements EditableModel {
    private final TableModel myModel;

    RowsModel(TableModel model) {
      myModel = model;
      model.addTableModelListener(e -> fireTableChanged(new TableModelEvent(this, e.getFirstRow(), e.getLastRow(), TableModelEvent.ALL_COLUMNS, e.getType())));
    }

    @Override
    public int getRowCount() {
      return myModel.getRowCount();
    }

    @Override
    public int getColumnCount() {
      return 1;
    }

    @Override
    public Object getValueAt(int row, int column) {
      return row;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
      return true;
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
    }

    @Override
    public void addRow() {
      ((EditableModel)myModel).addRow();
    }

    @Override
    public void removeRow(int index) {
      ((EditableModel)myModel).removeRow(index);
    }
  }
}
