// Stand-in for the host platform's DocumentUtil: runs an edit that undo takes together with the command before it (the
// stand-in keeps no undo, so it just runs it).
package com.intellij.util;

import org.jetbrains.annotations.NotNull;

public final class DocumentUtil {
  private DocumentUtil() {
  }

  public static void writeInRunUndoTransparentAction(@NotNull Runnable runnable) {
    com.intellij.openapi.application.ApplicationManager.getApplication().runWriteAction(runnable);
  }
}
