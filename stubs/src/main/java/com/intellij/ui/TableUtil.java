// Stand-in for the host platform's TableUtil: helpers of Swing tables.
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

import javax.swing.JTable;
import java.awt.Rectangle;

public final class TableUtil {
  private TableUtil() {
  }

  public static void scrollSelectionToVisible(@NotNull JTable table) {
    int row = table.getSelectedRow();
    if (row < 0) return;
    Rectangle rect = table.getCellRect(row, 0, true);
    table.scrollRectToVisible(rect);
  }

  public static void editCellAt(@NotNull JTable table, int row, int column) {
    if (row < 0 || row >= table.getRowCount()) return;
    table.getSelectionModel().setSelectionInterval(row, row);
    table.editCellAt(row, column);
  }

  /** Makes the column of check boxes as narrow as a check box and the margin. */
  public static void setupCheckboxColumn(@NotNull javax.swing.table.TableColumn column, int additionalWidth) {
    int width = new javax.swing.JCheckBox().getPreferredSize().width + additionalWidth;
    column.setMinWidth(width);
    column.setMaxWidth(width);
    column.setPreferredWidth(width);
  }

  /** Ends the editing of a cell, keeping what was typed. */
  public static void stopEditing(@NotNull JTable table) {
    if (table.isEditing() && table.getCellEditor() != null) table.getCellEditor().stopCellEditing();
  }
}
