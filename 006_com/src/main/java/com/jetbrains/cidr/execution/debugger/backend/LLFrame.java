package com.jetbrains.cidr.execution.debugger.backend;

import com.jetbrains.cidr.execution.debugger.memory.Address;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A frame of a thread: its index (0 is the innermost), function, source file and line (from 0; null and -1 where the
 * code has no line information), program counter and the module (program or library) its code is in.
 */
public record LLFrame(int index, @NotNull String function, @Nullable String file, int line, @NotNull Address programCounter,
                      @Nullable String module) {
  public int getIndex() { return index; }
  public @NotNull String getFunction() { return function; }
  public @Nullable String getFile() { return file; }
  public int getLine() { return line; }
  public @NotNull Address getProgramCounter() { return programCounter; }
  public @Nullable String getModule() { return module; }

  @Override
  public String toString() {
    return "#" + index + " " + function + (file == null ? "" : " at " + file + ":" + (line + 1)) + " " + programCounter;
  }
}
