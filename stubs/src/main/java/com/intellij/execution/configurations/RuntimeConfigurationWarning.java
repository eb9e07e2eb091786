// Stand-in for the host platform's RuntimeConfigurationWarning: a problem that does not stop a run.
package com.intellij.execution.configurations;

public class RuntimeConfigurationWarning extends RuntimeConfigurationException {
  public RuntimeConfigurationWarning(String message) {
    super(message);
  }
}
