// Stand-in for the host platform's LoggedErrorProcessor (test framework): decides what happens to each error a Logger
// logs; executeWith puts another processor in place while a piece of work runs (errors of every thread go to it).
package com.intellij.testFramework;

import com.intellij.util.ThrowableRunnable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.EnumSet;
import java.util.Set;

public class LoggedErrorProcessor {
  private static final LoggedErrorProcessor DEFAULT = new LoggedErrorProcessor();
  private static volatile LoggedErrorProcessor ourInstance = DEFAULT;

  public enum Action {
    LOG, STDERR, RETHROW;

    public static final Set<Action> NONE = EnumSet.noneOf(Action.class);
    public static final Set<Action> ALL = EnumSet.allOf(Action.class);
  }

  public static @NotNull LoggedErrorProcessor getInstance() {
    return ourInstance;
  }

  public static <T extends Throwable> void executeWith(@NotNull LoggedErrorProcessor processor, @NotNull ThrowableRunnable<T> runnable) throws T {
    LoggedErrorProcessor previous = ourInstance;
    ourInstance = processor;
    try {
      runnable.run();
    }
    finally {
      ourInstance = previous;
    }
  }

  /** What to do with the error: by default it is written to the log. */
  public @NotNull Set<Action> processError(@NotNull String category, @NotNull String message, String @NotNull [] details, @Nullable Throwable t) {
    return EnumSet.of(Action.LOG);
  }
}
