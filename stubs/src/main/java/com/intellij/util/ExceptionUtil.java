// Stand-in for the host platform's ExceptionUtil: the root cause of an exception and the stack trace a user is shown.
package com.intellij.util;

import com.intellij.openapi.diagnostic.Logger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionUtil {
  private ExceptionUtil() {
  }

  /** Throws the throwable as it is (an unchecked exception or error), else wrapped in a RuntimeException. */
  public static void rethrow(@NotNull Throwable t) {
    if (t instanceof RuntimeException) throw (RuntimeException)t;
    if (t instanceof Error) throw (Error)t;
    throw new RuntimeException(t);
  }

  public static @NotNull Throwable getRootCause(@NotNull Throwable e) {
    Throwable t = e;
    while (t.getCause() != null && t.getCause() != t) t = t.getCause();
    return t;
  }

  /** The messages of the exception and its causes, one a line; the whole stack trace is logged as debug output. */
  public static @NotNull String getUserStackTrace(@Nullable Throwable t, @NotNull Logger logger) {
    if (t == null) return "";
    StringWriter trace = new StringWriter();
    t.printStackTrace(new PrintWriter(trace));
    logger.debug(trace.toString());
    StringBuilder sb = new StringBuilder();
    for (Throwable c = t; c != null; c = c.getCause() == c ? null : c.getCause()) {
      if (sb.length() > 0) sb.append('\n');
      sb.append(c.getClass().getName()).append(": ").append(c.getMessage());
    }
    return sb.toString();
  }

  /** Whether the exception or one of its causes is of the class. */
  public static boolean causedBy(@Nullable Throwable e, @NotNull Class<?> aClass) {
    for (Throwable t = e; t != null; t = t.getCause() == t ? null : t.getCause()) {
      if (aClass.isInstance(t)) return true;
    }
    return false;
  }
}
