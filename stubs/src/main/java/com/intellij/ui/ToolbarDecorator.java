// Stand-in for the host platform's ToolbarDecorator: a list in a scroll pane with a toolbar above it, whose Add button
// runs the add action given and whose Remove button removes the selected items of the list's DefaultListModel.
package com.intellij.ui;

import com.intellij.openapi.actionSystem.AnActionEvent;
import org.jetbrains.annotations.NotNull;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import java.awt.BorderLayout;
import java.awt.FlowLayout;

public final class ToolbarDecorator {
  private final JList<?> myList;
  private AnActionButtonRunnable myAddAction;

  private ToolbarDecorator(JList<?> list) {
    myList = list;
  }

  public static @NotNull ToolbarDecorator createDecorator(@NotNull JList<?> list) {
    return new ToolbarDecorator(list);
  }

  public @NotNull ToolbarDecorator setAddAction(AnActionButtonRunnable action) {
    myAddAction = action;
    return this;
  }

  public @NotNull JPanel createPanel() {
    JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    if (myAddAction != null) {
      AnActionButton add = new AnActionButton("Add") {
        @Override
        public void actionPerformed(@NotNull AnActionEvent e) {
          myAddAction.run(this);
        }
      };
      JButton addButton = new JButton("Add");
      addButton.addActionListener(e -> myAddAction.run(add));
      toolbar.add(addButton);
    }
    JButton remove = new JButton("Remove");
    remove.addActionListener(e -> {
      if (!(myList.getModel() instanceof DefaultListModel<?> model)) return;
      int[] selected = myList.getSelectedIndices();
      for (int i = selected.length - 1; i >= 0; i--) model.remove(selected[i]);
    });
    toolbar.add(remove);
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(toolbar, BorderLayout.NORTH);
    panel.add(new JScrollPane(myList), BorderLayout.CENTER);
    return panel;
  }
}
