/*
 * Launches a gulp build as a Node.js process and returns its handler, with an output console when
 * not debugging. Both entry points funnel into one private execute, which builds the command line
 * from shared run settings and machine-local settings, starts a killable colored process and
 * attaches a termination listener. The console gets Node, gulp and TypeScript filters, with
 * TypeScript paths resolved against the gulpfile's directory. Folding then replaces the long node
 * command line echoed at console offset 0 with a short "gulp tasks args" text.
 */
package com.intellij.lang.javascript.buildTools.gulp.rc;

import com.intellij.execution.DefaultExecutionResult;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.EncodingEnvironmentUtil;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.ParametersList;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.filters.TextConsoleBuilderImpl;
import com.intellij.execution.process.BaseOSProcessHandler;
import com.intellij.execution.process.KillableColoredProcessHandler;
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
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.CharsetToolkit;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.execution.ParametersListUtil;
import com.intellij.webcore.util.CommandLineUtil;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.io.LocalFileFinder;

public class GulpRunProfileState implements RunProfileState, NodeLocalDebugRunProfileState {
  private final ExecutionEnvironment myEnvironment;
  /**
   * Shared settings: gulpfile path, tasks, arguments, node options and environment.
   */
  private final GulpRunSettings myRunSettings;
  /**
   * Machine-local settings: node interpreter path and gulp package directory.
   */
  private final GulpNonSharedSettings myNonSharedSettings;


  public GulpRunProfileState(@NotNull ExecutionEnvironment environment,
                             @NotNull GulpRunSettings runSettings,
                             @NotNull GulpNonSharedSettings nonSharedSettings) {
    myEnvironment = environment;
    myRunSettings = runSettings;
    myNonSharedSettings = nonSharedSettings;
  }


  @NotNull
  public GulpRunSettings getRunSettings() {
    return myRunSettings;
  }


  @Nullable
  @Override
  public ExecutionResult execute(Executor executor, @NotNull ProgramRunner runner) throws ExecutionException {
    // A port of -1 marks a plain run, so a console is created and no debug flag is added.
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

    // When a debug port is given the result carries a null console and only the process handler.
    ConsoleView console = debugPort != -1 ? null : createConsole();

    if (console != null) {
      console.attachToProcess(processHandler);
    }

    return new DefaultExecutionResult(console, processHandler);
  }


  @NotNull
  private ConsoleView createConsole() {
    TextConsoleBuilderImpl builder = new TextConsoleBuilderImpl(myEnvironment.getProject());
    // Predefined filters are turned off, so only the four filters added below apply.
    builder.setUsePredefinedMessageFilter(false);
    builder.addFilter(new NodeStackTraceFilter(myEnvironment.getProject()));
    builder.addFilter(new NodeConsoleAdditionalFilter(myEnvironment.getProject()));
    builder.addFilter(new GulpFilter(myEnvironment.getProject()));
    builder.addFilter(createTypeScriptFilter());

    //noinspection ConstantConditions
    return builder.getConsole();
  }


  @NotNull
  private TypeScriptErrorConsoleFilter createTypeScriptFilter() {
    TypeScriptErrorConsoleFilter filter = new TypeScriptErrorConsoleFilter(myEnvironment.getProject());

    // If the gulpfile is not found or is no longer valid, the filter keeps the base directory it
    // was constructed with.
    VirtualFile gulpfile = LocalFileFinder.findFile(myRunSettings.getGulpfilePath());

    if (gulpfile != null && gulpfile.isValid()) {
      filter.setBaseDir(gulpfile.getParent());
    }

    return filter;
  }


  @NotNull
  private ProcessHandler startProcess(int debugPort) throws ExecutionException {
    GeneralCommandLine commandLine = createCommandLine(debugPort);
    return KillableColoredProcessHandler.create(commandLine);
  }


