package com.jetbrains.php.run.deploymentAware;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The dialog that adds the settings of a PHP tool for one remote target: a labeled combo box of the targets. The
 * settings that exist already (of type P) are kept when they are of the dialog's kind (S), so that a target that has
 * settings can be refused.
 */
public abstract class PhpRemoteToolCreateDialog<P, S extends P, C extends JComponent> extends DialogWrapper {
  protected final Project myProject;
  protected final List<S> mySettings = new ArrayList<S>();
  protected C myComboBox;

  protected PhpRemoteToolCreateDialog(@Nullable Project project, @NotNull List<P> settings) {
    super(project, false);
    myProject = project;
    for (P setting : settings) {
      filterSettings(setting);
    }
  }

  /** Creates myComboBox. */
  protected abstract void initComboBox();

  /** Keeps the setting in mySettings when it is of the dialog's kind. */
  protected abstract void filterSettings(@NotNull P settings);

  protected abstract String getLabelText();

  @Override
  @Nullable
  protected JComponent createCenterPanel() {
    initComboBox();
    JPanel panel = new JPanel(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.HORIZONTAL;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.weighty = 1;
    JLabel label = new JLabel(getLabelText());
    label.setLabelFor(myComboBox);
    panel.add(label, c);
    c.weightx = 1;
    myComboBox.setPreferredSize(new Dimension(200, myComboBox.getPreferredSize().height));
    panel.add(myComboBox, c);
    panel.setPreferredSize(new Dimension(420, 50));
    return panel;
  }
}
