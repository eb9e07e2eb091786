// Stand-in for the host platform's XAlternativeSourceHandler: where a debug process shows the frames that have no
// sources (their disassembly).
package com.intellij.xdebugger;

import com.intellij.xdebugger.frame.XStackFrame;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface XAlternativeSourceHandler {
  @Nullable XSourcePosition getAlternativePosition(@NotNull XStackFrame frame);
}
