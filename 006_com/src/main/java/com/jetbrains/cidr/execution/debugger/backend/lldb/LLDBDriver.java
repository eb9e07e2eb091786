package com.jetbrains.cidr.execution.debugger.backend.lldb;

import com.jetbrains.cidr.ToolVersion;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.OutputStream;

/**
 * The driver of LLDB, through the plug-in's native front end (LLDBFrontend), which is not part of this build; no
 * instance is made (see LLDBDriverConfiguration).
 */
public abstract class LLDBDriver extends DebuggerDriver {
  protected LLDBDriver(@NotNull Handler handler) {
    super(handler);
  }

  public abstract @Nullable ToolVersion getLLDBVersion();

  /** The program's standard input as the front end holds it; null once the program has finished. */
  public abstract @Nullable OutputStream getProcessInputInternalStream();
}
