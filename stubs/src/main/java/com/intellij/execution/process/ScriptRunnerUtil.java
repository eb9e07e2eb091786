// Stand-in for the host platform's ScriptRunnerUtil: runs a command line and collects its output.
package com.intellij.execution.process;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;

public final class ScriptRunnerUtil {
  public static final Condition<Key> STDOUT_OUTPUT_KEY_FILTER = key -> ProcessOutputTypes.STDOUT.equals(key);
  public static final Condition<Key> STDERR_OUTPUT_KEY_FILTER = key -> ProcessOutputTypes.STDERR.equals(key);
  private static final long DEFAULT_TIMEOUT = 30 * 1000;

  private ScriptRunnerUtil() {
  }

  /** The standard output of the command line, after it ends. */
  public static @NotNull String getProcessOutput(@NotNull GeneralCommandLine commandLine) throws ExecutionException {
    return getProcessOutput(commandLine, STDOUT_OUTPUT_KEY_FILTER, DEFAULT_TIMEOUT);
  }

  public static @NotNull String getProcessOutput(@NotNull GeneralCommandLine commandLine, @NotNull Condition<Key> outputTypeFilter,
                                                 long timeout) throws ExecutionException {
    OSProcessHandler handler = new OSProcessHandler(commandLine);
    StringBuilder output = new StringBuilder();
    handler.addProcessListener(new ProcessAdapter() {
      @Override
      public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
        if (outputTypeFilter.value(outputType)) {
          synchronized (output) {
            output.append(event.getText());
          }
        }
      }
    });
    handler.startNotify();
    if (!handler.waitFor(timeout)) {
      handler.destroyProcess();
      throw new ExecutionException(com.intellij.execution.ExecutionBundle.message("script.execution.timeout", String.valueOf(timeout / 1000)));
    }
    synchronized (output) {
      return output.toString();
    }
  }
}
