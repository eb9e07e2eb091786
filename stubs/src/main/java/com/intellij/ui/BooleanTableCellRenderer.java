// Stand-in for the host platform's BooleanTableCellRenderer: a check box showing a Boolean cell (none for other values).
package com.intellij.ui;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;
import java.awt.Component;

public class BooleanTableCellRenderer extends JCheckBox implements TableCellRenderer {
  private final JLabel myEmpty = new JLabel();

  public BooleanTableCellRenderer() {
    setHorizontalAlignment(SwingConstants.CENTER);
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    Component result = value instanceof Boolean ? this : myEmpty;
    if (value instanceof Boolean) setSelected((Boolean)value);
    result.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
    setEnabled(table.isCellEditable(row, column));
    return result;
  }
}
