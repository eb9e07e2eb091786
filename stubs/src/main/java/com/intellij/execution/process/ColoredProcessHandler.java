// Stand-in for the host platform's ColoredProcessHandler: reads ANSI color escapes out of the output, so listeners get
// plain text.
package com.intellij.execution.process;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;

import java.util.regex.Pattern;

public class ColoredProcessHandler extends OSProcessHandler {
  private static final Pattern ANSI_ESCAPE = Pattern.compile("\u001B\\[[0-9;?]*[A-Za-z]");

  public ColoredProcessHandler(@NotNull GeneralCommandLine commandLine) throws ExecutionException {
    super(commandLine);
  }

  @Override
  public void notifyTextAvailable(@NotNull String text, @NotNull Key outputType) {
    super.notifyTextAvailable(ANSI_ESCAPE.matcher(text).replaceAll(""), outputType);
  }
}
