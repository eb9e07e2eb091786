// Stand-in for the host platform's WriteAction: runs under the application's write lock; the AndWait forms on the event
// thread, as the host does.
package com.intellij.openapi.application;

import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.util.ThrowableRunnable;
import org.jetbrains.annotations.NotNull;

public final class WriteAction {
  private WriteAction() {
  }

  public static <E extends Throwable> void run(@NotNull ThrowableRunnable<E> action) throws E {
    compute(() -> {
      action.run();
      return null;
    });
  }

  @SuppressWarnings("unchecked")
  public static <T, E extends Throwable> T compute(@NotNull ThrowableComputable<T, E> action) throws E {
    Object[] result = new Object[1];
    Throwable[] error = new Throwable[1];
    ApplicationManager.getApplication().runWriteAction(() -> {
      try {
        result[0] = action.compute();
      }
      catch (Throwable t) {
        error[0] = t;
      }
    });
    if (error[0] != null) throw (E)error[0];
    return (T)result[0];
  }

  public static <E extends Throwable> void runAndWait(@NotNull ThrowableRunnable<E> action) throws E {
    computeAndWait(() -> {
      action.run();
      return null;
    });
  }

  @SuppressWarnings("unchecked")
  public static <T, E extends Throwable> T computeAndWait(@NotNull ThrowableComputable<T, E> action) throws E {
    Object[] result = new Object[1];
    Throwable[] error = new Throwable[1];
    ApplicationManager.getApplication().invokeAndWait(() -> {
      try {
        result[0] = compute(action);
      }
      catch (Throwable t) {
        error[0] = t;
      }
    });
    if (error[0] != null) throw (E)error[0];
    return (T)result[0];
  }
}
