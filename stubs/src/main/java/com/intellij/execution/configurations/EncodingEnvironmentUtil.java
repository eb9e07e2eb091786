// Stand-in for the host platform's EncodingEnvironmentUtil: on macOS sets LC_CTYPE so a child process prints UTF-8.
package com.intellij.execution.configurations;

import org.jetbrains.annotations.NotNull;

public final class EncodingEnvironmentUtil {
  private EncodingEnvironmentUtil() {
  }

  public static void setLocaleEnvironmentIfMac(@NotNull GeneralCommandLine commandLine) {
    if (System.getProperty("os.name", "").toLowerCase().startsWith("mac") && !commandLine.getEnvironment().containsKey("LC_CTYPE")) {
      commandLine.getEnvironment().put("LC_CTYPE", "UTF-8");
    }
  }
}
