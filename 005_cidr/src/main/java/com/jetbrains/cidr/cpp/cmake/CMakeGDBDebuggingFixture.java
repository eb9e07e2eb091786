/*
 * Debugs the programs of a CMake test project with GDB. The driver runs the gdb command, remote
 * sessions use the first gdbserver found on the PATH, and the architecture is this machine's.
 * Objective-C debugging is reported as unsupported, and the debug profile is a new GDB profile
 * named gdb.
 */
package com.jetbrains.cidr.cpp.cmake;

import com.intellij.cidr.debugger.profiles.GdbDebugProfileState;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.BaseState;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebugSessionListener;
import com.jetbrains.cidr.ArchitectureType;
import com.jetbrains.cidr.execution.debugger.CidrDebugProcess;
import com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture;
import com.jetbrains.cidr.execution.debugger.DebuggerDriverKind;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriverConfiguration;
import com.jetbrains.cidr.execution.debugger.backend.gdb.GDBDriverConfiguration;
import com.jetbrains.cidr.execution.debugger.remote.CidrRemoteDebugParameters;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.function.Function;

/**
 * The debugging fixture of a CMake test project with GDB (gdb and gdbserver from the PATH): a debug profile of GDB is
 * the project's; the program is built with GCC for this machine, without an Objective-C runtime.
 */
public class CMakeGDBDebuggingFixture extends CidrDebuggingFixture<CMakeExecutionFixture> {
  public CMakeGDBDebuggingFixture(@NotNull CMakeExecutionFixture executionFixture) {
    super(DebuggerDriverKind.GDB, executionFixture);
  }

  @Override
  public @NotNull DebuggerDriverConfiguration createDriverConfiguration(@Nullable Function<GeneralCommandLine, GeneralCommandLine> configurator) {
    // The configurator is handed to the driver configuration as it is; the remote session below
    // passes null.
    return new GDBDriverConfiguration("gdb", configurator);
  }

  @Override
  public @NotNull ArchitectureType getArchitectureType() {
    return ArchitectureType.forThisMachine();
  }

  @Override
  public @NotNull File getGdbserverExecutable() {
    // PATH entries are tried in order and the first executable gdbserver wins; if none is found,
    // setup ends with IllegalStateException.
    for (String dir : System.getenv("PATH").split(File.pathSeparator)) {
      File gdbserver = new File(dir, "gdbserver");
      if (gdbserver.canExecute()) return gdbserver;
    }
    throw new IllegalStateException("no gdbserver on the PATH");
  }

  @Override
  public boolean isOCDebuggingSupported() {
    return false;
  }

  @Override
  public @Nullable Pair<String, BaseState> getDebugProfileInfo(@NotNull Disposable parentDisposable) {
    // Each call makes a new profile state, so no settings carry over between calls.
    return Pair.create("gdb", new GdbDebugProfileState());
  }

  @Override
  protected @NotNull XDebugSession doConnectRemoteDebugSession(Project project, CidrRemoteDebugParameters params, XDebugSessionListener... listeners)
    throws ExecutionException {
    // The remote command from the parameters starts the session, with a GDB driver configuration
    // that has no configurator and a remote launch built from the same parameters.
    return CidrDebugProcess.startSession(project, params.getRemoteCommand(), createDriverConfiguration(null), CidrDebugProcess.remote(params), listeners);
  }
}
