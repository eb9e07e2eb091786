// Stand-in for the host platform's ExecutionTarget: where a configuration runs (a device, a simulator, ...).
package com.intellij.execution;

import org.jetbrains.annotations.NotNull;

public abstract class ExecutionTarget {
  public abstract @NotNull String getId();

  public abstract @NotNull String getDisplayName();
}
