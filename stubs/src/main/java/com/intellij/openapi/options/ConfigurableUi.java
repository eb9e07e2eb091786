// Stand-in for the host platform's ConfigurableUi: the form of a settings page over the settings object S.
package com.intellij.openapi.options;

import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;

public interface ConfigurableUi<S> {
  void reset(@NotNull S settings);

  boolean isModified(@NotNull S settings);

  void apply(@NotNull S settings) throws ConfigurationException;

  @NotNull JComponent getComponent();
}
