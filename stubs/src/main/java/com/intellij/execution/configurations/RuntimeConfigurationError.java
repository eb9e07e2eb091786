// Stand-in for the host platform's RuntimeConfigurationError: an error that stops a run, with a fix where one is known.
package com.intellij.execution.configurations;

public class RuntimeConfigurationError extends RuntimeConfigurationException {
  public RuntimeConfigurationError(String message) {
    super(message);
  }

  public RuntimeConfigurationError(String message, Runnable quickFix) {
    super(message);
    setQuickFix(quickFix);
  }
}
