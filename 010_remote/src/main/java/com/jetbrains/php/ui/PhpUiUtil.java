/*
 * Holds a helper that takes a Configurable through its whole lifecycle in a dialog: create its
 * component, reset it from the stored settings, show it, apply it on OK, and dispose of its UI on
 * every path.
 */
package com.jetbrains.php.ui;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * UI helpers of the PHP support.
 */
public final class PhpUiUtil {
  private PhpUiUtil() {
  }

  /**
   * Shows the settings page in a dialog and applies it on OK; true when it was applied.
   */
  public static boolean editConfigurable(@Nullable Project project, @NotNull final Configurable configurable) {
    DialogWrapper dialog = new DialogWrapper(project, true) {
      {
        setTitle(configurable.getDisplayName());
        // init comes after setTitle and builds the centre panel, so the component is created and
        // reset before the dialog is shown.
        init();
      }

      @Override
      @Nullable
      protected JComponent createCenterPanel() {
        JComponent component = configurable.createComponent();
        configurable.reset();
        return component;
      }
    };
    try {
      // Cancel returns false without applying.
      if (!dialog.showAndGet()) {
        return false;
      }
      configurable.apply();
      return true;
    }
    catch (ConfigurationException e) {
      // An apply that the configurable rejects counts as not applied, and the exception is dropped
      // here.
      return false;
    }
    finally {
      // Runs on every path, including cancel and a failed apply, so the UI is disposed once per
      // call.
      configurable.disposeUIResources();
    }
  }
}
