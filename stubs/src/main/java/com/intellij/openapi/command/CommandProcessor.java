// Stand-in for the host platform's CommandProcessor: runs a named command (the name is current while it runs; what it
// puts into the files' trees is laid out when it ends, PostprocessReformattingAspect).
package com.intellij.openapi.command;

import com.intellij.openapi.project.Project;
import com.intellij.psi.impl.source.PostprocessReformattingAspect;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CommandProcessor {
  private static final CommandProcessor INSTANCE = new CommandProcessor();
  private final ThreadLocal<String> myCurrentName = new ThreadLocal<>();

  public static @NotNull CommandProcessor getInstance() {
    return INSTANCE;
  }

  public void executeCommand(@Nullable Project project, @NotNull Runnable runnable, @Nullable String name, @Nullable Object groupId) {
    String outer = myCurrentName.get();
    myCurrentName.set(name);
    try {
      PostprocessReformattingAspect.runCommand(runnable);
    }
    finally {
      myCurrentName.set(outer);
    }
  }

  /** The name of the command running on this thread, null outside a command. */
  public @Nullable String getCurrentCommandName() {
    return myCurrentName.get();
  }
}
