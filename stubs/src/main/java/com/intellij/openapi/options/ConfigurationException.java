// Stand-in for the host platform's ConfigurationException: settings that cannot be applied or used.
package com.intellij.openapi.options;

public class ConfigurationException extends Exception {
  public ConfigurationException(String message) {
    super(message);
  }

  public void setQuickFix(Runnable quickFix) {
  }
}
