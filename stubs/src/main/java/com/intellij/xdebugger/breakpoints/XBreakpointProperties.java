// Stand-in for the host platform's XBreakpointProperties: the settings a breakpoint type keeps with each breakpoint.
package com.intellij.xdebugger.breakpoints;

public abstract class XBreakpointProperties<T> {
}
