package com.jetbrains.php.config.commandLine;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.ParametersList;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.config.interpreters.PhpInterpreter;
import com.jetbrains.php.config.interpreters.PhpSdkAdditionalData;
import com.jetbrains.php.config.interpreters.PhpSdkType;
import com.jetbrains.php.remote.interpreter.PhpRemoteSdkAdditionalData;
import com.jetbrains.php.run.PhpCommandLineSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A command that runs a PHP script with an interpreter: php [interpreter options] script [arguments], with its
 * environment and working directory. Paths are given as local paths and turned into the interpreter's paths.
 */
public class PhpCommandSettings {
  private final PhpInterpreter myInterpreter;
  private final PhpCommandLinePathProcessor myPathProcessor;
  private final List<String> myInterpreterOptions = new ArrayList<String>();
  private final List<String> myArguments = new ArrayList<String>();
  private final Map<String, String> myEnvs = new LinkedHashMap<String, String>();
  private String myScript;
  private String myWorkingDirectory;
  private boolean myPassParentEnvs = true;

  public PhpCommandSettings(@Nullable PhpInterpreter interpreter) {
    myInterpreter = interpreter;
    PhpSdkAdditionalData data = getAdditionalData();
    myPathProcessor = new PhpCommandLinePathProcessor(data instanceof PhpRemoteSdkAdditionalData
                                                      ? ((PhpRemoteSdkAdditionalData)data).getPathMappings() : null);
  }

  @Nullable
  public PhpInterpreter getInterpreter() {
    return myInterpreter;
  }

  @Nullable
  public PhpSdkAdditionalData getAdditionalData() {
    return myInterpreter == null ? null : myInterpreter.getPhpSdkAdditionalData();
  }

  public boolean isRemote() {
    return myInterpreter != null && myInterpreter.isRemote();
  }

  @NotNull
  public PhpCommandLinePathProcessor getPathProcessor() {
    return myPathProcessor;
  }

  /**
   * The script to run; its path is mapped to the interpreter's side unless it is given as the interpreter sees it.
   */
  public void setScript(@NotNull String path, boolean isLocalPath) {
    myScript = isLocalPath ? myPathProcessor.process(path) : path;
  }

  @Nullable
  public String getScript() {
    return myScript;
  }

  public void addInterpreterOption(@NotNull String option) {
    myInterpreterOptions.add(option);
  }

  public void addArgument(@NotNull String argument) {
    myArguments.add(argument);
  }

  public void addArguments(@NotNull List<String> arguments) {
    myArguments.addAll(arguments);
  }

  public void addPathArgument(@NotNull String path) {
    myArguments.add(myPathProcessor.process(path));
  }

  /**
   * A path with text after it, such as a line: "features/a.feature" and ":12" give "features/a.feature:12".
   */
  public void addPathArgument(@NotNull String path, @NotNull String suffix) {
    myArguments.add(myPathProcessor.process(path) + suffix);
  }

  @NotNull
  public List<String> getArguments() {
    return myArguments;
  }

  public void addEnv(@NotNull String name, @NotNull String value) {
    myEnvs.put(name, value);
  }

  public void addEnvs(@NotNull Map<String, String> envs) {
    myEnvs.putAll(envs);
  }

  @NotNull
  public Map<String, String> getEnvs() {
    return myEnvs;
  }

  @Nullable
  public String getWorkingDirectory() {
    return myWorkingDirectory;
  }

  public void setWorkingDirectory(@Nullable String workingDirectory) {
    myWorkingDirectory = workingDirectory;
  }

  /**
   * Takes the interpreter options, environment and working directory of run settings; with no working directory set
   * there, the default one is used.
   */
  public void importCommandLineSettings(@Nullable PhpCommandLineSettings settings, @Nullable String defaultWorkingDirectory) {
    String workingDirectory = defaultWorkingDirectory;
    if (settings != null) {
      String options = settings.getInterpreterOptions();
      if (StringUtil.isNotEmpty(options)) {
        myInterpreterOptions.addAll(Arrays.asList(ParametersList.parse(options)));
      }
      myEnvs.putAll(settings.getEnvs());
      myPassParentEnvs = settings.isPassParentEnvs();
      if (StringUtil.isNotEmpty(settings.getWorkingDirectory())) {
        workingDirectory = settings.getWorkingDirectory();
      }
    }
    myWorkingDirectory = workingDirectory == null ? null : myPathProcessor.process(workingDirectory);
  }

  /**
   * The command line to start: the local php binary, or the remote interpreter path for a remote interpreter (which is
   * then started on its host, in the working directory of the command).
   */
  @NotNull
  public GeneralCommandLine createGeneralCommandLine() throws ExecutionException {
    if (myInterpreter == null) {
      throw new ExecutionException(PhpBundle.message("php.interpreter.is.not.specified"));
    }
    GeneralCommandLine commandLine = new GeneralCommandLine();
    PhpSdkAdditionalData data = getAdditionalData();
    if (data instanceof PhpRemoteSdkAdditionalData) {
      commandLine.setExePath(((PhpRemoteSdkAdditionalData)data).getInterpreterPath());
    }
    else {
      VirtualFile binary = PhpSdkType.getPhpBinary(myInterpreter.getHomePath());
      if (binary == null) {
        throw new ExecutionException(PhpBundle.message("php.interpreter.php.binary.is.not.found", myInterpreter.getHomePath()));
      }
      commandLine.setExePath(binary.getPath());
      if (myWorkingDirectory != null) {
        commandLine.setWorkDirectory(myWorkingDirectory);
      }
    }
    if (data != null && StringUtil.isNotEmpty(data.getPhpIniPath())) {
      commandLine.addParameters("-c", data.getPhpIniPath());
    }
    commandLine.addParameters(myInterpreterOptions);
    if (myScript != null) {
      commandLine.addParameter(myScript);
    }
    commandLine.addParameters(myArguments);
    commandLine.setPassParentEnvironment(myPassParentEnvs);
    commandLine.withEnvironment(myEnvs);
    return commandLine;
  }
}
