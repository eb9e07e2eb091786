package com.jetbrains.cidr.execution.debugger.backend;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.jetbrains.cidr.ArchitectureType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.function.Function;

/**
 * How to start the debugger process of a debug session: the debugger's executable and its command line (which a
 * configurator may change), the name of the debug process, and the driver that talks to it.
 */
public abstract class DebuggerDriverConfiguration {
  private final String myDebuggerExecutable;
  private final Function<GeneralCommandLine, GeneralCommandLine> myCommandLineConfigurator;
  private String myDebugProcessName = "debugger";

  protected DebuggerDriverConfiguration(@NotNull String debuggerExecutable) {
    this(debuggerExecutable, null);
  }

  protected DebuggerDriverConfiguration(@NotNull String debuggerExecutable,
                                        @Nullable Function<GeneralCommandLine, GeneralCommandLine> commandLineConfigurator) {
    myDebuggerExecutable = debuggerExecutable;
    myCommandLineConfigurator = commandLineConfigurator;
  }

  public @NotNull String getDebuggerExecutable() {
    return myDebuggerExecutable;
  }

  /** The debugger's name, as its console is titled. */
  public @NotNull String getDriverName() {
    return "Debugger";
  }

  public @NotNull String getDebugProcessName() {
    return myDebugProcessName;
  }

  public void setDebugProcessName(@NotNull String name) {
    myDebugProcessName = name;
  }

  /** Whether the debugger can attach to a running process of this machine. */
  public boolean isAttachSupported() {
    return true;
  }

  /** The command line that starts the debugger: the debugger with the arguments, as the configurator leaves it. */
  public @NotNull GeneralCommandLine createDriverCommandLine(String @NotNull ... arguments) {
    GeneralCommandLine commandLine = new GeneralCommandLine(myDebuggerExecutable);
    commandLine.addParameters(arguments);
    return myCommandLineConfigurator == null ? commandLine : myCommandLineConfigurator.apply(commandLine);
  }

  /** The driver of a new debugger process for the program's architecture, telling the handler of its events. */
  public abstract @NotNull DebuggerDriver createDriver(@NotNull DebuggerDriver.Handler handler, @NotNull ArchitectureType architectureType)
    throws ExecutionException;
}
