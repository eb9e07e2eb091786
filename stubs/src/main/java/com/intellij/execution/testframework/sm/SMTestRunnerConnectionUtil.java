// Stand-in for the host platform's SMTestRunnerConnectionUtil: makes the test console of a run and attaches it to the
// run's process.
package com.intellij.execution.testframework.sm;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.testframework.TestConsoleProperties;
import com.intellij.execution.testframework.sm.runner.SMTRunnerConsoleProperties;
import com.intellij.execution.testframework.sm.runner.ui.SMTRunnerConsoleView;
import com.intellij.execution.ui.ConsoleView;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SMTestRunnerConnectionUtil {
  private SMTestRunnerConnectionUtil() {
  }

  public static @NotNull ConsoleView createAndAttachConsole(@NotNull String testFrameworkName, @NotNull ProcessHandler processHandler,
                                                            @NotNull TestConsoleProperties consoleProperties,
                                                            @Nullable ExecutionEnvironment environment) {
    ConsoleView console = createConsole(testFrameworkName, consoleProperties);
    console.attachToProcess(processHandler);
    return console;
  }

  public static @NotNull ConsoleView createConsole(@NotNull String testFrameworkName, @NotNull TestConsoleProperties consoleProperties) {
    // Properties that are not SMTRunnerConsoleProperties fail this cast with a ClassCastException,
    // while the platform's console view accepts any TestConsoleProperties.
    return new SMTRunnerConsoleView((SMTRunnerConsoleProperties)consoleProperties, testFrameworkName);
  }
}
