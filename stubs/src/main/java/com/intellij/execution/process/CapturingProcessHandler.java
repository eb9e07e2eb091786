// Stand-in for the host platform's CapturingProcessHandler: runs a process to its end and gives what it printed.
package com.intellij.execution.process;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import org.jetbrains.annotations.NotNull;

public class CapturingProcessHandler extends OSProcessHandler {
  private final ProcessOutput myOutput = new ProcessOutput();

  public CapturingProcessHandler(@NotNull GeneralCommandLine commandLine) throws ExecutionException {
    super(commandLine);
    addProcessListener(new CapturingProcessAdapter(myOutput));
  }

  public @NotNull ProcessOutput runProcess() {
    startNotify();
    waitFor();
    return myOutput;
  }

  /** Waits at most timeoutInMilliseconds; a process still running then is destroyed and the output marked as timed out. */
  public @NotNull ProcessOutput runProcess(int timeoutInMilliseconds) {
    startNotify();
    if (!waitFor(timeoutInMilliseconds)) {
      destroyProcess();
      myOutput.setTimeout();
      waitFor(1000);
    }
    return myOutput;
  }
}
