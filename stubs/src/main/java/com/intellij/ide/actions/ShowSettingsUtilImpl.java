// Stand-in for the host platform's ShowSettingsUtilImpl: opens the settings at a page: the page registered with that id
// (projectConfigurable, applicationConfigurable) in a dialog of its own, as ShowSettingsUtil.editConfigurable does.
package com.intellij.ide.actions;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurableEP;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.Project;
import host.PluginRegistry;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public final class ShowSettingsUtilImpl {
  private ShowSettingsUtilImpl() {
  }

  public static void showSettingsDialog(@Nullable Project project, @NotNull String idToSelect, @Nullable String filter) {
    for (String name : List.of("com.intellij.projectConfigurable", "com.intellij.applicationConfigurable")) {
      for (ConfigurableEP<Configurable> ep : PluginRegistry.getInstance().<ConfigurableEP<Configurable>>getExtensions(name, project)) {
        if (idToSelect.equals(ep.id)) {
          ShowSettingsUtil.getInstance().editConfigurable(project, ep.createConfigurable(project));
          return;
        }
      }
    }
  }
}
