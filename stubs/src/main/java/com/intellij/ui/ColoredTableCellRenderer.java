// Stand-in for the host platform's ColoredTableCellRenderer: a table cell renderer filled by customizeCellRenderer.
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import java.awt.Component;

public abstract class ColoredTableCellRenderer extends SimpleColoredComponent implements TableCellRenderer {
  @Override
  public final Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean hasFocus, int row, int column) {
    clear();
    setOpaque(selected);
    setBackground(selected ? table.getSelectionBackground() : null);
    customizeCellRenderer(table, value, selected, hasFocus, row, column);
    return this;
  }

  protected abstract void customizeCellRenderer(@NotNull JTable table, Object value, boolean selected, boolean hasFocus, int row, int column);
}
