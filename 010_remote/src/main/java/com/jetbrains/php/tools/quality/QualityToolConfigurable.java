/*
 * Settings page for a quality tool that edits clones of the manager's configurations, not the
 * originals. reset copies each configuration into myConfigurations and builds one tab and form per
 * copy. apply writes every form into its copy and hands clones of those copies to the manager. The
 * add button appends a configuration for a remote interpreter chosen in a dialog. myListModified
 * records such additions so isModified reports them even when no form changed.
 */
package com.jetbrains.php.tools.quality;

import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SearchableConfigurable;
import com.intellij.openapi.project.Project;
import com.jetbrains.php.config.interpreters.PhpInterpretersManager;
import com.jetbrains.php.remote.tools.quality.QualityToolByInterpreterConfigurableForm;
import com.jetbrains.php.remote.tools.quality.QualityToolByInterpreterDialog;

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
 * The settings page of a quality tool: a tab per configuration (the local one and one per remote interpreter, whose
 * form shows the interpreter above the tool's), and a button that adds the configuration of a remote interpreter.
 */
public abstract class QualityToolConfigurable<C extends QualityToolConfiguration> implements SearchableConfigurable {
  protected final Project myProject;
  private final List<C> myConfigurations = new ArrayList<C>();
  /**
   * Kept in tab order, and apply passes configurations to the manager in this order.
   */
  private final List<QualityToolConfigurableForm<C>> myForms = new ArrayList<QualityToolConfigurableForm<C>>();
  /**
   * Null until createComponent runs, and reset does nothing while it is null.
   */
  private JTabbedPane myTabs;
  private boolean myListModified;

  protected QualityToolConfigurable(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  protected abstract QualityToolConfigurationManager<C> getManager();

  /** The tool's own form of the configuration. */
  @NotNull
  protected abstract QualityToolConfigurableForm<C> createForm(@NotNull C configuration);

  @Override
  @Nullable
  public JComponent createComponent() {
    // A throwaway form of a fresh configuration is built only to supply the tool name for the
    // dialog.
    final String toolName = createForm(getManager().createConfiguration()).getToolName();
    JPanel panel = new JPanel(new BorderLayout());
    myTabs = new JTabbedPane();
    panel.add(myTabs, BorderLayout.CENTER);
    JButton add = new JButton("Add By Remote Interpreter");
    add.addActionListener(e -> {
      QualityToolByInterpreterDialog<C, C> dialog = new QualityToolByInterpreterDialog<C, C>(myProject, myConfigurations, toolName) {
        @Override
        protected void filterSettings(@NotNull C settings) {
          // Only configurations bound to an interpreter reach the dialog's list; configurations
          // with a null id are left out.
          if (settings.getInterpreterId() != null) {
            mySettings.add(settings);
          }
        }

        @Override
        @Nullable
        protected String getInterpreterId(@NotNull C settings) {
          return settings.getInterpreterId();
        }
      };
      if (dialog.showAndGet()) {
        C created = getManager().createConfiguration();
        // The new configuration takes the tool path of the first configuration, so
        // myConfigurations must not be empty here or get(0) throws.
        created.setToolPath(myConfigurations.get(0).getToolPath());
        // The id found for the chosen name is stored, not the name itself.
        created.setInterpreterId(PhpInterpretersManager.getInstance().findInterpreterId(dialog.getSelectedInterpreterName()));
        myConfigurations.add(created);
        myListModified = true;
        addTab(created);
        // addTab appended the new tab, so the last index selects it.
        myTabs.setSelectedIndex(myTabs.getTabCount() - 1);
      }
    });
    JPanel buttons = new JPanel();
    buttons.add(add);
    panel.add(buttons, BorderLayout.SOUTH);
    // Fills the tabs now that myTabs exists, since reset skips all work before that.
    reset();
    return panel;
  }

  private void addTab(@NotNull C configuration) {
    QualityToolConfigurableForm<C> form = createForm(configuration);
    // A configuration bound to an interpreter gets its tool form wrapped in the interpreter form.
    if (configuration.getInterpreterId() != null) {
      form = new QualityToolByInterpreterConfigurableForm<C>(myProject, configuration, form);
    }
    myForms.add(form);
    myTabs.addTab(configuration.getPresentableName(), form.createComponent());
  }

  @Override
  public boolean isModified() {
    for (QualityToolConfigurableForm<C> form : myForms) {
      if (form.isModified()) {
        return true;
      }
    }
    // Still true after an addition even when every form is unchanged.
    return myListModified;
  }

  @Override
  public void apply() throws ConfigurationException {
    List<C> result = new ArrayList<C>();
    for (QualityToolConfigurableForm<C> form : myForms) {
      // Each form first writes into its own copy, and then a clone of that copy, not the copy
      // itself, goes into the list for the manager.
      form.apply();
      //noinspection unchecked
      result.add((C)form.getConfiguration().clone());
    }
    getManager().setConfigurations(result);
    myListModified = false;
  }

  @Override
  public void reset() {
    if (myTabs == null) {
      return;
    }
    // Old forms are disposed and dropped before rebuilding, so myForms holds only forms of the new
    // tabs, and unapplied additions are lost.
    disposeUIResources();
    myConfigurations.clear();
    myTabs.removeAll();
    for (C configuration : getManager().getAllConfigurations()) {
      //noinspection unchecked
      C copy = (C)configuration.clone();
      myConfigurations.add(copy);
      addTab(copy);
    }
    myListModified = false;
  }

  @Override
  public void disposeUIResources() {
    for (QualityToolConfigurableForm<C> form : myForms) {
      form.disposeUIResources();
    }
    // Cleared after disposal so no disposed form is checked or applied again.
    myForms.clear();
  }
}
