// Stand-in for the host platform's WriteIntentReadAction: runs code that reads and may start writing.
package com.intellij.openapi.application;

import org.jetbrains.annotations.NotNull;

public final class WriteIntentReadAction {
  private WriteIntentReadAction() {
  }

  public static void run(@NotNull Runnable action) {
    ApplicationManager.getApplication().runReadAction(action);
  }
}
