/*
 * Defines the symbolic breakpoint type, whose properties add only a symbol pattern to the shared
 * filter and hit count settings; the symbolic handler reads that pattern to set the breakpoint in
 * the debugger.
 */
package com.jetbrains.cidr.execution.debugger.breakpoints;

import com.intellij.xdebugger.breakpoints.XBreakpoint;
import com.intellij.xdebugger.breakpoints.XBreakpointType;
import org.jetbrains.annotations.Nullable;

/**
 * Breakpoints on the functions a symbol names.
 */
public class CidrSymbolicBreakpointType extends XBreakpointType<XBreakpoint<CidrSymbolicBreakpointType.Properties>, CidrSymbolicBreakpointType.Properties> {
  public CidrSymbolicBreakpointType() {
    super("CidrSymbolicBreakpoint", "Symbolic Breakpoints");
  }

  @Override
  public Properties createProperties() {
    return new Properties();
  }

  public static class Properties extends CidrBreakpointProperties<Properties> {
    /**
     * Null until set; a null or blank pattern makes the symbolic handler set nothing for the
     * breakpoint.
     */
    private String mySymbolPattern;

    public @Nullable String getSymbolPattern() { return mySymbolPattern; }
    public void setSymbolPattern(@Nullable String pattern) { mySymbolPattern = pattern; }
  }
}
