package com.jetbrains.cidr.execution.debugger.backend;

import com.jetbrains.cidr.execution.debugger.memory.Address;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One place a breakpoint resolved to: its id (breakpoint.location), address and, where the code has line information,
 * the file and line.
 */
public record LLBreakpointLocation(@NotNull String id, @NotNull Address address, @Nullable FileLocation fileLocation) {
  public @NotNull String getId() { return id; }
  public @NotNull Address getAddress() { return address; }
  public @Nullable FileLocation getFileLocation() { return fileLocation; }
}
