// Stand-in for the host platform's XLineBreakpoint: a breakpoint on a line (from 0) of a file.
package com.intellij.xdebugger.breakpoints;

import org.jetbrains.annotations.NotNull;

public interface XLineBreakpoint<P extends XBreakpointProperties> extends XBreakpoint<P> {
  int getLine();

  @NotNull String getFileUrl();

  @NotNull String getPresentableFilePath();

  @Override
  @NotNull XLineBreakpointType<P> getType();
}
