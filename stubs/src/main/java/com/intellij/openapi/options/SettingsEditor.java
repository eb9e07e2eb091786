// Stand-in for the host platform's SettingsEditor: a form that edits settings of type Settings.
package com.intellij.openapi.options;

import com.intellij.openapi.Disposable;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;

/**
 * Builds the form once, on first use; resetFrom and applyTo build it before calling the subclass.
 */
public abstract class SettingsEditor<Settings> implements Disposable {
  private JComponent myComponent;

  protected abstract void resetEditorFrom(@NotNull Settings s);

  protected abstract void applyEditorTo(@NotNull Settings s) throws ConfigurationException;

  protected abstract @NotNull JComponent createEditor();

  public final @NotNull JComponent getComponent() {
    if (myComponent == null) myComponent = createEditor();
    return myComponent;
  }

  public final void resetFrom(@NotNull Settings s) {
    getComponent();
    resetEditorFrom(s);
  }

  public final void applyTo(@NotNull Settings s) throws ConfigurationException {
    getComponent();
    applyEditorTo(s);
  }

  protected void disposeEditor() {
  }

  @Override
  public void dispose() {
    disposeEditor();
  }
}
