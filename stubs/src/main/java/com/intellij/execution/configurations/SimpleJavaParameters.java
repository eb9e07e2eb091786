// Stand-in for the host platform's SimpleJavaParameters: the parameters of a Java process, and the process they start.
package com.intellij.execution.configurations;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.util.PathsList;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.nio.charset.Charset;
import java.nio.file.Path;

public class SimpleJavaParameters {
  private final ParametersList myVmParameters = new ParametersList();
  private final ParametersList myProgramParameters = new ParametersList();
  private final PathsList myClassPath = new PathsList();
  private Sdk myJdk;
  private Charset myCharset;
  private String myWorkingDirectory;
  private String myMainClass;

  public @NotNull ParametersList getVMParametersList() {
    return myVmParameters;
  }

  public @NotNull PathsList getClassPath() {
    return myClassPath;
  }

  public void setJdk(@Nullable Sdk jdk) {
    myJdk = jdk;
  }

  public void setCharset(@Nullable Charset charset) {
    myCharset = charset;
  }

  public void setWorkingDirectory(@Nullable String path) {
    myWorkingDirectory = path;
  }

  public void setMainClass(@Nullable String mainClass) {
    myMainClass = mainClass;
  }

  /**
   * The flag is ignored here, so toCommandLine always puts the whole class path on the command
   * line; in the platform's class it lets a long class path be passed another way.
   */
  public void setUseDynamicClasspath(boolean useDynamicClasspath) {
  }

  /** The command line: the runtime's java with the VM parameters, the class path, the main class and its parameters. */
  public @NotNull GeneralCommandLine toCommandLine() throws ExecutionException {
    if (myJdk == null || myJdk.getHomePath() == null) throw new ExecutionException("No JDK is given");
    if (myMainClass == null) throw new ExecutionException("No main class is given");
    GeneralCommandLine commandLine = new GeneralCommandLine(Path.of(myJdk.getHomePath(), "bin", "java").toString());
    if (myCharset != null) commandLine.addParameter("-Dfile.encoding=" + myCharset.name());
    for (String parameter : myVmParameters.getList()) commandLine.addParameter(parameter);
    if (!myClassPath.getPathList().isEmpty()) {
      commandLine.addParameter("-classpath");
      commandLine.addParameter(myClassPath.getPathsString());
    }
    commandLine.addParameter(myMainClass);
    for (String parameter : myProgramParameters.getList()) commandLine.addParameter(parameter);
    if (myWorkingDirectory != null) commandLine.setWorkDirectory(myWorkingDirectory);
    return commandLine;
  }

  public @NotNull OSProcessHandler createOSProcessHandler() throws ExecutionException {
    return new OSProcessHandler(toCommandLine());
  }
}
