// Stand-in for the host platform's ConfigurableWrapper: the page a declaration names, for the project the start opened.
package com.intellij.openapi.options.ex;

import com.intellij.openapi.options.ConfigurableEP;
import com.intellij.openapi.options.UnnamedConfigurable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConfigurableWrapper {
  private ConfigurableWrapper() {
  }

  /** The page, or null when it cannot be created. */
  public static <T extends UnnamedConfigurable> @Nullable T wrapConfigurable(@NotNull ConfigurableEP<T> ep) {
    try {
      return ep.createConfigurable(host.Main.getProject());
    }
    catch (RuntimeException e) {
      com.intellij.openapi.diagnostic.Logger.getInstance(ConfigurableWrapper.class).warn("cannot create the settings page " + ep.id, e);
      return null;
    }
  }
}
