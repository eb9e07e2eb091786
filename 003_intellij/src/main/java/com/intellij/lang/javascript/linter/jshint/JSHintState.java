/*
 * Wraps the JSHint options state as the linter state, with equality, hashing and text all
 * delegated to those options.
 */
package com.intellij.lang.javascript.linter.jshint;

import com.intellij.lang.javascript.linter.JSLinterState;

import org.jetbrains.annotations.NotNull;

/**
 * JSHint's settings: the options it runs with.
 */
public final class JSHintState implements JSLinterState {
  @NotNull private final JSHintOptionsState myOptionsState;

  public JSHintState(@NotNull JSHintOptionsState optionsState) {
    myOptionsState = optionsState;
  }

  @NotNull
  public JSHintOptionsState getOptionsState() {
    return myOptionsState;
  }

  @Override
  public boolean equals(Object o) {
    // Equal exactly when the wrapped option states are equal.
    return this == o || o instanceof JSHintState && myOptionsState.equals(((JSHintState)o).myOptionsState);
  }

  @Override
  public int hashCode() {
    return myOptionsState.hashCode();
  }

  @Override
  public String toString() {
    return "JSHint " + myOptionsState;
  }
}
