// Stand-in for the host platform's PluginManager: the plug-ins whose META-INF/plugin.xml the start loaded (all enabled).
package com.intellij.ide.plugins;

import com.intellij.openapi.extensions.PluginId;
import host.PluginRegistry;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PluginManager {
  private PluginManager() {
  }

  public static @Nullable IdeaPluginDescriptor getPlugin(@Nullable PluginId id) {
    if (id == null) return null;
    for (PluginRegistry.Plugin plugin : PluginRegistry.getInstance().plugins) {
      if (id.getIdString().equals(plugin.id)) {
        return new IdeaPluginDescriptor() {
          @Override
          public PluginId getPluginId() {
            return id;
          }

          @Override
          public String getName() {
            return plugin.name;
          }

          @Override
          public boolean isEnabled() {
            return true;
          }
        };
      }
    }
    return null;
  }

  public static boolean isPluginInstalled(@NotNull PluginId id) {
    return getPlugin(id) != null;
  }
}
