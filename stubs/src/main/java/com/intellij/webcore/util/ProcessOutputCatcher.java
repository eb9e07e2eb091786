// Stand-in for the host's web-core ProcessOutputCatcher: collects a process's output and waits for its end in steps.
package com.intellij.webcore.util;

import com.intellij.execution.process.BaseOSProcessHandler;
import com.intellij.execution.process.CapturingProcessAdapter;
import com.intellij.execution.process.ProcessOutput;
import org.jetbrains.annotations.NotNull;

public class ProcessOutputCatcher {
  private final BaseOSProcessHandler myProcessHandler;
  private final ProcessOutput myOutput = new ProcessOutput();

  public ProcessOutputCatcher(@NotNull BaseOSProcessHandler processHandler) {
    myProcessHandler = processHandler;
    processHandler.addProcessListener(new CapturingProcessAdapter(myOutput));
  }

  public void startNotify() {
    myProcessHandler.startNotify();
  }

  public @NotNull ProcessOutput getOutput() {
    return myOutput;
  }

  /** Waits at most timeoutMillis for the process to end; true once it has ended. */
  public boolean run(long timeoutMillis) {
    return myProcessHandler.waitFor(timeoutMillis);
  }

  public void terminateAndWait() {
    myProcessHandler.destroyProcess();
    if (!myProcessHandler.waitFor(5000)) {
      myProcessHandler.getProcess().destroyForcibly();
      myProcessHandler.waitFor(5000);
    }
  }
}
