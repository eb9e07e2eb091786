// Stand-in for the host platform's OSProcessHandler: starts a command line (or takes a started process) and reports its
// output.
package com.intellij.execution.process;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OSProcessHandler extends BaseOSProcessHandler {
  public OSProcessHandler(@NotNull GeneralCommandLine commandLine) throws ExecutionException {
    super(commandLine.createProcess(), commandLine.getCommandLineString(), commandLine.getCharset());
  }

  public OSProcessHandler(@NotNull Process process, @Nullable String commandLine) {
    super(process, commandLine, null);
  }

  public OSProcessHandler(@NotNull Process process, @Nullable String commandLine, @Nullable java.nio.charset.Charset charset) {
    super(process, commandLine, charset);
  }

  /** Whether the system can kill the process (a live one can). */
  public static boolean processCanBeKilledByOS(@NotNull Process process) {
    return process.isAlive();
  }
}
