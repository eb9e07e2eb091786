// Stand-in for the host platform's EdtTestUtil: runs test code on the event thread and waits for it.
package com.intellij.testFramework;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.ThrowableRunnable;
import org.jetbrains.annotations.NotNull;

public final class EdtTestUtil {
  private EdtTestUtil() {
  }

  public static <T extends Throwable> void runInEdtAndWait(@NotNull ThrowableRunnable<T> runnable) throws T {
    Throwable[] error = new Throwable[1];
    ApplicationManager.getApplication().invokeAndWait(() -> {
      try {
        runnable.run();
      }
      catch (Throwable t) {
        error[0] = t;
      }
    });
    if (error[0] != null) ExceptionUtil.rethrow(error[0]);
  }
}
