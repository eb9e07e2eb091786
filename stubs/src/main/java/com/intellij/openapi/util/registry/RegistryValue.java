// Stand-in for the host platform's RegistryValue: the value of a Registry key (Registry.get).
package com.intellij.openapi.util.registry;

import org.jetbrains.annotations.NotNull;

public abstract class RegistryValue {
  public abstract @NotNull String getKey();

  public abstract boolean asBoolean();

  public abstract void setValue(boolean value);
}
