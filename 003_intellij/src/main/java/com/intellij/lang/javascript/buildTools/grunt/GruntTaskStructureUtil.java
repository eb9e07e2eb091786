/*
 * Runs Grunt in a Node process to list the tasks a Gruntfile defines, then turns the JSON that the
 * process prints into a GruntfileStructure. The public fetchStructure first validates the
 * interpreter and grunt-cli paths. It then builds a command line that loads the bundled tasks
 * directory and invokes the fetcher task, and runs it while capturing the output. Each stdout line
 * is scanned for a JSON object holding aliasTasks and coreTasks arrays. If the quiet run fails,
 * the whole run is repeated once with --verbose, so that the exception raised carries detailed
 * process output.
 */
package com.intellij.lang.javascript.buildTools.grunt;

import com.google.common.base.Charsets;
import com.google.common.base.Splitter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.ParametersList;
import com.intellij.execution.process.CapturingProcessHandler;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.lang.javascript.buildTools.base.JsbtInvalidSetting;
import com.intellij.lang.javascript.buildTools.base.JsbtTaskFetchException;
import com.intellij.lang.javascript.buildTools.base.JsbtUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.webcore.util.CommandLineUtil;
import com.intellij.webcore.util.JsonUtil;

import icons.JavaScriptLanguageIcons;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GruntTaskStructureUtil {

  private static final Logger LOG = Logger.getInstance(GruntTaskStructureUtil.class);

  // task from the bundled tasks dir that prints the task structure
  private static final String GRUNT_TASK_STRUCTURE_FETCHER_TASK_NAME = "_intellij_grunt_tasks_fetcher";

  /**
   * Keys read from each task object in the printed JSON; alias tasks use dependencies while core
   * tasks use targets, and the other keys are shared.
   */
  private static final String NAME_PROP         = "name";
  private static final String INFO_PROP         = "info";
  private static final String FILE_PATH_PROP    = "filePath";
  private static final String MULTI_PROP        = "multi";
  private static final String DEPENDENCIES_PROP = "dependencies";
  private static final String TARGETS_PROP      = "targets";

  /**
   * Only static methods; the private constructor keeps the class from being instantiated.
   */
  private GruntTaskStructureUtil() { }

  /**
   * Settings are checked before any process is launched, so a bad interpreter or package path is
   * reported as a settings problem rather than as a failed run.
   */
  @NotNull
  public static GruntfileStructure fetchStructure(@NotNull String nodeInterpreterPath,
                                                 @NotNull String nodeOptions,
                                                 @NotNull String gruntCliPackageDir,
                                                 @NotNull VirtualFile gruntfile,
                                                 @NotNull Map<String, String> envVars,
                                                 boolean passParentEnvVars) throws JsbtTaskFetchException {
    // Both checks always run, so the user sees every invalid setting at once rather than one per
    // attempt.
    List<JsbtInvalidSetting> invalidSettings = checkSettings(nodeInterpreterPath, gruntCliPackageDir);
    if (!invalidSettings.isEmpty()) {
      throw JsbtTaskFetchException.newInvalidSettings(gruntfile, invalidSettings);
    }

    GruntfileStructure structure;
    try {
      structure = fetchStructure(nodeInterpreterPath, nodeOptions, gruntCliPackageDir, gruntfile, envVars, passParentEnvVars, false);
    }
    catch (JsbtTaskFetchException e) {
      LOG.info("Failed to fetch tasks: " + e.getDescription() + ". Re-fetching in verbose mode to present a detailed error");
      // The exception from this second attempt is not caught, so it becomes what the caller sees;
      // the first failure is only logged.
      return fetchStructure(nodeInterpreterPath, nodeOptions, gruntCliPackageDir, gruntfile, envVars, passParentEnvVars, true);
    }
    return structure;
  }

  /**
   * Does one run-and-parse cycle and turns each failure stage (cannot start, non-zero exit,
   * unparsable output) into a fetch-fail exception with its own message.
   */
  private static GruntfileStructure fetchStructure(@NotNull String nodeInterpreterPath,
                                                   @NotNull String nodeOptions,
                                                   @NotNull String gruntCliPackageDir,
                                                   @NotNull VirtualFile gruntfile,
                                                   @NotNull Map<String, String> envVars,
                                                   boolean passParentEnvVars,
                                                   boolean verboseMode) throws JsbtTaskFetchException {
    final GeneralCommandLine commandLine = createCommandLine(nodeInterpreterPath, nodeOptions, gruntCliPackageDir, gruntfile, envVars, passParentEnvVars, verboseMode);
    LOG.info("Fetching grunt tasks: " + commandLine.getCommandLineString());

    // Used only to log how long listing took.
    long startTimeMillis = System.currentTimeMillis();
    CapturingProcessHandler processHandler;
    try {
      processHandler = new CapturingProcessHandler(commandLine);
    } catch (ExecutionException e) {
      LOG.info("Cannot fetch grunt tasks: cannot run " + commandLine.getCommandLineString(), e);
      throw newFetchFail(gruntfile, "cannot execute command", commandLine, e, null, null);
    }
    // Blocks until the process exits, collecting stdout, stderr and the exit code.
    ProcessOutput processOutput = processHandler.runProcess();
    // A non-zero exit fails the fetch even if stdout happens to contain valid JSON.
    if (processOutput.getExitCode() != 0) {
      throw newFetchFail(gruntfile, "process finished with exit code " + processOutput.getExitCode() +
                                    " (a non-zero exit code means an error)",
                         commandLine, null, processHandler, processOutput);
    }

    GruntfileStructure structure = parseStructure(gruntfile, processOutput.getStdout());
    if (structure == null) {
      throw newFetchFail(gruntfile, "failed to parse tasks from json", commandLine, null, processHandler, processOutput);
    }
    LOG.info(String.format("%s: %d alias tasks and %d core tasks listed in %d ms",
                           gruntfile.getPath(), structure.getAliasTasks().size(), structure.getCoreTasks().size(),
                           System.currentTimeMillis() - startTimeMillis));
    return structure;
  }

  @NotNull
  private static List<JsbtInvalidSetting> checkSettings(@NotNull String nodeInterpreterPath, @NotNull String gruntCliPackageDir) {
    // Capacity two matches the two checks below.
    List<JsbtInvalidSetting> errorInfos = ContainerUtil.newArrayListWithCapacity(2);
    JsbtInvalidSetting nodeInterpreterError = JsbtUtil.validateNodeInterpreter(nodeInterpreterPath);
    if (nodeInterpreterError != null) {
      errorInfos.add(nodeInterpreterError);
    }
    JsbtInvalidSetting gruntCliPackageError = JsbtUtil.validatePackageDir(gruntCliPackageDir, "Grunt-cli package", "grunt-cli");
    if (gruntCliPackageError != null) {
      errorInfos.add(gruntCliPackageError);
    }
    return errorInfos;
  }

  @NotNull
  private static JsbtTaskFetchException newFetchFail(@NotNull VirtualFile gruntfile,
                                                     @NotNull String message,
                                                     @NotNull GeneralCommandLine commandLine,
                                                     @Nullable ExecutionException executionException,
                                                     @Nullable ProcessHandler processHandler,
                                                     @Nullable ProcessOutput processOutput) {
    // Adds the Grunt-specific service, tool name, icon and a display label for the command to the
    // generic failure exception.
    return JsbtTaskFetchException.newFetchFail(
      gruntfile, GruntService.getInstance(), "grunt", JavaScriptLanguageIcons.Grunt.Grunt, message, commandLine, "grunt <list tasks>",
      executionException, processHandler, processOutput);
  }

  @Nullable
  private static GruntfileStructure parseStructure(@NotNull VirtualFile gruntfile, @NotNull String stdout) {
    // Lines are trimmed, which also drops a trailing carriage return from CRLF output, and blanks
    // are skipped; the first line that parses wins, so later JSON lines are ignored.
    for (String line : Splitter.on('\n').trimResults().omitEmptyStrings().split(stdout)) {
      // A line such as Loading "Gruntfile.js" tasks...ERROR aborts the whole parse, even if a JSON
      // line follows it.
      if ((line.startsWith("Reading ") || line.startsWith("Loading ")) && line.endsWith("ERROR")) {
        return null;
      }
      GruntfileStructure structure = parseStructureFromLine(gruntfile, line);
      if (structure != null) return structure;
    }
    return null;
  }

  @Nullable
  private static GruntfileStructure parseStructureFromLine(@NotNull VirtualFile gruntfile, @NotNull String line) {
    // This cheap prefix check keeps ordinary log lines away from the JSON parser.
    if (!line.startsWith("{")) return null;

    JsonParser parser = new JsonParser();
    JsonReader jsonReader = null;
    try {
      jsonReader = new JsonReader(new StringReader(line));
      // Strict mode rejects lines that only loosely resemble JSON.
      jsonReader.setLenient(false);
      JsonElement rootElement = parser.parse(jsonReader);
      if (rootElement.isJsonObject()) {
        return parseStructureFromElement(gruntfile, rootElement.getAsJsonObject());
      }
      return null;
    }
    catch (Exception e) {
      return null;
    }
    finally {
      if (jsonReader != null) {
        try {
          jsonReader.close();
        }
        catch (IOException e) {
          LOG.warn("Can't close jsonReader", e);
        }
      }
    }
  }

  /**
   * Both arrays are required, and a missing one yields null, which the caller reports as a JSON
   * parse failure. Non-object entries and objects without a name are skipped; info and filePath
   * may stay null, multi defaults to false, and missing lists become empty. For example,
   * {"aliasTasks":[{"name":"default","dependencies":["jshint"]}],"coreTasks":[]} gives one alias
   * task, default, with multi false and dependencies [jshint], and no core tasks.
   */
  private static GruntfileStructure parseStructureFromElement(@NotNull VirtualFile gruntfile, @NotNull JsonObject rootObject) {
    JsonArray aliasTaskArray = JsonUtil.getChildAsArray(rootObject, "aliasTasks");
    if (aliasTaskArray == null) {
      return null;
    }
    JsonArray coreTaskArray = JsonUtil.getChildAsArray(rootObject, "coreTasks");
    if (coreTaskArray == null) {
      return null;
    }
    // The structure is created before its tasks because each task is constructed with a reference
    // back to it; the task lists are attached last.
    GruntfileStructure structure = new GruntfileStructure(gruntfile);
    List<GruntAliasTask> aliasTasks = ContainerUtil.newArrayList();

    for (JsonElement aliasElement : aliasTaskArray) {
      if (aliasElement.isJsonObject()) {
        JsonObject aliasObject = aliasElement.getAsJsonObject();
        String name = JsonUtil.getChildAsString(aliasObject, NAME_PROP);
        String info = JsonUtil.getChildAsString(aliasObject, INFO_PROP);
        String filePath = JsonUtil.getChildAsString(aliasObject, FILE_PATH_PROP);
        boolean multi = JsonUtil.getChildAsBoolean(aliasObject, MULTI_PROP, false);
        List<String> dependencies = JsonUtil.getChildAsStringList(aliasObject, DEPENDENCIES_PROP);
        if (dependencies == null) {
          dependencies = Collections.emptyList();
        }
        if (name != null) {
          aliasTasks.add(new GruntAliasTask(structure, name, info, filePath, multi, dependencies));
        }
      }
    }

    List<GruntCoreTask> coreTasks = ContainerUtil.newArrayList();
    for (JsonElement coreTaskElement : coreTaskArray) {
      if (coreTaskElement.isJsonObject()) {
        JsonObject coreTaskObject = coreTaskElement.getAsJsonObject();
        String name = JsonUtil.getChildAsString(coreTaskObject, NAME_PROP);
        String info = JsonUtil.getChildAsString(coreTaskObject, INFO_PROP);
        String filePath = JsonUtil.getChildAsString(coreTaskObject, FILE_PATH_PROP);
        boolean multi = JsonUtil.getChildAsBoolean(coreTaskObject, MULTI_PROP, false);
        List<String> targets = JsonUtil.getChildAsStringList(coreTaskObject, TARGETS_PROP);
        if (targets == null) {
          targets = Collections.emptyList();
        }
        if (name != null) {
          coreTasks.add(new GruntCoreTask(structure, name, info, filePath, multi, targets));
        }
      }
    }

    structure.setTasks(aliasTasks, coreTasks);
    return structure;
  }

  @NotNull
  private static File findGruntJsDir() {
    // A path not ending in .jar means the class was loaded from a class directory, so grunt_js is
    // resolved under it as the package path
    // …/com/intellij/lang/javascript/buildTools/grunt/grunt_js.
    String jarPath = PathUtil.getJarPathForClass(GruntTaskStructureUtil.class);
    if (!jarPath.endsWith(".jar")) {
      String packageName = GruntTaskStructureUtil.class.getPackage().getName() + ".grunt_js";
      return new File(jarPath, packageName.replace('.', File.separatorChar));
    }
    File jarFile = new File(jarPath);
    // This failure is unchecked, so it escapes fetchStructure, which declares only
    // JsbtTaskFetchException.
    if (!jarFile.isFile()) {
      throw new RuntimeException("jar file not found");
    }
    // The jar is assumed to sit one level below the plugin base: for …/plugin/lib/x.jar the result
    // is …/plugin/grunt_js.
    File pluginBaseDir = jarFile.getParentFile().getParentFile();
    return new File(pluginBaseDir, "grunt_js");
  }

  @NotNull
  public static File getTasksDir() {
    File jsDir = findGruntJsDir();
    return new File(jsDir, "tasks");
  }

  @NotNull
  private static GeneralCommandLine createCommandLine(@NotNull String nodeInterpreterPath,
                                                      @NotNull String nodeOptions,
                                                      @NotNull String gruntCliPackageDir,
                                                      @NotNull VirtualFile gruntfile,
                                                      @NotNull Map<String, String> envVars,
                                                      boolean passParentEnvVars,
                                                      boolean verboseMode) {
    // Parameter order matters: Node options must come before the grunt-cli script path so Node
    // consumes them, and Grunt options follow the script.
    GeneralCommandLine commandLine = new GeneralCommandLine();
    // Output is decoded as UTF-8, which the JSON parsing relies on for non-ASCII task names or
    // descriptions.
    commandLine.withCharset(Charsets.UTF_8);

    CommandLineUtil.configureEnvironment(commandLine, passParentEnvVars, envVars);

    // The process runs from the Gruntfile's own directory.
    File gruntfileDir = VfsUtilCore.virtualToIoFile(gruntfile).getParentFile();
    CommandLineUtil.setWorkingDirectory(commandLine, gruntfileDir, true);

    commandLine.setExePath(nodeInterpreterPath);
    // Trimming means whitespace-only options add no parameters; the rest is split into separate
    // arguments by ParametersList.parse.
    nodeOptions = nodeOptions.trim();
    if (StringUtil.isNotEmpty(nodeOptions)) {
      commandLine.addParameters(ParametersList.parse(nodeOptions));
    }
    commandLine.addParameter(getGruntCliMainFilePath(gruntCliPackageDir));
    // Turning off colour keeps escape codes out of stdout, where they could break the line-prefix
    // checks in parseStructure.
    commandLine.addParameter("--no-color");
    if (verboseMode) {
      commandLine.addParameter("--verbose");
    }
    commandLine.addParameter("--gruntfile");
    commandLine.addParameter(FileUtil.toSystemDependentName(gruntfile.getPath()));
    commandLine.addParameter("--tasks");

    File tasksDir = getTasksDir();
    commandLine.addParameter(tasksDir.getAbsolutePath());
    // This must be the last argument: it names the task that prints the JSON structure.
    commandLine.addParameter(GRUNT_TASK_STRUCTURE_FETCHER_TASK_NAME);
    return commandLine;
  }

  @NotNull
  public static String getGruntCliMainFilePath(@NotNull String gruntCliPackageDirPath) {
    gruntCliPackageDirPath = FileUtil.toSystemDependentName(gruntCliPackageDirPath);
    return StringUtil.trimEnd(gruntCliPackageDirPath, File.separator) + File.separator + "bin" + File.separator + "grunt";
  }
}
