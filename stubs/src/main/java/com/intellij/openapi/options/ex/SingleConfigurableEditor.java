// Stand-in for the host platform's SingleConfigurableEditor: a dialog around one settings page; it is reset when shown
// and applied when OK is pressed (a page whose apply fails keeps the dialog open with the error).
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
  private boolean myDisposed;

  public SingleConfigurableEditor(@Nullable Project project, @NotNull Configurable configurable) {
    super(project, true);
    myConfigurable = configurable;
    setTitle(configurable.getDisplayName());
    init();
  }

  public Configurable getConfigurable() {
    return myConfigurable;
  }

  @Override
  protected @Nullable JComponent createCenterPanel() {
    JComponent component = myConfigurable.createComponent();
    myConfigurable.reset();
    return component;
  }

  /** How much wider than its preferred width the window opens; the stand-in opens it at its preferred size. */
  public void setHorizontalStretch(float stretch) {
  }

  @Override
  protected void doOKAction() {
    try {
      if (myConfigurable.isModified()) myConfigurable.apply();
    }
    catch (ConfigurationException e) {
      setErrorText(e.getMessage());
      return;
    }
    super.doOKAction();
  }

  @Override
  public void close(int exitCode) {
    super.close(exitCode);
    dispose();
  }

  /** Lets the page go. */
  public void dispose() {
    if (myDisposed) return;
    myDisposed = true;
    myConfigurable.disposeUIResources();
  }
}
