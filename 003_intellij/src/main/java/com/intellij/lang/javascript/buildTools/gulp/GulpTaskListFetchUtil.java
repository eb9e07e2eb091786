/*
 * Runs a gulp package under Node to list the tasks of one gulpfile and turns the output into a
 * GulpfileStructure. listTasks gathers settings and hands them to doListTasks, which checks the
 * interpreter and package paths, picks JSON or plain-text listing from the package version, builds
 * the command line, and runs it under the time limits in captureTasksFetchOutput. It then parses
 * stdout into GulpTask objects. Every failure, whether bad settings, launch error, timeout,
 * non-zero exit or parse error, surfaces as a JsbtTaskFetchException built by newFetchFail. All
 * members are static and share no mutable state.
 */
package com.intellij.lang.javascript.buildTools.gulp;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.ParametersList;
import com.intellij.execution.process.BaseOSProcessHandler;
import com.intellij.execution.process.KillableColoredProcessHandler;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.javascript.nodejs.NodePackageVersion;
import com.intellij.javascript.nodejs.NodePackageVersionUtil;
import com.intellij.lang.javascript.buildTools.base.JsbtInvalidSetting;
import com.intellij.lang.javascript.buildTools.base.JsbtTaskFetchException;
import com.intellij.lang.javascript.buildTools.gulp.rc.GulpNonSharedSettings;
import com.intellij.lang.javascript.buildTools.gulp.rc.GulpNonSharedSettingsManager;
import com.intellij.lang.javascript.buildTools.gulp.rc.GulpRunConfiguration;
import com.intellij.lang.javascript.buildTools.gulp.rc.GulpRunSettings;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.CharsetToolkit;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Function;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.text.SemVer;
import com.intellij.webcore.util.CommandLineUtil;
import com.intellij.webcore.util.ProcessOutputCatcher;

