/*
 * Builds the Behat settings page as tabs over a working copy of the stored entries, with one form
 * per tab and an add button for every registered loader. reset clones the entries from
 * BehatSettingsManager and rebuilds the tabs, and the forms edit those clones. apply first has
 * each form write into its clone, then hands the manager fresh clones, so the page edits only its
 * own copies. Changes are detected by a flag for added entries and by asking each form.
 */
package com.jetbrains.php.behat;

import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SearchableConfigurable;
import com.intellij.openapi.project.Project;
import com.jetbrains.php.ui.PhpUiUtil;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The Behat settings page of a project: a tab per settings entry (the local one and one per remote interpreter), and a
 * button per loader that adds an entry.
 */
public class BehatConfigurable implements SearchableConfigurable {
  public static final String ID = "settings.php.behat";

  private final Project myProject;
  /**
   * Working copies shown in the tabs; addTab appends each one's form to myForms, so the two lists
   * stay in the same order.
   */
  private final List<BehatSettings> mySettings = new ArrayList<BehatSettings>();
  private final List<BehatConfigurableForm> myForms = new ArrayList<BehatConfigurableForm>();
  private JTabbedPane myTabs;
  /**
   * Records added entries, which no form can report; apply and reset clear it.
   */
  private boolean myListModified;

  public BehatConfigurable(@NotNull Project project) {
    myProject = project;
  }

  /**
   * A fix that opens this page.
   */
  @NotNull
  public static Runnable createFix(@NotNull final Project project) {
    return new Runnable() {
      @Override
      public void run() {
        PhpUiUtil.editConfigurable(project, new BehatConfigurable(project));
      }
    };
  }

  @Override
  @NotNull
  public String getId() {
    return ID;
  }

  @Override
  public String getDisplayName() {
    return BehatBundle.message("php.behat.configurable.name");
  }

  @Override
  @Nullable
  public JComponent createComponent() {
    JPanel panel = new JPanel(new BorderLayout());
    myTabs = new JTabbedPane();
    panel.add(myTabs, BorderLayout.CENTER);
    JPanel buttons = new JPanel();
    for (final BehatSettingsLoader loader : BehatSettingsLoader.getInstances()) {
      JButton add = new JButton("Add " + loader.getPresentableType());
      // The loader receives the current list; a null result, such as a cancelled dialog, leaves
      // the list and tabs unchanged.
      add.addActionListener(e -> {
        BehatSettings created = loader.createNewInstance(myProject, mySettings);
        if (created != null) {
          mySettings.add(created);
          myListModified = true;
          addTab(created);
        }
      });
      buttons.add(add);
    }
    panel.add(buttons, BorderLayout.SOUTH);
    // Fills the tabs now that myTabs exists; reset returns early when it is called before
    // createComponent.
    reset();
    return panel;
  }

  private void addTab(@NotNull BehatSettings settings) {
    BehatConfigurableForm form = createForm(settings);
    myForms.add(form);
    JComponent component = form.createComponent();
    // A form without a component still gets an empty tab, so every entry keeps a tab.
    myTabs.addTab(settings.getDefaultName(), component == null ? new JPanel() : component);
  }

  @NotNull
  private BehatConfigurableForm createForm(@NotNull BehatSettings settings) {
    // The first loader that recognizes the settings type supplies the form, and the plain form is
    // the fallback.
    for (BehatSettingsLoader loader : BehatSettingsLoader.getInstances()) {
      BehatConfigurableForm form = loader.createConfigurationForm(myProject, settings);
      if (form != null) {
        return form;
      }
    }
    return new BehatConfigurableForm<BehatSettings>(myProject, settings);
  }

  @Override
  public boolean isModified() {
    if (myListModified) {
      return true;
    }
    for (BehatConfigurableForm form : myForms) {
      if (form.isModified()) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void apply() throws ConfigurationException {
    // Forms write into the working copies first, so the clones taken below carry the edited
    // values.
    for (BehatConfigurableForm form : myForms) {
      form.apply();
    }
    List<BehatSettings> result = new ArrayList<BehatSettings>();
    for (BehatSettings settings : mySettings) {
      // Fresh clones keep the manager's list apart from the page's copies, so later edits on the
      // page reach the manager only through the next apply.
      result.add(settings.clone());
    }
    BehatSettingsManager.getInstance(myProject).setSettings(result);
    myListModified = false;
  }

  @Override
  public void reset() {
    if (myTabs == null) {
      return;
    }
    // The old forms are dropped before rebuilding, since addTab appends new forms to myForms.
    disposeUIResources();
    mySettings.clear();
    for (BehatSettings settings : BehatSettingsManager.getInstance(myProject).getAllSettings(myProject)) {
      mySettings.add(settings.clone());
    }
    myTabs.removeAll();
    for (BehatSettings settings : mySettings) {
      addTab(settings);
    }
    myListModified = false;
  }

  @Override
  public void disposeUIResources() {
    for (BehatConfigurableForm form : myForms) {
      form.disposeUIResources();
    }
    // With the list empty, isModified and apply see no forms until the tabs are rebuilt.
    myForms.clear();
  }
}
