// Stand-in for the file watchers plug-in's FwOutputSettings: what is done with a watcher's output (show the console
// always, on errors, ...).
package com.intellij.plugins.watcher.problems;

public class FwOutputSettings {
  private final boolean myShowConsoleAlways;
  private final boolean myShowConsoleOnStdErr;
  private final boolean myShowConsoleOnError;

  public FwOutputSettings(boolean showConsoleAlways, boolean showConsoleOnStdErr, boolean showConsoleOnError) {
    myShowConsoleAlways = showConsoleAlways;
    myShowConsoleOnStdErr = showConsoleOnStdErr;
    myShowConsoleOnError = showConsoleOnError;
  }

  public boolean isShowConsoleAlways() {
    return myShowConsoleAlways;
  }

  public boolean isShowConsoleOnStdErr() {
    return myShowConsoleOnStdErr;
  }

  public boolean isShowConsoleOnError() {
    return myShowConsoleOnError;
  }
}
