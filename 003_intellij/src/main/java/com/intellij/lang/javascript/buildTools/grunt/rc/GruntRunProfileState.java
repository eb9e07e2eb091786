/*
 * Runs a Grunt build by starting the Node.js interpreter on the Grunt CLI script, and shows its
 * output in a console. The two public entry points both go through the private execute, using -1
 * to mean no debugging. That method builds the command line from the shared run settings and the
 * per-machine non-shared settings, starts the process, and adds a listener when a watch task is
 * requested. Outside debug mode it also builds a filtered console and folds the long printed
 * command line into a short "grunt ..." form.
 */
package com.intellij.lang.javascript.buildTools.grunt.rc;

import com.intellij.execution.DefaultExecutionResult;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.ParametersList;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.filters.TextConsoleBuilderImpl;
import com.intellij.execution.process.BaseOSProcessHandler;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessTerminatedListener;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.javascript.nodejs.NodeConsoleAdditionalFilter;
import com.intellij.javascript.nodejs.NodeStackTraceFilter;
import com.intellij.javascript.nodejs.debug.NodeLocalDebugRunProfileState;
import com.intellij.lang.javascript.buildTools.TypeScriptErrorConsoleFilter;
import com.intellij.lang.javascript.buildTools.base.JsbtUtil;
import com.intellij.lang.javascript.buildTools.grunt.GruntTaskStructureUtil;
import com.intellij.lang.javascript.buildTools.grunt.execution.GruntWatchTaskListener;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.CharsetToolkit;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.execution.ParametersListUtil;
import com.intellij.webcore.util.CommandLineUtil;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.io.LocalFileFinder;

public class GruntRunProfileState implements RunProfileState, NodeLocalDebugRunProfileState {

  /**
   * These flags go both into the real command line and into the folded text, so both show the same
   * options.
   */
  private static final String CLI_FORCE = "--force";
  private static final String CLI_VERBOSE = "--verbose";

  private final ExecutionEnvironment myEnvironment;
  private final GruntRunSettings myRunSettings;
  private final GruntNonSharedSettings myNonSharedSettings;

  public GruntRunProfileState(@NotNull ExecutionEnvironment environment, @NotNull GruntRunSettings runSettings,
                              @NotNull GruntNonSharedSettings nonSharedSettings) {
    myEnvironment = environment;
    myRunSettings = runSettings;
    myNonSharedSettings = nonSharedSettings;
  }

  @NotNull
  public GruntRunSettings getRunSettings() {
    return myRunSettings;
  }

  @Nullable
  @Override
  public ExecutionResult execute(Executor executor, @NotNull ProgramRunner runner) throws ExecutionException {
    return execute(-1);
  }

  @Nullable
  @Override
  public ExecutionResult executeWithDebugPort(int debugPort) throws ExecutionException {
    return execute(debugPort);
  }

  @Nullable
  private ExecutionResult execute(int debugPort) throws ExecutionException {
    ProcessHandler processHandler = startProcess(debugPort);
    ProcessTerminatedListener.attach(processHandler);
    installWatchHandler(processHandler);

    // in debug mode no console is created here
    ConsoleView console;
    // Only exactly -1 skips the console, while createCommandLine adds the debug flag only for
    // ports above zero. For example, a port of 0 gets a console but no debug flag.
    if (debugPort != -1) {
      console = null;
    } else {
      console = createConsole();
      // The console is attached before folding, so the command line printed at start lands in this
      // console where the fold can match it.
      console.attachToProcess(processHandler);
      foldCommandLine(console, processHandler);
    }
    return new DefaultExecutionResult(console, processHandler);
  }

  /**
   * Only the first task named "watch" or starting with "watch:" gets a listener. For tasks [build,
   * watch:css, watch] that is "watch:css". A task named "watchify" matches neither test.
   */
  private void installWatchHandler(@NotNull ProcessHandler processHandler) {
    String watchTaskName = null;
    for (String taskName : myRunSettings.getTasks()) {
      if ("watch".equals(taskName) || taskName.startsWith("watch:")) {
        watchTaskName = taskName;
        break;
      }
    }
    if (watchTaskName != null) {
      processHandler.addProcessListener(new GruntWatchTaskListener(myEnvironment.getProject(), watchTaskName));
    }
  }

  @NotNull
  private ConsoleView createConsole() {
    TextConsoleBuilderImpl builder = new TextConsoleBuilderImpl(myEnvironment.getProject());
    // The predefined filters are turned off, and the console gets only the Node stack-trace, the
    // additional Node, and the TypeScript filters.
    builder.setUsePredefinedMessageFilter(false);
    builder.addFilter(new NodeStackTraceFilter(myEnvironment.getProject()));
    builder.addFilter(new NodeConsoleAdditionalFilter(myEnvironment.getProject()));
    builder.addFilter(createTypeScriptFilter());
    return builder.getConsole();
  }

