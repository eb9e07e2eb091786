// Stand-in for the host platform's LanguageExtensionPoint: the bean of an extension registered for a language.
package com.intellij.lang;

import com.intellij.util.xmlb.annotations.Attribute;
import host.Instantiator;
import org.jetbrains.annotations.Nullable;

public class LanguageExtensionPoint<T> {
  @Attribute("language")
  public String language;

  @Attribute("implementationClass")
  public String implementationClass;

  private T myInstance;

  /** The descriptor of the plug-in that registered this extension. */
  public @Nullable com.intellij.ide.plugins.IdeaPluginDescriptor getPluginDescriptor() {
    return com.intellij.ide.plugins.PluginManager.getDescriptor(host.PluginRegistry.getInstance().getPluginOf(this));
  }

  @SuppressWarnings("unchecked")
  public synchronized T getInstance() {
    if (myInstance == null) {
      myInstance = (T)Instantiator.create(Instantiator.loadClass(implementationClass), host.Main.getProject());
    }
    return myInstance;
  }
}
