// Stand-in for the host platform's Logger: writes to standard error; errors go through the LoggedErrorProcessor.
package com.intellij.openapi.diagnostic;

import org.jetbrains.annotations.NotNull;

public class Logger {
  private final String myCategory;

  protected Logger(String category) {
    myCategory = category;
  }

  public static @NotNull Logger getInstance(@NotNull String category) {
    return new Logger(category);
  }

  public static @NotNull Logger getInstance(@NotNull Class<?> cl) {
    return new Logger("#" + cl.getName());
  }

  public boolean isDebugEnabled() {
    // Whether debug output is written depends only on the host.debug system property, read at each
    // call and the same for every category. In the platform, the logging configuration of each
    // category decides this.
    return Boolean.getBoolean("host.debug");
  }

  public void debug(String message) {
    if (isDebugEnabled()) log("DEBUG", message, null);
  }

  public void debug(Throwable t) {
    if (isDebugEnabled()) log("DEBUG", "", t);
  }

  public void debug(String message, Throwable t) {
    if (isDebugEnabled()) log("DEBUG", message, t);
  }

  public void info(String message) {
    log("INFO", message, null);
  }

  public void info(Throwable t) {
    log("INFO", "", t);
  }

  public void info(String message, Throwable t) {
    log("INFO", message, t);
  }

  public void warn(String message) {
    log("WARN", message, null);
  }

  public void warn(Throwable t) {
    log("WARN", "", t);
  }

  public void warn(String message, Throwable t) {
    log("WARN", message, t);
  }

  public void error(String message) {
    error(message, null, new String[0]);
  }

  public void error(Throwable t) {
    error("", t, new String[0]);
  }

  public void error(String message, Throwable t) {
    error(message, t, new String[0]);
  }

  public void error(String message, String... details) {
    error(message, null, details);
  }

  /** An error goes through the current LoggedErrorProcessor, which decides whether it is logged or rethrown. */
  private void error(String message, Throwable t, String[] details) {
    java.util.Set<com.intellij.testFramework.LoggedErrorProcessor.Action> actions =
      com.intellij.testFramework.LoggedErrorProcessor.getInstance().processError(myCategory, message == null ? "" : message, details, t);
    if (actions.contains(com.intellij.testFramework.LoggedErrorProcessor.Action.LOG) ||
        actions.contains(com.intellij.testFramework.LoggedErrorProcessor.Action.STDERR)) {
      log("ERROR", message + (details.length == 0 ? "" : " " + String.join("\n", details)), t);
    }
    if (actions.contains(com.intellij.testFramework.LoggedErrorProcessor.Action.RETHROW) && t != null) {
      throw t instanceof RuntimeException r ? r : new RuntimeException(t);
    }
  }

  public boolean assertTrue(boolean value, String message) {
    if (!value) error("Assertion failed: " + message);
    return value;
  }

  public boolean assertTrue(boolean value) {
    return assertTrue(value, "");
  }

  protected void log(String level, String message, Throwable t) {
    System.err.println(level + " [" + myCategory + "] " + message);
    if (t != null) t.printStackTrace();
  }
}
