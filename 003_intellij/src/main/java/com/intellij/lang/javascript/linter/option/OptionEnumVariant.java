/*
 * Pairs an enum option's stored value with a description; JSHintView's combo box shows the
 * description and keeps the value.
 */
package com.intellij.lang.javascript.linter.option;

import org.jetbrains.annotations.NotNull;

/**
 * One value an enum option takes, with its description.
 */
public class OptionEnumVariant {
  private final Object myValue;
  private final String myDescription;

  public OptionEnumVariant(@NotNull Object value, @NotNull String description) {
    myValue = value;
    myDescription = description;
  }

  @NotNull
  public Object getValue() {
    return myValue;
  }

  @NotNull
  public String getDescription() {
    return myDescription;
  }

  @Override
  public String toString() {
    // For example, value "x" with description "y" gives "x (y)".
    return myValue + " (" + myDescription + ")";
  }
}
