// Stand-in for the host platform's ReadAction: runs under the application's read lock.
package com.intellij.openapi.application;

import com.intellij.openapi.util.ThrowableComputable;
import org.jetbrains.annotations.NotNull;

public final class ReadAction {
  private ReadAction() {
  }

  @SuppressWarnings("unchecked")
  /** The read lock until the token is finished; the stand-in keeps no locks, so its token holds nothing. */
  public static @NotNull AccessToken start() {
    return AccessToken.EMPTY_ACCESS_TOKEN;
  }

  public static <T, E extends Throwable> T compute(@NotNull ThrowableComputable<T, E> action) throws E {
    Object[] result = new Object[1];
    Throwable[] error = new Throwable[1];
    ApplicationManager.getApplication().runReadAction(() -> {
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

  /** Runs the action under the read lock, waiting for it. */
  public static <E extends Throwable> void runBlocking(@NotNull com.intellij.util.ThrowableRunnable<E> action) throws E {
    compute(() -> {
      action.run();
      return null;
    });
  }
}
