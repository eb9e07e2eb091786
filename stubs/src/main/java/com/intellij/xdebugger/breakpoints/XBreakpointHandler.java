// Stand-in for the host platform's XBreakpointHandler: how a debug process sets the breakpoints of one type in the
// debugged program; a session registers each enabled breakpoint of the type with it and unregisters the removed ones.
package com.intellij.xdebugger.breakpoints;

import org.jetbrains.annotations.NotNull;

public abstract class XBreakpointHandler<B extends XBreakpoint<?>> {
  private final Class<? extends XBreakpointType<B, ?>> myBreakpointTypeClass;

  protected XBreakpointHandler(@NotNull Class<? extends XBreakpointType<B, ?>> breakpointTypeClass) {
    myBreakpointTypeClass = breakpointTypeClass;
  }

  public final @NotNull Class<? extends XBreakpointType<B, ?>> getBreakpointTypeClass() {
    return myBreakpointTypeClass;
  }

  public abstract void registerBreakpoint(@NotNull B breakpoint);

  public abstract void unregisterBreakpoint(@NotNull B breakpoint, boolean temporary);
}
