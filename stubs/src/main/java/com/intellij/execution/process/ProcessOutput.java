// Stand-in for the host platform's ProcessOutput: the collected output and exit code of a process.
package com.intellij.execution.process;

import org.jetbrains.annotations.NotNull;

public class ProcessOutput {
  private final StringBuilder myStdout = new StringBuilder();
  private final StringBuilder myStderr = new StringBuilder();
  private int myExitCode;
  private boolean myTimeout;

  public ProcessOutput() {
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
