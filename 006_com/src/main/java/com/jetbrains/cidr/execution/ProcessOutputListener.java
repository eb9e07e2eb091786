package com.jetbrains.cidr.execution;

import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessListener;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;

/**
 * Collects all the output of a process: its standard output and error, as they come (not what the host adds, such as
 * the command line).
 */
public class ProcessOutputListener implements ProcessListener {
  private final StringBuilder myOutput = new StringBuilder();

  @Override
  public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
    if (outputType == ProcessOutputTypes.SYSTEM) return;
    synchronized (myOutput) {
      myOutput.append(event.getText());
    }
  }

  public @NotNull String getAllOutput() {
    synchronized (myOutput) {
      return myOutput.toString();
    }
  }
}
