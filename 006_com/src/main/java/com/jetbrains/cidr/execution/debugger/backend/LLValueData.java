package com.jetbrains.cidr.execution.debugger.backend;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The contents of a value: its text as the debugger gives it, the text shown for it, whether it may have children, and
 * a richer description (a string's text) where the debugger gives one.
 */
public record LLValueData(@NotNull String value, @NotNull String presentableValue, boolean mayHaveChildren, @Nullable String description) {
  public @NotNull String getValue() { return value; }
  public @NotNull String getPresentableValue() { return presentableValue; }
  public boolean mayHaveChildren() { return mayHaveChildren; }
  public @Nullable String getDescription() { return description; }

  public boolean isRichDescription() {
    return description != null;
  }
}
