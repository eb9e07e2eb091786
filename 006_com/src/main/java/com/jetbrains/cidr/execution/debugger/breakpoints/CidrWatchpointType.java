/*
 * Defines the watchpoint type and its properties: the debugger's value and the expression it came
 * from, the access that triggers a stop, the lifetime and the last error the debugger reported.
 * The watchpoint handler reads value, expression, lifetime and access type to set the watchpoint.
 * It writes the error, storing the debugger's message on refusal and clearing it once a set
 * succeeds.
 */
package com.jetbrains.cidr.execution.debugger.breakpoints;

import com.intellij.xdebugger.breakpoints.XBreakpoint;
import com.intellij.xdebugger.breakpoints.XBreakpointType;
import com.jetbrains.cidr.execution.debugger.backend.LLValue;
import com.jetbrains.cidr.execution.debugger.backend.LLWatchpoint;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Watchpoints: suspend where a value of the program is written (or read).
 */
public class CidrWatchpointType extends XBreakpointType<XBreakpoint<CidrWatchpointType.CidrWatchpointProperties>, CidrWatchpointType.CidrWatchpointProperties> {
  public CidrWatchpointType() {
    super("CidrWatchpoint", "Watchpoints");
  }

  /** The value watched (as the debugger gave it, and its expression), how it is accessed, how long; the debugger's error. */
  public static class CidrWatchpointProperties extends CidrBreakpointProperties<CidrWatchpointProperties> {
    private LLValue myValue;
    private String myExpr;
    /**
     * New watchpoints default to the persistent lifetime and to stopping on writes.
     */
    private LLWatchpoint.Lifetime myLifetime = LLWatchpoint.Lifetime.PERSISTENT;
    private LLWatchpoint.AccessType myAccessType = LLWatchpoint.AccessType.WRITE;
    /**
     * Volatile so that a write made where the handler's commands run, when it stores or clears the
     * debugger's message, is seen by readers on other threads.
     */
    private volatile String myError;

    public @Nullable LLValue getLLValue() { return myValue; }
    public void setLLValue(@Nullable LLValue value) { myValue = value; }
    public @Nullable String getExpr() { return myExpr; }
    public void setExpr(@Nullable String expr) { myExpr = expr; }
    public @NotNull LLWatchpoint.Lifetime getLifetime() { return myLifetime; }
    public void setLifetime(@NotNull LLWatchpoint.Lifetime lifetime) { myLifetime = lifetime; }
    public @NotNull LLWatchpoint.AccessType getAccessType() { return myAccessType; }
    public void setAccessType(@NotNull LLWatchpoint.AccessType accessType) { myAccessType = accessType; }
    public @Nullable String getError() { return myError; }
    public void setError(@Nullable String error) { myError = error; }
  }
}
