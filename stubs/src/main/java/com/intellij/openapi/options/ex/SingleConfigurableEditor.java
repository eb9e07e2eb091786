// Stand-in for the host platform's SingleConfigurableEditor: a dialog of one settings page; OK applies the page.
package com.intellij.openapi.options.ex;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

public class SingleConfigurableEditor extends DialogWrapper {
  private final Configurable myConfigurable;
  private final JComponent myComponent;

  public SingleConfigurableEditor(@Nullable Project project, @NotNull Configurable configurable) {
    super(project);
    myConfigurable = configurable;
    setTitle(configurable.getDisplayName());
    myComponent = configurable.createComponent();
    configurable.reset();
    init();
  }

  @Override
  protected @Nullable JComponent createCenterPanel() {
    return myComponent;
  }

  /** Applies the page; a page that cannot be applied keeps the dialog open. */
  @Override
  protected void doOKAction() {
    try {
      if (myConfigurable.isModified()) myConfigurable.apply();
    }
    catch (ConfigurationException e) {
      System.err.println("not applied: " + e.getMessage());
      return;
    }
    super.doOKAction();
  }

  @Override
  public void close(int exitCode) {
    super.close(exitCode);
    myConfigurable.disposeUIResources();
  }
}
