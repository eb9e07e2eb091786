// Stand-in for the host platform's UnixProcessManager: sends a signal to a process (by the system's kill command).
package com.intellij.execution.process;

import java.io.IOException;

public final class UnixProcessManager {
  private UnixProcessManager() {
  }

  /** The exit code of kill: 0 when the signal was sent. */
  public static int sendSignal(int pid, int signal) {
    try {
      return new ProcessBuilder("kill", "-" + signal, String.valueOf(pid)).inheritIO().start().waitFor();
    }
    catch (IOException | InterruptedException e) {
      return -1;
    }
  }
}
