// Stand-in for the host platform's JBTableRow: the values of a row a row editor edited.
package com.intellij.util.ui.table;

public interface JBTableRow {
  Object getValueAt(int column);
}
