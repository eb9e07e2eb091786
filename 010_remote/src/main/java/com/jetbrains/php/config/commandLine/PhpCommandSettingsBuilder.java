/*
 * Builds a PhpCommandSettings for one interpreter and can seed it with the debugger options. The
 * static create takes the interpreter from the project's configuration. A project with no
 * interpreter still gets a command, which fails only when createGeneralCommandLine is called.
 */
package com.jetbrains.php.config.commandLine;

import com.intellij.openapi.project.Project;
import com.jetbrains.php.config.PhpProjectConfigurationFacade;
import com.jetbrains.php.config.interpreters.PhpInterpreter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Makes the command of a project's interpreter (a command without an interpreter when the project has none, which fails
 * only when it is started).
 */
public class PhpCommandSettingsBuilder {
  /**
   * These are added in this order as interpreter options, so in the final command line they come
   * after any -c php.ini pair and before options imported into the command afterwards.
   */
  static final String[] DEBUGGER_OPTIONS = {"-dxdebug.mode=debug", "-dxdebug.start_with_request=yes"};

  private final PhpInterpreter myInterpreter;
  private boolean myDebuggerOptions;

  public PhpCommandSettingsBuilder(@Nullable PhpInterpreter interpreter) {
    myInterpreter = interpreter;
  }

  @NotNull
  public static PhpCommandSettings create(@NotNull Project project, boolean withDebuggerOptions) {
    return new PhpCommandSettingsBuilder(PhpProjectConfigurationFacade.getInstance(project).getInterpreter())
      .withDebuggerOptions(withDebuggerOptions).build();
  }

  @NotNull
  public PhpCommandSettingsBuilder withDebuggerOptions(boolean debuggerOptions) {
    myDebuggerOptions = debuggerOptions;
    return this;
  }

  @NotNull
  public PhpCommandSettings build() {
    PhpCommandSettings command = new PhpCommandSettings(myInterpreter);
    if (myDebuggerOptions) {
      for (String option : DEBUGGER_OPTIONS) {
        command.addInterpreterOption(option);
      }
    }
    return command;
  }
}