import icons.JavaScriptLanguageIcons;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GulpTaskListFetchUtil {

  private static final Logger LOG = Logger.getInstance(GulpTaskListFetchUtil.class);

  private GulpTaskListFetchUtil() {}

  /**
   * The node path and gulp package directory come from the per-gulpfile settings. Node options and
   * environment variables come from the gulp run configuration template, so every gulpfile in the
   * project shares them. On success the task count and elapsed time are logged; on failure the
   * description is logged and the same exception is rethrown.
   */
  @NotNull
  public static GulpfileStructure listTasks(@NotNull Project project, @NotNull VirtualFile gulpfile) throws JsbtTaskFetchException {
    final GulpNonSharedSettings settings = GulpNonSharedSettingsManager.getInstance(project).get(gulpfile);
    final GulpRunSettings templateRunSettings = GulpRunConfiguration.getTemplateRunSettings(project);
    final String nodeOptions = templateRunSettings.getNodeOptions();
    final Map<String,String> envVars = templateRunSettings.getEnvVars();
    boolean passParentEnvVars = templateRunSettings.isPassParentEnvVars();
    final GulpfileStructure structure;
    try {
      long t0 = System.currentTimeMillis();
      structure = doListTasks(settings.getNodeInterpreterPath(),
                              nodeOptions,
                              settings.getGulpPackageDirPath(),
                              gulpfile,
                              envVars,
                              passParentEnvVars);
      LOG.info(String.format("%s: %d tasks listed in %d ms",
                             gulpfile.getPath(),
                             structure.getTasks().size(),
                             System.currentTimeMillis() - t0));
    }
    catch (JsbtTaskFetchException e) {
      String description = e.getDescription();
      LOG.info(description);
      throw e;
    }
    return structure;
  }

  /**
   * Both paths are always checked, so a user with two bad settings sees both problems at once. An
   * empty list means both settings passed.
   */
  @NotNull
  private static List<JsbtInvalidSetting> checkSettings(@NotNull String nodeInterpreter, @NotNull String gulpPackageDir) {
    List<JsbtInvalidSetting> errorInfos = ContainerUtil.newArrayList();
    final JsbtInvalidSetting nodeInterpreterErrorInfo = validateNodeInterpreter(nodeInterpreter);
    if (nodeInterpreterErrorInfo != null) {
      errorInfos.add(nodeInterpreterErrorInfo);
    }
    final JsbtInvalidSetting gulpPackageErrorInfo = validateGulpPackageDir(gulpPackageDir);
    if (gulpPackageErrorInfo != null) {
      errorInfos.add(gulpPackageErrorInfo);
    }
    return errorInfos;
  }

  @Nullable
  private static JsbtInvalidSetting validateNodeInterpreter(@NotNull String nodeInterpreter) {
    final String name = "Node interpreter";
    if (StringUtil.isEmptyOrSpaces(nodeInterpreter)) {
      return new JsbtInvalidSetting(name, nodeInterpreter, "Please specify node interpreter");
    }
    final File file = new File(nodeInterpreter);
    // Only an absolute path to an existing regular file passes, so a bare command name such as
    // "node" that would be found on PATH is rejected.
    if (file.isAbsolute() && file.isFile()) {
      return null;
    }
    return new JsbtInvalidSetting(name, nodeInterpreter, "Please specify node interpreter correctly");
  }

  @Nullable
  private static JsbtInvalidSetting validateGulpPackageDir(@NotNull String gulpPackageDir) {
    final String name = "Gulp package";
    if (StringUtil.isEmptyOrSpaces(gulpPackageDir)) {
      return new JsbtInvalidSetting(name, gulpPackageDir, "Please specify gulp package");
    }
    final File dir = new File(gulpPackageDir);
    // Likewise only an absolute path to an existing directory passes; a relative path such as
    // "node_modules/gulp" fails even if it exists.
    if (dir.isAbsolute() && dir.isDirectory()) {
      return null;
    }
    return new JsbtInvalidSetting(name, gulpPackageDir, "Please specify gulp package directory correctly");
  }

  @NotNull
  private static GulpfileStructure doListTasks(@NotNull String nodeInterpreter,
                                               @NotNull String nodeOptions,
                                               @NotNull String gulpPackageDir,
                                               @NotNull VirtualFile gulpfile,
                                               @NotNull Map<String, String> envVars,
                                               boolean passParentEnvVars) throws JsbtTaskFetchException {
    // Validation runs before anything is launched, so a bad setting is reported as invalid
    // settings rather than as a process failure.
    List<JsbtInvalidSetting> valueErrorInfos = checkSettings(nodeInterpreter, gulpPackageDir);
    if (!valueErrorInfos.isEmpty()) {
      throw JsbtTaskFetchException.newInvalidSettings(gulpfile, valueErrorInfos);
    }
    String gulpfilePath = FileUtil.toSystemDependentName(gulpfile.getPath());
    // The version read from the package directory drives three things that must agree: the listing
    // flag on the command line, how captureTasksFetchOutput spots the start of output, and which
    // parser reads stdout.
    final NodePackageVersion packageVersion = NodePackageVersionUtil.getPackageVersion(gulpPackageDir);
    boolean jsonOutput = isJsonOutputSupported(packageVersion);
    GeneralCommandLine commandLine = createTasksFetchCommandLine(nodeInterpreter, nodeOptions, gulpPackageDir, jsonOutput,
                                                                 gulpfilePath, envVars, passParentEnvVars);
    LOG.info("[" + packageVersion + "] Fetching gulp tasks: " + commandLine.getCommandLineString());
    final KillableColoredProcessHandler processHandler;
    try {
      processHandler = KillableColoredProcessHandler.create(commandLine);
    }
    catch (ExecutionException e) {
      throw newFetchFail(gulpfile, "cannot execute command", commandLine, e, null, null);
    }
    long startTimeMillis = System.currentTimeMillis();
    ProcessOutput processOutput = captureTasksFetchOutput(processHandler, jsonOutput);
    // Timeout is checked first because captureTasksFetchOutput marks a forcibly killed process as
    // timed out, and its exit code would otherwise be reported misleadingly.
    if (processOutput.isTimeout()) {
      long duration = System.currentTimeMillis() - startTimeMillis;
      String message = String.format("timed limit exceeded (%.1f sec), process was terminated forcibly", duration / 1000.0);
      throw newFetchFail(gulpfile, message, commandLine, null, processHandler, processOutput);
    }
    // A process killed after printing its task list with empty stderr has been given exit code 0
    // by captureTasksFetchOutput, so it passes this check and is parsed.
    if (processOutput.getExitCode() != 0) {
      throw newFetchFail(gulpfile, "process finished with exit code " + processOutput.getExitCode() +
                                   " (a non-zero exit code means an error)",
                         commandLine, null, processHandler, processOutput);
    }
    final GulpfileStructure structure;
    try {
      final GulpTaskListParser parser = jsonOutput ? 
          GulpJsonTaskListParser.INSTANCE : GulpPseudoGraphicTaskListParser.INSTANCE;
      List<Pair<String, List<String>>> taskList = parser.parseTaskList(processOutput.getStdout());
      structure = createStructure(gulpfile, taskList);
    }
    catch (GulpTaskListParseException e) {
      // The cause's message is appended, and a warning logged, only when a cause exists; otherwise
      // the parser's own message is shown alone.
      Throwable cause = e.getCause();
      String message = e.getMessage();
      if (cause != null) {
        message += " -> " + cause.getMessage();
        LOG.warn(message, e);
      }
      throw newFetchFail(gulpfile, message, commandLine, null, processHandler, processOutput);
    }
    catch (Throwable t) {
      LOG.warn("Failed to parse gulp task list output", t);
      throw newFetchFail(gulpfile, "internal problem occurred when parsing output", commandLine, null, processHandler, processOutput);
    }
    return structure;
  }

  /**
   * Examples: package "gulp" at 4.0.0 gives true and at 3.9.1 gives false; "gulp-cli" gives true
   * at any version; an unreadable version or any other package name gives false.
   */
  private static boolean isJsonOutputSupported(@Nullable NodePackageVersion packageVersion) {
    if (packageVersion == null) return false;
    String name = packageVersion.getPackageName();
    if ("gulp".equals(name)) {
      SemVer semVer = packageVersion.getSemVer();
      return semVer != null && semVer.getMajor() >= 4;
    }
    else {
      return "gulp-cli".equals(name);
    }
  }

  @NotNull
  private static GulpfileStructure createStructure(@NotNull VirtualFile gulpfile,
                                                   @NotNull List<Pair<String, List<String>>> taskList) {
    final GulpfileStructure structure = new GulpfileStructure(gulpfile);
    // The structure is created before the tasks because each GulpTask holds a reference to it; the
    // tasks are attached afterwards. Each pair's first element becomes the task name and its
    // second list is passed to GulpTask unchanged.
    final List<GulpTask> tasks = ContainerUtil.map(taskList, new Function<Pair<String, List<String>>, GulpTask>() {
      public GulpTask fun(Pair<String, List<String>> pair) {
        return new GulpTask(structure, pair.first, pair.second);
      }
    });
    structure.setTasks(tasks);
    return structure;
  }

  @NotNull
  private static JsbtTaskFetchException newFetchFail(@NotNull VirtualFile gulpfile,
                                                     @NotNull String message,
                                                     @NotNull GeneralCommandLine commandLine,
                                                     @Nullable ExecutionException executionException,
                                                     @Nullable ProcessHandler processHandler,
                                                     @Nullable ProcessOutput processOutput) {
    // Fixes the tool name, icon and the displayed command "gulp <list tasks>", so every failure
    // from this class is reported the same way.
    return JsbtTaskFetchException.newFetchFail(gulpfile, GulpService.getInstance(), "gulp",
        JavaScriptLanguageIcons.BuildTools.Gulp16, 
        message, commandLine, "gulp <list tasks>",
        executionException, processHandler, processOutput);
  }

  /**
   * Returns the captured output with a timeout flag or exit code possibly set here rather than by
   * the process. A listener watches stdout for the start of the task listing: any chunk holding
   * '[' or '{' in JSON mode, or the text "Tasks for" otherwise. Stderr and system text are
   * ignored. The listener removes itself after the first match.
   */
  @NotNull
  private static ProcessOutput captureTasksFetchOutput(@NotNull final BaseOSProcessHandler processHandler,
                                                       final boolean jsonOutput) {
    final AtomicBoolean taskOutputStarted = new AtomicBoolean(false);
    processHandler.addProcessListener(new ProcessAdapter() {
      @Override
      public void onTextAvailable(ProcessEvent event, Key outputType) {
        if (outputType != ProcessOutputTypes.STDERR && outputType != ProcessOutputTypes.SYSTEM) {
          String text = event.getText();
          if (text != null) {
            boolean started = jsonOutput
                ? (StringUtil.containsChar(text, '[') || StringUtil.containsChar(text, '{')) 
                : text.contains("Tasks for");
            if (started) {
              taskOutputStarted.set(true);
              processHandler.removeProcessListener(this);
            }
          }
        }
      }
    });
    // The listener is added before startNotify so that no early output is missed.
    ProcessOutputCatcher catcher = new ProcessOutputCatcher(processHandler);
    catcher.startNotify();
    ProcessOutput output = catcher.getOutput();
    // wait for the process in 1-second steps; once the task list has started, give it a short grace period
    for (int i = 0; i < 300; i++) {
      // Returns as soon as the process ends within a one-second step. With 300 steps, a process
      // that never starts its listing is waited on for about 300 seconds.
      if (catcher.run(1000)) return output;
      if (taskOutputStarted.get()) break;
    }
    // Once listing has begun, the process gets two more seconds. If it is still alive, for example
    // because the gulpfile keeps something running, it is killed. An empty stderr then counts as
    // success with exit code 0 so the captured stdout is parsed; any stderr output turns it into a
    // timeout.
    if (taskOutputStarted.get()) {
      if (!catcher.run(2000)) {
        catcher.terminateAndWait();
        if (output.getStderr().isEmpty()) {
          output.setExitCode(0);
        }
        else {
          output.setTimeout();
        }
      }
    }
    else {
      // The task listing never appeared within the whole wait, so the process is killed and the
      // result marked as a timeout.
      catcher.terminateAndWait();
      output.setTimeout();
    }
    return output;
  }

  /**
   * Builds a command such as: node [node options] /pkg/bin/gulp.js --no-color --gulpfile
   * /proj/gulpfile.js --tasks-json. It runs in the gulpfile's directory with UTF-8 decoding and
   * the configured environment. Node options are placed before the script path so that Node, not
   * gulp, receives them.
   */
  @NotNull
  private static GeneralCommandLine createTasksFetchCommandLine(@NotNull String nodeInterpreter,
                                                                @NotNull String nodeOptions,
                                                                @NotNull String gulpPackageDir,
                                                                boolean jsonOutput,
                                                                @NotNull String gulpfilePath,
                                                                @NotNull Map<String, String> envVars,
                                                                boolean passParentEnvVars) {
    GeneralCommandLine commandLine = new GeneralCommandLine();
    commandLine.withCharset(CharsetToolkit.UTF8_CHARSET);
    CommandLineUtil.configureEnvironment(commandLine, passParentEnvVars, envVars);
    CommandLineUtil.setWorkingDirectory(commandLine, new File(gulpfilePath).getParentFile(), true);
    commandLine.setExePath(nodeInterpreter);
    nodeOptions = nodeOptions.trim();
    if (StringUtil.isNotEmpty(nodeOptions)) {
      // The options string is split into separate arguments, so "--harmony --stack-size=2000"
      // becomes two parameters instead of one.
      commandLine.addParameters(ParametersList.parse(nodeOptions));
    }
    String gulpMainFile = formatGulpMainFilePath(gulpPackageDir);
    commandLine.addParameter(gulpMainFile);
    // Colour is turned off so that escape codes do not end up in the stdout the parsers read.
    commandLine.addParameter("--no-color");
    commandLine.addParameter("--gulpfile");
    // Only the drive letter changes, e.g. "C:\proj\gulpfile.js" becomes "c:\proj\gulpfile.js";
    // paths without a drive letter pass through as they are.
    commandLine.addParameter(PathUtil.driveLetterToLowerCase(gulpfilePath));
    if (jsonOutput) {
      commandLine.addParameter("--tasks-json");
    }
    else {
      commandLine.addParameter("--tasks");
    }
    return commandLine;
  }

  @NotNull
  private static String formatGulpMainFilePath(@NotNull String gulpPackageDir) {
    gulpPackageDir = FileUtil.toSystemDependentName(gulpPackageDir);
    // A trailing separator is trimmed first to avoid a doubled one: on Unix
    // "/usr/lib/node_modules/gulp/" and "/usr/lib/node_modules/gulp" both give
    // "/usr/lib/node_modules/gulp/bin/gulp.js".
    return StringUtil.trimEnd(gulpPackageDir, File.separator) + File.separator + "bin" + File.separator + "gulp.js";
  }
}
