// Stand-in for the host platform's TableSpeedSearch: typing in a table selects the first cell whose text starts with
// (or, per the comparator, matches) what was typed.
package com.intellij.ui;

import javax.swing.JTable;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class TableSpeedSearch {
  private final JTable myTable;
  private SpeedSearchComparator myComparator = new SpeedSearchComparator(false);
  private final StringBuilder myTyped = new StringBuilder();

  public TableSpeedSearch(JTable table) {
    myTable = table;
    table.addKeyListener(new KeyAdapter() {
      @Override
      public void keyTyped(KeyEvent e) {
        char c = e.getKeyChar();
        if (c == KeyEvent.VK_ESCAPE || Character.isISOControl(c)) {
          myTyped.setLength(0);
          return;
        }
        myTyped.append(c);
        select(myTyped.toString());
      }
    });
  }

  public void setComparator(SpeedSearchComparator comparator) {
    myComparator = comparator;
  }

  /** Selects the first cell whose text matches the pattern; false when none does. */
  public boolean select(String pattern) {
    for (int row = 0; row < myTable.getRowCount(); row++) {
      for (int column = 0; column < myTable.getColumnCount(); column++) {
        Object value = myTable.getValueAt(row, column);
        if (value != null && myComparator.matchingFragment(pattern, value.toString())) {
          myTable.changeSelection(row, column, false, false);
          return true;
        }
      }
    }
    return false;
  }
}
