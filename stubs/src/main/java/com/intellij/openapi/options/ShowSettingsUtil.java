// Stand-in for the host platform's ShowSettingsUtil: opens a settings page in a dialog of its own
// (SingleConfigurableEditor); OK applies it.
package com.intellij.openapi.options;

import com.intellij.openapi.options.ex.SingleConfigurableEditor;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ShowSettingsUtil {
  private static final ShowSettingsUtil INSTANCE = new ShowSettingsUtil();

  public static @NotNull ShowSettingsUtil getInstance() {
    return INSTANCE;
  }

  /** Whether the page was applied (OK). */
  public boolean editConfigurable(@Nullable Project project, @NotNull Configurable configurable) {
    return editConfigurable(project, configurable, null);
  }

  /** As editConfigurable(project, configurable); advancedInitialization runs once the page is made and reset. */
  public boolean editConfigurable(@Nullable Project project, @NotNull Configurable configurable, @Nullable Runnable advancedInitialization) {
    SingleConfigurableEditor editor = new SingleConfigurableEditor(project, configurable);
    if (advancedInitialization != null) advancedInitialization.run();
    return editor.showAndGet();
  }
}
