/*
 * Configures a GDB-backed debugger by passing the executable path and an optional command-line
 * configurator to the base class, and creates a GDBDriver tied to this configuration.
 */
package com.jetbrains.cidr.execution.debugger.backend.gdb;

import com.intellij.execution.configurations.GeneralCommandLine;
import com.jetbrains.cidr.ArchitectureType;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriverConfiguration;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.function.Function;

/**
 * Debugging with GDB: its executable, and the command line a configurator may change.
 */
public class GDBDriverConfiguration extends DebuggerDriverConfiguration {
  public GDBDriverConfiguration(@NotNull String gdbExecutable) {
    super(gdbExecutable);
  }

  public GDBDriverConfiguration(@NotNull String gdbExecutable, @Nullable Function<GeneralCommandLine, GeneralCommandLine> commandLineConfigurator) {
    super(gdbExecutable, commandLineConfigurator);
  }

  @Override
  public @NotNull String getDriverName() {
    // The same fixed name is returned for every instance, whatever executable was given.
    return "GDB";
  }

  @Override
  public @NotNull DebuggerDriver createDriver(@NotNull DebuggerDriver.Handler handler, @NotNull ArchitectureType architectureType) {
    // The architecture type is not passed on; the new driver receives only the handler and this
    // configuration.
    return new GDBDriver(handler, this);
  }
}
