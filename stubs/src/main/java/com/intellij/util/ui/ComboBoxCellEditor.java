// Stand-in for the host platform's ComboBoxCellEditor: edits a cell by choosing one of the items in a combo box.
package com.intellij.util.ui;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import java.awt.Component;
import java.util.List;

public abstract class ComboBoxCellEditor extends DefaultCellEditor {
  public ComboBoxCellEditor() {
    super(new JComboBox<String>());
    setClickCountToStart(2);
  }

  protected abstract List<String> getComboBoxItems();

  protected boolean isComboboxEditable() {
    return false;
  }

  @Override
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
    @SuppressWarnings("unchecked") JComboBox<String> comboBox = (JComboBox<String>)getComponent();
    comboBox.removeAllItems();
    for (String item : getComboBoxItems()) comboBox.addItem(item);
    comboBox.setEditable(isComboboxEditable());
    comboBox.setSelectedItem(value);
    return comboBox;
  }
}
