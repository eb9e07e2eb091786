/*
 * Builds the PHPUnit settings page: a tabbed panel with one tab per settings entry and, below it,
 * one add button per loader from PhpUnitSettingsLoader.getInstances. The page edits clones. reset
 * copies the manager's entries into mySettings and builds a Form and tab for each, keeping myForms
 * in the same order. apply writes each form back and hands new clones to PhpUnitSettingsManager.
 * createComponent must run first, because reset does nothing until myTabs exists.
 */
package com.jetbrains.php.phpunit;

import com.intellij.openapi.options.SearchableConfigurable;
import com.intellij.openapi.project.Project;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The PHPUnit settings page of a project: a tab per settings entry (the local one and one per remote target: its
 * target above the path to PHPUnit and the default configuration file), and a button per loader that adds an entry.
 */
public class PhpUnitConfigurable implements SearchableConfigurable {
  public static final String ID = "settings.php.phpunit";

  private final Project myProject;
  private final List<PhpUnitSettings> mySettings = new ArrayList<PhpUnitSettings>();
  private final List<Form> myForms = new ArrayList<Form>();
  private JTabbedPane myTabs;
  /**
   * Set when an entry is added and cleared by apply or reset, so isModified reports a change even
   * while every form still matches its settings.
   */
  private boolean myListModified;

  public PhpUnitConfigurable(@NotNull Project project) {
    myProject = project;
  }

  @Override
  @NotNull
  public String getId() {
    return ID;
  }

  @Override
  public String getDisplayName() {
    return "PHPUnit";
  }

  @Override
  @Nullable
  public JComponent createComponent() {
    JPanel panel = new JPanel(new BorderLayout());
    myTabs = new JTabbedPane();
    panel.add(myTabs, BorderLayout.CENTER);
    JPanel buttons = new JPanel();
    for (final PhpUnitSettingsLoader loader : PhpUnitSettingsLoader.getInstances()) {
      JButton add = new JButton("Add " + loader.getPresentableType());
      add.addActionListener(e -> {
        // The loader sees the current working list. A null result, as when the dialog is
        // cancelled, adds nothing.
        PhpUnitSettings created = loader.createNewInstance(myProject, mySettings);
        if (created != null) {
          mySettings.add(created);
          myListModified = true;
          addTab(created);
          myTabs.setSelectedIndex(myTabs.getTabCount() - 1);
        }
      });
      buttons.add(add);
    }
    panel.add(buttons, BorderLayout.SOUTH);
    reset();
    return panel;
  }

  private void addTab(@NotNull PhpUnitSettings settings) {
    JComponent header = null;
    // The first loader that returns a non-null header wins, and the conditional skips the call for
    // every later loader. When none returns one, the form has no header row.
    for (PhpUnitSettingsLoader loader : PhpUnitSettingsLoader.getInstances()) {
      header = header != null ? header : loader.createHeader(myProject, settings);
    }
    Form form = new Form(settings, header);
    myForms.add(form);
    myTabs.addTab(settings.getDefaultName(myProject), form.myPanel);
  }

  @Override
  public boolean isModified() {
    for (Form form : myForms) {
      if (form.isModified()) {
        return true;
      }
    }
    return myListModified;
  }

  @Override
  public void apply() {
    List<PhpUnitSettings> result = new ArrayList<PhpUnitSettings>();
    for (Form form : myForms) {
      form.apply();
      // The manager gets clones rather than the working copies that the forms keep editing.
      result.add(form.mySettings.clone());
    }
    PhpUnitSettingsManager.getInstance(myProject).setSettings(result);
    myListModified = false;
  }

  @Override
  public void reset() {
    if (myTabs == null) {
      return;
    }
    // Discards unapplied edits and added entries. getAllSettings puts a non-remote entry first, so
    // the first tab is always that entry.
    mySettings.clear();
    myForms.clear();
    myTabs.removeAll();
    for (PhpUnitSettings settings : PhpUnitSettingsManager.getInstance(myProject).getAllSettings()) {
      mySettings.add(settings.clone());
      addTab(mySettings.get(mySettings.size() - 1));
    }
    myListModified = false;
  }

  /** The fields of one settings entry. */
  private static final class Form {
    private final PhpUnitSettings mySettings;
    private final JTextField myPathField = new JTextField();
    private final JCheckBox myUseConfigurationFile = new JCheckBox("Default configuration file:");
    private final JTextField myConfigurationFileField = new JTextField();
    private final JPanel myPanel = new JPanel(new GridBagLayout());

    private Form(@NotNull PhpUnitSettings settings, @Nullable JComponent header) {
      mySettings = settings;
      // With gridx left relative, components fill a row left to right and gridy moves to the next
      // row. Labels keep weightx 0 while the text fields stretch.
      GridBagConstraints c = new GridBagConstraints();
      c.insets = new Insets(2, 4, 2, 4);
      c.anchor = GridBagConstraints.NORTHWEST;
      c.fill = GridBagConstraints.HORIZONTAL;
      c.gridy = 0;
      // The header spans both columns of row 0, and the fields start one row lower.
      if (header != null) {
        c.gridwidth = 2;
        myPanel.add(header, c);
        c.gridwidth = 1;
        c.gridy++;
      }
      JLabel pathLabel = new JLabel("Path to phpunit:");
      pathLabel.setLabelFor(myPathField);
      myPanel.add(pathLabel, c);
      c.weightx = 1;
      myPanel.add(myPathField, c);
      c.gridy++;
      c.weightx = 0;
      myPanel.add(myUseConfigurationFile, c);
      c.weightx = 1;
      // The last row takes all spare height, so with the north-west anchor the rows stay at the
      // top of the tab.
      c.weighty = 1;
      myPanel.add(myConfigurationFileField, c);
      // Keeps the file field enabled only while the box is ticked. The last constructor line sets
      // the same state for the loaded value.
      myUseConfigurationFile.addActionListener(e -> myConfigurationFileField.setEnabled(myUseConfigurationFile.isSelected()));
      myPathField.setText(settings.getPhpUnitPath());
      myUseConfigurationFile.setSelected(settings.isUseConfigurationFile());
      myConfigurationFileField.setText(settings.getConfigurationFilePath());
      myConfigurationFileField.setEnabled(settings.isUseConfigurationFile());
    }

    private boolean isModified() {
      // A null stored path counts as empty text, matching apply, which stores empty text as null.
      // For example, a null PHPUnit path and an empty field are not a change.
      return !myPathField.getText().equals(String.valueOf(mySettings.getPhpUnitPath() == null ? "" : mySettings.getPhpUnitPath())) ||
             myUseConfigurationFile.isSelected() != mySettings.isUseConfigurationFile() ||
             !myConfigurationFileField.getText().equals(mySettings.getConfigurationFilePath() == null ? "" : mySettings.getConfigurationFilePath());
    }

    private void apply() {
      mySettings.setPhpUnitPath(myPathField.getText().isEmpty() ? null : myPathField.getText());
      mySettings.setUseConfigurationFile(myUseConfigurationFile.isSelected());
      mySettings.setConfigurationFilePath(myConfigurationFileField.getText().isEmpty() ? null : myConfigurationFileField.getText());
    }
  }
}
