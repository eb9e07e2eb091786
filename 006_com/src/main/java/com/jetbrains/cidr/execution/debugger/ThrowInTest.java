package com.jetbrains.cidr.execution.debugger;

import com.intellij.execution.ExecutionException;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolder;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerCommandException;
import org.jetbrains.annotations.NotNull;

/**
 * Makes the debugger's work on an object (a debug process, a frame) fail from now on, as a test asks: with an error for
 * the user (a DebuggerCommandException, "user exception") or with an unexpected one (an ExecutionException).
 */
public final class ThrowInTest {
  private ThrowInTest() {
  }

  /** The holder is a UserDataHolder (the flag is kept in its data). */
  public static void throwOn(@NotNull Object holder, @NotNull Key<Boolean> key, boolean userException) {
    ((UserDataHolder)holder).putUserData(key, userException);
  }

  /** Throws as the test asked, if it did. */
  public static void check(@NotNull UserDataHolder holder, @NotNull Key<Boolean> key) throws DebuggerCommandException, ExecutionException {
    Boolean userException = holder.getUserData(key);
    if (userException == null) return;
    if (userException) throw new DebuggerCommandException("user exception");
    throw new ExecutionException("exception thrown in test");
  }
}
