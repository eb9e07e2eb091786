// Stand-in for the host platform's RunAll: runs every action even when some fail, then throws the first failure with
// the later ones suppressed.
package com.intellij.testFramework;

import com.intellij.util.ExceptionUtil;
import com.intellij.util.ThrowableRunnable;
import org.jetbrains.annotations.NotNull;

import java.util.Arrays;
import java.util.List;

public final class RunAll {
  private final List<? extends ThrowableRunnable<?>> myActions;

  public RunAll(@NotNull List<? extends ThrowableRunnable<?>> actions) {
    myActions = actions;
  }

  @SafeVarargs
  public RunAll(ThrowableRunnable<Throwable> @NotNull ... actions) {
    this(Arrays.asList(actions));
  }

  public void run() {
    Throwable first = null;
    for (ThrowableRunnable<?> action : myActions) {
      try {
        action.run();
      }
      catch (Throwable t) {
        if (first == null) first = t;
        else first.addSuppressed(t);
      }
    }
    if (first != null) ExceptionUtil.rethrow(first);
  }
}
