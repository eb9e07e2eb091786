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

  /** Ends the editing of a cell, keeping what was typed. */
  public static void stopEditing(@NotNull JTable table) {
    if (table.isEditing() && table.getCellEditor() != null) table.getCellEditor().stopCellEditing();
  }
}
