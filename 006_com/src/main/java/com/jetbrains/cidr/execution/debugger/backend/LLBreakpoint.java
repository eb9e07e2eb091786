package com.jetbrains.cidr.execution.debugger.backend;

import org.jetbrains.annotations.Nullable;

/**
 * A breakpoint as the debugger set it: its number, where it is (the file and line, from 0, it resolved to; null and -1
 * while it is pending) and its condition.
 */
public record LLBreakpoint(int id, @Nullable String file, int line, @Nullable String condition) {
  public int getId() { return id; }
  public @Nullable String getFile() { return file; }
  public int getLine() { return line; }
  public @Nullable String getCondition() { return condition; }

  /** Whether the debugger has not found code for it yet. */
  public boolean isPending() {
    return file == null;
  }

  @Override
  public String toString() {
    return "breakpoint " + id + (file == null ? " (pending)" : " at " + file + ":" + (line + 1)) + (condition == null ? "" : " if " + condition);
  }
}
