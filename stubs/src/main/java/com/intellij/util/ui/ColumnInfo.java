// Stand-in for the host platform's ColumnInfo: a column of a table of items: its name, the value of an item, and
// whether and how an item's cell is edited and drawn.
package com.intellij.util.ui;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public abstract class ColumnInfo<Item, Aspect> {
  private final String myName;

  public ColumnInfo(String name) {
    myName = name;
  }

  public String getName() {
    return myName;
  }

  public abstract Aspect valueOf(Item item);

  public boolean isCellEditable(Item item) {
    return false;
  }

  public void setValue(Item item, Aspect value) {
  }

  public TableCellRenderer getRenderer(Item item) {
    return null;
  }

  public TableCellEditor getEditor(Item item) {
    return null;
  }

  /** How the column's items are ordered when the table is sorted by it; null: it is not sortable. */
  public java.util.Comparator<Item> getComparator() {
    return null;
  }
}
