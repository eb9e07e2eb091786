package com.jetbrains.cidr.execution.debugger.backend;

import org.jetbrains.annotations.NotNull;

/**
 * A watchpoint as the debugger set it: its number, the expression it watches, how it is accessed and how long it lives.
 */
public record LLWatchpoint(int id, @NotNull String expression, @NotNull AccessType accessType, @NotNull Lifetime lifetime) {
  public int getId() { return id; }

  public enum AccessType { READ, WRITE, ANY }

  /** A watchpoint of a frame's variable ends with the frame; a persistent one stays. */
  public enum Lifetime { PERSISTENT, STACK_FRAME }
}
