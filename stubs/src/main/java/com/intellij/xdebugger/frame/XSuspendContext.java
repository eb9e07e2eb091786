// Stand-in for the host platform's XSuspendContext: the debugged program where it is paused: its threads and the one
// that is active.
package com.intellij.xdebugger.frame;

import org.jetbrains.annotations.Nullable;

public abstract class XSuspendContext {
  public @Nullable XExecutionStack getActiveExecutionStack() {
    return null;
  }

  public XExecutionStack[] getExecutionStacks() {
    XExecutionStack active = getActiveExecutionStack();
    return active == null ? new XExecutionStack[0] : new XExecutionStack[]{active};
  }
}
