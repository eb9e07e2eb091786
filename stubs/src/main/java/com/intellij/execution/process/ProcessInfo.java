// Stand-in for the host platform's ProcessInfo: a process of the machine (its id, command line and executable).
package com.intellij.execution.process;

import org.jetbrains.annotations.NotNull;

public class ProcessInfo {
  private final int myPid;
  private final String myCommandLine;
  private final String myExecutableName;
  private final String myArgs;

  public ProcessInfo(int pid, @NotNull String commandLine, @NotNull String executableName, @NotNull String args) {
    myPid = pid;
    myCommandLine = commandLine;
    myExecutableName = executableName;
    myArgs = args;
  }

  public int getPid() {
    return myPid;
  }

  public @NotNull String getCommandLine() {
    return myCommandLine;
  }

  public @NotNull String getExecutableName() {
    return myExecutableName;
  }

  public @NotNull String getArgs() {
    return myArgs;
  }

  @Override
  public String toString() {
    return myPid + " " + myCommandLine;
  }
}
