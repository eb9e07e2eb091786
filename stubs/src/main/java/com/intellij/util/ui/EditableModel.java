// Stand-in for the host platform's EditableModel: a table model whose rows the add and remove buttons change.
package com.intellij.util.ui;

public interface EditableModel {
  void addRow();

  void removeRow(int index);
}
