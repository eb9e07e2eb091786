// Stand-in for the host platform's ShowSettingsUtil: shows a settings page in a dialog (OK applies it); where there is
// no display, the page is made, set up and reset, and nothing is applied.
package com.intellij.openapi.options;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import java.awt.GraphicsEnvironment;

public class ShowSettingsUtil {
  private static final ShowSettingsUtil INSTANCE = new ShowSettingsUtil();

  public static @NotNull ShowSettingsUtil getInstance() {
    return INSTANCE;
  }

  /** Shows the page; advancedInitialization runs once it is made. True when it was applied. */
  public boolean editConfigurable(@Nullable Project project, @NotNull Configurable configurable, @Nullable Runnable advancedInitialization) {
    JComponent component = configurable.createComponent();
    configurable.reset();
    if (advancedInitialization != null) advancedInitialization.run();
    if (GraphicsEnvironment.isHeadless()) return false;
    DialogWrapper dialog = new DialogWrapper(project, true) {
      {
        setTitle(configurable.getDisplayName());
        init();
      }

      @Override
      protected @Nullable JComponent createCenterPanel() {
        return component;
      }
    };
    if (!dialog.showAndGet()) return false;
    try {
      configurable.apply();
      return true;
    }
    catch (ConfigurationException e) {
      return false;
    }
  }

  public boolean editConfigurable(@Nullable Project project, @NotNull Configurable configurable) {
    return editConfigurable(project, configurable, null);
  }
}
