package com.intellij.database.dataSource;

import com.intellij.ui.table.TableView;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.ui.ListTableModel;

/**
 * A table of the settings pages: its columns come with the model it is given, and a click edits a cell at once.
 */
public class SettingsTableView<T> extends TableView<T> {
  public SettingsTableView() {
    super(new ListTableModel<T>(new ColumnInfo[0]));
    setSurrendersFocusOnKeystroke(true);
    putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
  }
}
