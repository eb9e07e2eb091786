// Stand-in for the host platform's JBTableRowRenderer: draws a whole row of a JBListTable as one component.
package com.intellij.util.ui.table;

import javax.swing.JComponent;
import javax.swing.JTable;

public interface JBTableRowRenderer {
  JComponent getRowRendererComponent(JTable table, int row, boolean selected, boolean focused);
}
