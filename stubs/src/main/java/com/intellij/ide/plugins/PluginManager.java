// Stand-in for the host platform's PluginManager: the plug-ins whose META-INF/plugin.xml the start loaded (all enabled).
package com.intellij.ide.plugins;

import com.intellij.openapi.extensions.PluginId;
import host.PluginRegistry;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PluginManager {
  private PluginManager() {
  }

  private static final Map<PluginRegistry.Plugin, IdeaPluginDescriptor> ourDescriptors = new ConcurrentHashMap<>();

  public static @Nullable IdeaPluginDescriptor getPlugin(@Nullable PluginId id) {
    if (id == null) return null;
    for (PluginRegistry.Plugin plugin : PluginRegistry.getInstance().plugins) {
      if (id.getIdString().equals(plugin.id)) return getDescriptor(plugin);
    }
    return null;
  }

  /** The one descriptor of a loaded plug-in. */
  public static @Nullable IdeaPluginDescriptor getDescriptor(@Nullable PluginRegistry.Plugin plugin) {
    if (plugin == null) return null;
    return ourDescriptors.computeIfAbsent(plugin, p -> new IdeaPluginDescriptor() {
      @Override
      public boolean isEnabled() {
        // Always true here; the platform's descriptor reports false for a disabled plug-in.
        return true;
      }
    });
  }

  public static boolean isPluginInstalled(@NotNull PluginId id) {
    return getPlugin(id) != null;
  }
}
