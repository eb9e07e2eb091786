/*
 * Builds a read-only page listing the application's interpreters, each shown as its name and home
 * path, with the row of the given name selected; the page never reports anything as changed.
 */
package com.jetbrains.php.config.interpreters;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;

import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The page that lists the PHP interpreters, with the one a combo box shows selected.
 */
public class PhpInterpretersConfigurable implements Configurable {
  private final Project myProject;
  private final PhpInterpreterComboBox myComboBox;
  private final String mySelectedName;

  public PhpInterpretersConfigurable(@NotNull Project project, @Nullable PhpInterpreterComboBox comboBox, @Nullable String selectedName) {
    myProject = project;
    myComboBox = comboBox;
    mySelectedName = selectedName;
  }

  @Override
  public String getDisplayName() {
    return "PHP Interpreters";
  }

  @Override
  public JComponent createComponent() {
    DefaultListModel<String> model = new DefaultListModel<String>();
    // Stays -1 when no interpreter has the selected name, and then no row is selected.
    int selectedIndex = -1;
    for (PhpInterpreter interpreter : PhpInterpretersManager.getInstance().getInterpreters()) {
      if (mySelectedName != null && mySelectedName.equals(interpreter.getName())) {
        // Taken before the add, so it is the index of the row about to be added: with interpreters
        // A and B and B selected, the size is 1 when B is reached. With duplicate names the last
        // match wins.
        selectedIndex = model.size();
      }
      model.addElement(interpreter.getName() + " - " + interpreter.getHomePath());
    }
    JList<String> list = new JList<String>(model);
    list.setSelectedIndex(selectedIndex);
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(new JScrollPane(list), BorderLayout.CENTER);
    return panel;
  }

  @Override
  public boolean isModified() {
    return false;
  }

  @Override
  public void apply() {
  }
}
