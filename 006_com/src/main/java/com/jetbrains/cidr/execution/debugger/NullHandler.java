package com.jetbrains.cidr.execution.debugger;

import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver;

/**
 * A driver handler that does nothing with any event; tests override the events they look at.
 */
public class NullHandler implements DebuggerDriver.Handler {
}
