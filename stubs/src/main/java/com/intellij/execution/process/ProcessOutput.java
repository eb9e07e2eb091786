// Stand-in for the host platform's ProcessOutput: the collected output and exit code of a process.
package com.intellij.execution.process;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class ProcessOutput {
  private final StringBuilder myStdout = new StringBuilder();
  private final StringBuilder myStderr = new StringBuilder();
  private int myExitCode;
  private boolean myTimeout;

  public ProcessOutput() {
  }

  public ProcessOutput(int exitCode) {
    myExitCode = exitCode;
  }

  public synchronized void appendStdout(String text) {
    myStdout.append(text);
  }

  public synchronized void appendStderr(String text) {
    myStderr.append(text);
  }

  public synchronized @NotNull String getStdout() {
    return myStdout.toString();
  }

  public synchronized @NotNull String getStderr() {
    return myStderr.toString();
  }

  public @NotNull List<String> getStdoutLines() {
    return getStdout().lines().toList();
  }

  public @NotNull List<String> getStderrLines() {
    return getStderr().lines().toList();
  }

  public int getExitCode() {
    return myExitCode;
  }

  public void setExitCode(int exitCode) {
    myExitCode = exitCode;
  }

  public boolean isTimeout() {
    return myTimeout;
  }

  public void setTimeout() {
    myTimeout = true;
  }
}
