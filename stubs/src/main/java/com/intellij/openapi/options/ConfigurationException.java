// Stand-in for the host platform's ConfigurationException: settings that cannot be applied or used.
package com.intellij.openapi.options;

public class ConfigurationException extends Exception {
  private Runnable myQuickFix;

  public ConfigurationException(String message) {
    super(message);
  }

  public ConfigurationException(String message, String title) {
    super(message);
  }

  public void setQuickFix(Runnable quickFix) {
    myQuickFix = quickFix;
  }

  public Runnable getQuickFix() {
    return myQuickFix;
  }
}
