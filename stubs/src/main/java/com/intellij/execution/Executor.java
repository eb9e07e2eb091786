// Stand-in for the host platform's Executor: a way to run a configuration (Run, Debug, ...).
package com.intellij.execution;

import org.jetbrains.annotations.NotNull;

public abstract class Executor {
  public abstract @NotNull String getId();

  @Override
  public String toString() {
    return getId();
  }
}
