package com.jetbrains.cidr.execution.debugger.backend;

import org.jetbrains.annotations.NotNull;

/**
 * A thread of the debugged program: its debugger id and name.
 */
public record LLThread(long id, @NotNull String name) {
  public long getId() {
    return id;
  }

  @Override
  public String toString() {
    return "thread " + id + " (" + name + ")";
  }
}
