// Stand-in for the host platform's GeneralCommandLine: a program, its parameters, working folder and environment, started
// as a real process.
package com.intellij.execution.configurations;

import com.intellij.execution.ExecutionException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GeneralCommandLine {
  private String myExePath;
  private File myWorkDirectory;
  private final Map<String, String> myEnvironment = new LinkedHashMap<>();
  private boolean myPassParentEnvironment = true;
  private final ParametersList myParameters = new ParametersList();
  private Charset myCharset = StandardCharsets.UTF_8;

  public GeneralCommandLine() {
  }

  public GeneralCommandLine(String @NotNull ... command) {
    this(List.of(command));
  }

  public GeneralCommandLine(@NotNull List<String> command) {
    if (!command.isEmpty()) {
      myExePath = command.get(0);
      myParameters.addAll(command.subList(1, command.size()));
    }
  }

  public @NotNull String getExePath() {
    return myExePath;
  }

  public void setExePath(@NotNull String exePath) {
    myExePath = exePath.trim();
  }

  public @Nullable File getWorkDirectory() {
    return myWorkDirectory;
  }

  public void setWorkDirectory(@Nullable String path) {
    myWorkDirectory = path == null ? null : new File(path);
  }

  public void setWorkDirectory(@Nullable File workDirectory) {
    myWorkDirectory = workDirectory;
  }

  public @NotNull GeneralCommandLine withWorkDirectory(@Nullable String path) {
    setWorkDirectory(path);
    return this;
  }

  public @NotNull GeneralCommandLine withWorkDirectory(@Nullable File workDirectory) {
    setWorkDirectory(workDirectory);
    return this;
  }

  /** The environment given to the process besides the parent's (when that is passed on). */
  public @NotNull Map<String, String> getEnvironment() {
    return myEnvironment;
  }

  public @NotNull GeneralCommandLine withEnvironment(@Nullable Map<String, String> environment) {
    if (environment != null) myEnvironment.putAll(environment);
    return this;
  }

  public void setPassParentEnvironment(boolean passParentEnvironment) {
    myPassParentEnvironment = passParentEnvironment;
  }

  public @NotNull ParametersList getParametersList() {
    return myParameters;
  }

  public void addParameter(@NotNull String parameter) {
    myParameters.add(parameter);
  }

  public void addParameters(String @NotNull ... parameters) {
    myParameters.addAll(parameters);
  }

  public void addParameters(@NotNull List<String> parameters) {
    myParameters.addAll(parameters);
  }

  public @NotNull Charset getCharset() {
    return myCharset;
  }

  public void setCharset(@NotNull Charset charset) {
    myCharset = charset;
  }

  public @NotNull GeneralCommandLine withCharset(@NotNull Charset charset) {
    myCharset = charset;
    return this;
  }

  /** The program and its parameters. */
  public @NotNull List<String> getCommandLineList(@Nullable String exeName) {
    List<String> result = new ArrayList<>();
    result.add(exeName != null ? exeName : myExePath);
    result.addAll(myParameters.getList());
    return result;
  }

  public @NotNull String getCommandLineString() {
    return ParametersList.join(getCommandLineList(null));
  }

  public @NotNull Process createProcess() throws ExecutionException {
    if (myExePath == null || myExePath.isEmpty()) throw new ExecutionException("No program to run");
    if (myWorkDirectory != null && !myWorkDirectory.isDirectory()) {
      throw new ExecutionException("Cannot start process, the working directory '" + myWorkDirectory + "' does not exist");
    }
    ProcessBuilder builder = new ProcessBuilder(getCommandLineList(null));
    if (!myPassParentEnvironment) builder.environment().clear();
    builder.environment().putAll(myEnvironment);
    if (myWorkDirectory != null) builder.directory(myWorkDirectory);
    try {
      return builder.start();
    }
    catch (IOException e) {
      // The platform throws ProcessNotCreatedException, a subclass carrying the command line; this
      // stub throws a plain ExecutionException with its own message.
      throw new ExecutionException("Cannot run program \"" + myExePath + "\": " + e.getMessage(), e);
    }
  }

  @Override
  public String toString() {
    return getCommandLineString();
  }
}
