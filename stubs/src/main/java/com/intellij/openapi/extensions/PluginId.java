// Stand-in for the host platform's PluginId: the id of a plug-in (the <id> of its descriptor).
package com.intellij.openapi.extensions;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Objects;

public final class PluginId {
  private final String myIdString;

  private PluginId(@NotNull String idString) {
    myIdString = idString;
  }

  public static @NotNull PluginId getId(@NotNull String idString) {
    return new PluginId(idString);
  }

  /** The id of the first of the ids that a loaded plug-in has, or null. */
  public static @Nullable PluginId findId(@NotNull String... idStrings) {
    for (String id : idStrings) {
      for (host.PluginRegistry.Plugin plugin : host.PluginRegistry.getInstance().plugins) {
        if (id.equals(plugin.id)) return getId(id);
      }
    }
    return null;
  }

  public @NotNull String getIdString() {
    return myIdString;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof PluginId && Objects.equals(((PluginId)o).myIdString, myIdString);
  }

  @Override
  public int hashCode() {
    return myIdString.hashCode();
  }

  @Override
  public String toString() {
    return myIdString;
  }
}
