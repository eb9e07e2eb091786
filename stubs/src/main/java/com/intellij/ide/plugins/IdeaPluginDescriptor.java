// Stand-in for the host platform's IdeaPluginDescriptor: a loaded plug-in.
package com.intellij.ide.plugins;

public interface IdeaPluginDescriptor {
  boolean isEnabled();
}