  @NotNull
  private TypeScriptErrorConsoleFilter createTypeScriptFilter() {
    TypeScriptErrorConsoleFilter filter = new TypeScriptErrorConsoleFilter(myEnvironment.getProject());
    VirtualFile gruntfile = LocalFileFinder.findFile(myRunSettings.getGruntfilePath());
    // If the Gruntfile cannot be found or is no longer valid, no base directory is set on the
    // filter.
    if (gruntfile != null && gruntfile.isValid()) {
      filter.setBaseDir(gruntfile.getParent());
    }
    return filter;
  }

  @NotNull
  private ProcessHandler startProcess(int debugPort) throws ExecutionException {
    final GeneralCommandLine commandLine = createCommandLine(debugPort);
    return JsbtUtil.createProcessHandlerWithBeepSupport(commandLine);
  }

  @NotNull
  private GeneralCommandLine createCommandLine(int debugPort) {

    // The argument order matters: interpreter, debug flag, Node options, Grunt CLI script, then
    // Grunt's own arguments. Anything after the script path goes to Grunt rather than to Node.
    GeneralCommandLine commandLine = new GeneralCommandLine();

    commandLine.withCharset(CharsetToolkit.UTF8_CHARSET);
    CommandLineUtil.configureEnvironment(commandLine, myRunSettings.isPassParentEnvVars(), myRunSettings.getEnvVars());
    // The working directory is the folder that holds the Gruntfile.
    CommandLineUtil.setWorkingDirectory(commandLine, new File(myRunSettings.getGruntfilePath()).getParentFile(), false);
    commandLine.setExePath(myNonSharedSettings.getNodeInterpreterPath());

    if (debugPort > 0) {
      // For example, port 5858 adds "--debug-brk=5858".
      commandLine.addParameters("--debug-brk=" + debugPort);
    }

    // Options are trimmed, and a blank string adds nothing. "--harmony --max-old-space-size=4096"
    // is parsed into two separate parameters.
    String nodeOptions = myRunSettings.getNodeOptions().trim();
    if (StringUtil.isNotEmpty(nodeOptions)) {
      commandLine.addParameters(ParametersList.parse(nodeOptions));
    }

    commandLine.addParameter(GruntTaskStructureUtil.getGruntCliMainFilePath(myNonSharedSettings.getGruntCliPackageDirPath()));

    commandLine.addParameter("--gruntfile");
    // The path is converted to the platform's separators before it is passed to Grunt.
    commandLine.addParameter(FileUtil.toSystemDependentName(myRunSettings.getGruntfilePath()));

    if (myRunSettings.isForceExecution()) {
      commandLine.addParameter(CLI_FORCE);
    }

    if (myRunSettings.isVerboseMode()) {
      commandLine.addParameter(CLI_VERBOSE);
    }

    // Tasks come last, in their configured order.
    commandLine.addParameters(myRunSettings.getTasks());
    return commandLine;
  }

  @Override
  public void foldCommandLine(@NotNull final ConsoleView consoleView, @NotNull final ProcessHandler processHandler) {

    BaseOSProcessHandler osProcessHandler = ObjectUtils.tryCast(processHandler, BaseOSProcessHandler.class);
    if (osProcessHandler != null) {
      List<String> args = ContainerUtil.newArrayList("grunt");

      if (myRunSettings.isForceExecution()) {
        args.add(CLI_FORCE);
      }

      if (myRunSettings.isVerboseMode()) {
        args.add(CLI_VERBOSE);
      }

      args.addAll(myRunSettings.getTasks());
      doFoldCommandLine(consoleView, osProcessHandler, ParametersListUtil.join(args));
    }
  }

  private static void doFoldCommandLine(@NotNull final ConsoleView consoleView,
                                        @NotNull final BaseOSProcessHandler processHandler,
                                        @NotNull final String foldedCommandLineText) {

    // Without a known command line there is nothing to match, so nothing is folded.
    final String commandLine = processHandler.getCommandLine();
    if (commandLine != null) {
      // If start has already been notified, the text is folded at once at offset 0.
      if (processHandler.isStartNotified()) {
        JsbtUtil.foldMatchingTextAtOffset(consoleView, 0, commandLine, foldedCommandLineText);
      }
      else {
        // the command line is printed on start, so fold once the process has been started
        processHandler.addProcessListener(new ProcessAdapter() {
          public void startNotified(final ProcessEvent event) {
            // The listener removes itself before folding, so the fold runs only once.
            processHandler.removeProcessListener(this);
            JsbtUtil.foldMatchingTextAtOffset(consoleView, 0, commandLine, foldedCommandLineText);
          }
        });
      }
    }
  }

}
