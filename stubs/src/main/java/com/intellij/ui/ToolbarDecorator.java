// Stand-in for the host platform's ToolbarDecorator: puts Add and Remove buttons over a list or table. Add and Remove
// do what was set, else add a row to (or remove the selected one from) an EditableModel table, or remove the selected
// items of a list's CollectionListModel or DefaultListModel.
package com.intellij.ui;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.util.ui.EditableModel;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import java.awt.BorderLayout;
import java.util.List;

public class ToolbarDecorator {
  private final JComponent myComponent;
  private AnActionButtonRunnable myAddAction;
  private AnActionButtonRunnable myRemoveAction;

  private ToolbarDecorator(JComponent component) {
    myComponent = component;
  }

  public static @NotNull ToolbarDecorator createDecorator(@NotNull JTable table) {
    return new ToolbarDecorator(table);
  }

  public static @NotNull ToolbarDecorator createDecorator(@NotNull JList<?> list) {
    return new ToolbarDecorator(list);
  }

  public @NotNull ToolbarDecorator setAddAction(AnActionButtonRunnable action) {
    myAddAction = action;
    return this;
  }

  public @NotNull ToolbarDecorator setRemoveAction(AnActionButtonRunnable action) {
    myRemoveAction = action;
    return this;
  }

  public @NotNull JPanel createPanel() {
    AnActionButton add = button("Add", myAddAction != null ? myAddAction : b -> addRow());
    AnActionButton remove = button("Remove", myRemoveAction != null ? myRemoveAction : b -> removeSelected());
    JPanel panel = new JPanel(new BorderLayout());
    // Only Add and Remove are made; the platform's decorator also shows Up and Down buttons by
    // default for a table whose model is an EditableModel.
    panel.add(new CommonActionsPanel(List.of(add, remove)), BorderLayout.NORTH);
    panel.add(ScrollPaneFactory.createScrollPane(myComponent), BorderLayout.CENTER);
    return panel;
  }

  private AnActionButton button(String text, AnActionButtonRunnable runnable) {
    AnActionButton button = new AnActionButton(text, null) {
      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        runnable.run(this);
      }
    };
    button.setContextComponent(myComponent);
    return button;
  }

  private void addRow() {
    if (myComponent instanceof JTable table && table.getModel() instanceof EditableModel model) {
      if (table.isEditing()) table.getCellEditor().stopCellEditing();
      model.addRow();
      int row = table.getRowCount() - 1;
      table.getSelectionModel().setSelectionInterval(row, row);
    }
  }

  private void removeSelected() {
    if (myComponent instanceof JTable table && table.getModel() instanceof EditableModel model) {
      if (table.isEditing()) table.getCellEditor().cancelCellEditing();
      int row = table.getSelectedRow();
      if (row >= 0) model.removeRow(table.convertRowIndexToModel(row));
    }
    else if (myComponent instanceof JList<?> list) {
      int[] indices = list.getSelectedIndices();
      for (int i = indices.length - 1; i >= 0; i--) {
        if (list.getModel() instanceof CollectionListModel<?> model) model.remove(indices[i]);
        else if (list.getModel() instanceof javax.swing.DefaultListModel<?> model) model.remove(indices[i]);
      }
    }
  }
}
