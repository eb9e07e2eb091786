// Stand-in for the host platform's DefaultRunExecutor: the Run executor.
package com.intellij.execution.executors;

import com.intellij.execution.Executor;
import org.jetbrains.annotations.NotNull;

public class DefaultRunExecutor extends Executor {
  public static final String EXECUTOR_ID = "Run";
  private static final DefaultRunExecutor INSTANCE = new DefaultRunExecutor();

  /**
   * A fixed instance is kept here; the host looks it up in its executor registry.
   */
  public static @NotNull Executor getRunExecutorInstance() {
    return INSTANCE;
  }

  @Override
  public @NotNull String getId() {
    return EXECUTOR_ID;
  }
}
