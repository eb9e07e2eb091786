// Stand-in for the host platform's IdeaPluginDescriptor: a loaded plug-in.
package com.intellij.ide.plugins;

import com.intellij.openapi.extensions.PluginId;

public interface IdeaPluginDescriptor {
  PluginId getPluginId();

  String getName();

  boolean isEnabled();
}
