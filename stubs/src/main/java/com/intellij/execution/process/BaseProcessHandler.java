// Stand-in for the host platform's BaseProcessHandler: a ProcessHandler of a process of the machine.
package com.intellij.execution.process;

import org.jetbrains.annotations.NotNull;

public abstract class BaseProcessHandler<T extends Process> extends ProcessHandler {
  public abstract @NotNull T getProcess();
}
