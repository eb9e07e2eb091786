// Stand-in for the host platform's ExecutionBundle: the execution messages the parts ask for, with texts of its own.
package com.intellij.execution;

import java.text.MessageFormat;
import java.util.Map;

public final class ExecutionBundle {
  private static final Map<String, String> MESSAGES = Map.of(
    "script.execution.timeout", "Script execution timed out after {0} seconds",
    "run.configuration.error.no.configuration.specified", "No configuration specified");

  private ExecutionBundle() {
  }

  public static String message(String key, Object... params) {
    String pattern = MESSAGES.get(key);
    return pattern == null ? key : MessageFormat.format(pattern, params);
  }
}
