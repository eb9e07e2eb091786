// Stand-in for the host platform's XDebuggerManagerListener: told when a debug process starts and stops.
package com.intellij.xdebugger;

import org.jetbrains.annotations.NotNull;

public interface XDebuggerManagerListener {
  default void processStarted(@NotNull XDebugProcess debugProcess) {
  }

  default void processStopped(@NotNull XDebugProcess debugProcess) {
  }
}
