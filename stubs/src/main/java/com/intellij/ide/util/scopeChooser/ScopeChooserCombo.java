// Stand-in for the host platform's ScopeChooserCombo: a choice of the project's named scopes (ScopeChooserUtils).
package com.intellij.ide.util.scopeChooser;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import java.awt.BorderLayout;

public class ScopeChooserCombo extends JPanel {
  private final JComboBox<String> myCombo = new JComboBox<>();

  public ScopeChooserCombo() {
    super(new BorderLayout());
    add(myCombo, BorderLayout.CENTER);
  }

  public void init(Project project, boolean suggestSearchInLibs, boolean prevSearchWholeFiles, @Nullable String preselect) {
    myCombo.removeAllItems();
    // Fixed three names whatever the project and flags; the platform lists the project's own
    // scopes.
    for (String name : ScopeChooserUtils.NAMES) myCombo.addItem(name);
    if (preselect != null) myCombo.setSelectedItem(preselect);
  }

  public @Nullable String getSelectedScopeName() {
    return (String)myCombo.getSelectedItem();
  }

  public JComboBox<String> getComboBox() {
    return myCombo;
  }
}
