package com.jetbrains.cidr.execution.debugger.breakpoints;

import com.intellij.xdebugger.breakpoints.XBreakpoint;
import com.intellij.xdebugger.breakpoints.XBreakpointType;
import org.jetbrains.annotations.Nullable;

/**
 * Breakpoints where exceptions are thrown and/or caught: C++ exceptions (ANY_EXCEPTION) or Objective-C ones.
 */
public class CidrExceptionBreakpointType extends XBreakpointType<XBreakpoint<CidrExceptionBreakpointType.Properties>, CidrExceptionBreakpointType.Properties> {
  public CidrExceptionBreakpointType() {
    super("CidrExceptionBreakpoint", "Exception Breakpoints");
  }

  @Override
  public Properties createProperties() {
    return new Properties(Properties.Type.ANY_EXCEPTION, null);
  }

  /** The exceptions whose throwing suspends, and those whose catching does (null: none). */
  public static class Properties extends CidrBreakpointProperties<Properties> {
    public enum Type { ANY_EXCEPTION, OBJC_EXCEPTION }

    private final Type myThrowType;
    private final Type myCatchType;

    public Properties(@Nullable Type throwType, @Nullable Type catchType) {
      myThrowType = throwType;
      myCatchType = catchType;
    }

    public @Nullable Type getThrowType() { return myThrowType; }
    public @Nullable Type getCatchType() { return myCatchType; }
  }
}
