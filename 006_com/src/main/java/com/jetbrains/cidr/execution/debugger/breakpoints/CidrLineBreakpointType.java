package com.jetbrains.cidr.execution.debugger.breakpoints;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.xdebugger.breakpoints.XLineBreakpointType;
import org.jetbrains.annotations.NotNull;

/**
 * Breakpoints on lines of C/C++ sources, or of the disassembly (memory documents) of code without sources.
 */
public class CidrLineBreakpointType extends XLineBreakpointType<CidrLineBreakpointType.Properties> {
  public CidrLineBreakpointType() {
    super("CidrLineBreakpoint", "C/C++ Line Breakpoints");
  }

  @Override
  public @NotNull Properties createBreakpointProperties(@NotNull VirtualFile file, int line) {
    return new Properties();
  }

  public static class Properties extends CidrBreakpointProperties<Properties> {
  }
}
