// Stand-in for the host platform's ProcessOutputType: tells the kinds of a process's output apart.
package com.intellij.execution.process;

import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;

public final class ProcessOutputType {
  private ProcessOutputType() {
  }

  /** Text of the run itself (not of the process's output streams). */
  public static boolean isSystem(@NotNull Key<?> key) {
    return ProcessOutputTypes.SYSTEM.equals(key);
  }
}
