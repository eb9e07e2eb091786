// Stand-in for the host platform's SettingsDialog: the dialog of all the settings pages. The stand-in opens pages one at a
// time (the settings verb, SingleConfigurableEditor), so it is never shown.
package com.intellij.openapi.options.newEditor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

public abstract class SettingsDialog extends DialogWrapper {
  protected SettingsDialog(@Nullable Project project) {
    super(project);
  }

  @Override
  protected @Nullable JComponent createCenterPanel() {
    return null;
  }
}
