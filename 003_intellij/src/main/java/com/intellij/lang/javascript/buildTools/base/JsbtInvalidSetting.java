/*
 * An immutable record of one setting's name, its rejected value and the message saying why, all
 * non-null.
 */
package com.intellij.lang.javascript.buildTools.base;

import org.jetbrains.annotations.NotNull;

/**
 * A task-listing setting whose value cannot be used, with what is wrong with it.
 */
public class JsbtInvalidSetting {
  private final String myName;
  private final String myValue;
  private final String myErrorMessage;

  public JsbtInvalidSetting(@NotNull String name, @NotNull String value, @NotNull String errorMessage) {
    myName = name;
    myValue = value;
    myErrorMessage = errorMessage;
  }

  @NotNull
  public String getName() {
    return myName;
  }

  @NotNull
  public String getValue() {
    return myValue;
  }

  @NotNull
  public String getErrorMessage() {
    return myErrorMessage;
  }

  @Override
  public String toString() {
    // For name "package", value "/tmp/x" and message "not found", this gives package '/tmp/x': not
    // found.
    return myName + " '" + myValue + "': " + myErrorMessage;
  }
}
