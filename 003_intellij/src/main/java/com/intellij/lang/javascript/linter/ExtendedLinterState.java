/*
 * Pairs a linter's on/off flag with its settings as one immutable value. Two instances are equal
 * only when both the flag and the settings are equal, so equality depends on the settings type's
 * own equals.
 */
package com.intellij.lang.javascript.linter;

import org.jetbrains.annotations.NotNull;

/**
 * A linter's settings with whether the linter is on.
 */
public final class ExtendedLinterState<T extends JSLinterState> {
  private final boolean myEnabled;
  private final T myState;

  /**
   * Private, so instances are built only through create.
   */
  private ExtendedLinterState(boolean enabled, @NotNull T state) {
    myEnabled = enabled;
    myState = state;
  }

  @NotNull
  public static <T extends JSLinterState> ExtendedLinterState<T> create(boolean enabled, @NotNull T state) {
    return new ExtendedLinterState<T>(enabled, state);
  }

  public boolean isEnabled() {
    return myEnabled;
  }

  @NotNull
  public T getState() {
    return myState;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof ExtendedLinterState)) return false;
    ExtendedLinterState<?> that = (ExtendedLinterState<?>)o;
    return myEnabled == that.myEnabled && myState.equals(that.myState);
  }

  @Override
  public int hashCode() {
    // The flag adds 0 or 31 to the settings' hash; for example, enabled settings hashing to 5 give
    // 36. This uses the same two fields as equals, so equal values hash alike.
    return 31 * (myEnabled ? 1 : 0) + myState.hashCode();
  }

  @Override
  public String toString() {
    return (myEnabled ? "enabled " : "disabled ") + myState;
  }
}
