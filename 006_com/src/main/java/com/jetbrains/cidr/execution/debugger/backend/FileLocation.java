package com.jetbrains.cidr.execution.debugger.backend;

import org.jetbrains.annotations.NotNull;

/**
 * A line (from 0) of a file, as the debugger names it.
 */
public record FileLocation(@NotNull String file, int line) {
  @Override
  public String toString() {
    return file + ":" + (line + 1);
  }
}
