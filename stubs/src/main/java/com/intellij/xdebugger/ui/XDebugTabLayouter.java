// Stand-in for the host platform's XDebugTabLayouter: adds a debug process's own tabs to the session's layout.
package com.intellij.xdebugger.ui;

import com.intellij.execution.ui.RunnerLayoutUi;
import org.jetbrains.annotations.NotNull;

public abstract class XDebugTabLayouter {
  public void registerAdditionalContent(@NotNull RunnerLayoutUi ui) {
  }
}
