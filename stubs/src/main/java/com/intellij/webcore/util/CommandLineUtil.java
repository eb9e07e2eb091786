// Stand-in for the host's web-core CommandLineUtil: sets a command line's environment and working folder.
package com.intellij.webcore.util;

import com.intellij.execution.configurations.GeneralCommandLine;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.Map;

public final class CommandLineUtil {
  private CommandLineUtil() {
  }

  public static void configureEnvironment(@NotNull GeneralCommandLine commandLine, boolean passParentEnvs,
                                          @Nullable Map<String, String> envs) {
    commandLine.setPassParentEnvironment(passParentEnvs);
    commandLine.withEnvironment(envs);
  }

  /** Sets the folder when it exists; with ensureExists a missing folder is left unset rather than failing the start. */
  public static void setWorkingDirectory(@NotNull GeneralCommandLine commandLine, @Nullable File workingDirectory, boolean ensureExists) {
    if (workingDirectory == null) return;
    if (!ensureExists || workingDirectory.isDirectory()) commandLine.setWorkDirectory(workingDirectory);
  }
}
