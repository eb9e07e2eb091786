// Stand-in for the host platform's SettingsEditorConfigurable: a settings page over a SettingsEditor and the settings it
// edits: reset fills the editor from the settings, apply writes the editor into them.
package com.intellij.openapi.options;

import com.intellij.openapi.util.Disposer;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;

public abstract class SettingsEditorConfigurable<Settings> implements Configurable {
  private final SettingsEditor<Settings> myEditor;
  private final Settings mySettings;

  public SettingsEditorConfigurable(@NotNull SettingsEditor<Settings> editor, @NotNull Settings settings) {
    myEditor = editor;
    mySettings = settings;
  }

  public SettingsEditor<Settings> getEditor() {
    return myEditor;
  }

  public Settings getSettings() {
    return mySettings;
  }

  @Override
  public JComponent createComponent() {
    return myEditor.getComponent();
  }

  @Override
  public boolean isModified() {
    return true;
  }

  @Override
  public void apply() throws ConfigurationException {
    myEditor.applyTo(mySettings);
  }

  @Override
  public void reset() {
    myEditor.resetFrom(mySettings);
  }

  @Override
  public void disposeUIResources() {
    Disposer.dispose(myEditor);
  }
}