  @NotNull
  private GeneralCommandLine createCommandLine(int debugPort) {
    GeneralCommandLine commandLine = new GeneralCommandLine();
    commandLine.withCharset(CharsetToolkit.UTF8_CHARSET);

    CommandLineUtil.configureEnvironment(commandLine,
                                         myRunSettings.isPassParentEnvVars(),
                                         myRunSettings.getEnvVars());

    EncodingEnvironmentUtil.setLocaleEnvironmentIfMac(commandLine);

    // The working directory is the directory holding the gulpfile, so the relative paths gulp
    // resolves start there.
    CommandLineUtil.setWorkingDirectory(commandLine, new File(myRunSettings.getGulpfilePath()).getParentFile(), true);

    commandLine.setExePath(myNonSharedSettings.getNodeInterpreterPath());

    // Order matters: the debug flag and node options come before the script path so node consumes
    // them, while tasks and arguments come after it and go to gulp. For port 5858 the flag is
    // "--debug-brk=5858".
    if (debugPort > 0) {
      commandLine.addParameters("--debug-brk=" + debugPort);
    }
    // Blank or whitespace-only options add nothing; otherwise they are split into separate
    // parameters.
    String nodeOptions = myRunSettings.getNodeOptions().trim();
    if (StringUtil.isNotEmpty(nodeOptions)) {
      commandLine.addParameters(ParametersList.parse(nodeOptions));
    }

    // The script run by node is bin/gulp.js inside the configured gulp package directory.
    commandLine.addParameter(formatGulpMainFilePath(myNonSharedSettings.getGulpPackageDirPath()));

    commandLine.addParameter("--color");
    commandLine.addParameter("--gulpfile");
    // Only the drive letter's case changes, e.g. "C:\p\gulpfile.js" becomes "c:\p\gulpfile.js";
    // the tasks follow in their stored order.
    commandLine.addParameter(PathUtil.driveLetterToLowerCase(myRunSettings.getGulpfilePath()));
    commandLine.addParameters(myRunSettings.getTasks());

    String arguments = myRunSettings.getArguments().trim();
    if (StringUtil.isNotEmpty(arguments)) {
      commandLine.addParameters(ParametersList.parse(arguments));
    }

    return commandLine;
  }


  @NotNull
  private static String formatGulpMainFilePath(@NotNull String gulpPackageDir) {
    // Separators are converted and a trailing one is dropped, so on Unix both "/opt/gulp" and
    // "/opt/gulp/" yield "/opt/gulp/bin/gulp.js".
    gulpPackageDir = FileUtil.toSystemDependentName(gulpPackageDir);
    gulpPackageDir = StringUtil.trimEnd(gulpPackageDir, File.separator);
    return gulpPackageDir + File.separator + "bin" + File.separator + "gulp.js";
  }


  @Override
  public void foldCommandLine(@NotNull final ConsoleView consoleView, @NotNull ProcessHandler processHandler) {
    // Folding needs the real command line, which only an OS process handler exposes; other handler
    // types are left unfolded.
    final BaseOSProcessHandler osProcessHandler = ObjectUtils.tryCast(processHandler, BaseOSProcessHandler.class);
    if (osProcessHandler != null) {
      // The folded text mimics a direct gulp call, e.g. tasks [build] and arguments "--prod" give
      // "gulp build --prod".
      List<String> args = ContainerUtil.newArrayList("gulp");
      args.addAll(myRunSettings.getTasks());

      String arguments = myRunSettings.getArguments().trim();
      if (StringUtil.isNotEmpty(arguments)) {
        args.addAll(ParametersListUtil.parse(arguments));
      }

      String commandLine = ParametersListUtil.join(args);
      doFoldCommandLine(consoleView, osProcessHandler, commandLine);
    }
  }


  private static void doFoldCommandLine(@NotNull final ConsoleView consoleView, @NotNull final BaseOSProcessHandler processHandler,
                                        @NotNull final String foldedCommandLineText) {
    final String commandLine = processHandler.getCommandLine();
    // Without a recorded command line there is no text to match, so nothing is folded.
    if (commandLine == null) {
      return;
    }
    // If start was already notified the fold is applied now; otherwise it waits for the start
    // event.
    if (processHandler.isStartNotified()) {
      JsbtUtil.foldMatchingTextAtOffset(consoleView, 0, commandLine, foldedCommandLineText);
    }
    else {
      processHandler.addProcessListener(new ProcessAdapter() {
        @Override
        public void startNotified(ProcessEvent event) {
          // The listener removes itself first so the fold runs only once, on the first start
          // notification.
          processHandler.removeProcessListener(this);
          JsbtUtil.foldMatchingTextAtOffset(consoleView, 0, commandLine, foldedCommandLineText);
        }
      });
    }
  }
}
