// Stand-in for the host platform's CompositeConfigurable: a settings page made of other pages, created once; it is
// modified, applied, reset and disposed as they are.
package com.intellij.openapi.options;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public abstract class CompositeConfigurable<T extends UnnamedConfigurable> implements Configurable {
  private List<T> myConfigurables;

  protected abstract @NotNull List<T> createConfigurables();

  public @NotNull List<T> getConfigurables() {
    if (myConfigurables == null) myConfigurables = createConfigurables();
    return myConfigurables;
  }

  @Override
  public boolean isModified() {
    for (T configurable : getConfigurables()) {
      if (configurable.isModified()) return true;
    }
    return false;
  }

  @Override
  public void apply() throws ConfigurationException {
    for (T configurable : getConfigurables()) configurable.apply();
  }

  @Override
  public void reset() {
    for (T configurable : getConfigurables()) configurable.reset();
  }

  @Override
  public void disposeUIResources() {
    if (myConfigurables != null) {
      for (T configurable : myConfigurables) configurable.disposeUIResources();
    }
    myConfigurables = null;
  }
}
