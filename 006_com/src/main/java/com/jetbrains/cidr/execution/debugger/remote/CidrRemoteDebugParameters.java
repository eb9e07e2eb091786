package com.jetbrains.cidr.execution.debugger.remote;

import org.jetbrains.annotations.NotNull;

/**
 * How to debug a program on another machine (a gdbserver): the connection (tcp:HOST:PORT), this machine's copy of the
 * program (its symbols) and the folder its libraries are found under (the sysroot).
 */
public class CidrRemoteDebugParameters {
  private final String myRemoteCommand;
  private final String mySymbolFile;
  private final String mySysroot;

  public CidrRemoteDebugParameters(@NotNull String remoteCommand, @NotNull String symbolFile, @NotNull String sysroot) {
    myRemoteCommand = remoteCommand;
    mySymbolFile = symbolFile;
    mySysroot = sysroot;
  }

  public @NotNull String getRemoteCommand() { return myRemoteCommand; }
  public @NotNull String getSymbolFile() { return mySymbolFile; }
  public @NotNull String getSysroot() { return mySysroot; }
}
