// Stand-in for the host platform's XBreakpointListener: told when a breakpoint of the project is added, removed or changed.
package com.intellij.xdebugger.breakpoints;

import org.jetbrains.annotations.NotNull;

public interface XBreakpointListener<B extends XBreakpoint<?>> {
  default void breakpointAdded(@NotNull B breakpoint) {
  }

  default void breakpointRemoved(@NotNull B breakpoint) {
  }

  default void breakpointChanged(@NotNull B breakpoint) {
  }
}
