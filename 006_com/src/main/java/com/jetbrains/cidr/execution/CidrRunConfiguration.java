/*
 * Keeps the state of a C/C++ run configuration in plain fields and saves part of it as attributes
 * of the configuration's XML element. writeExternal writes the target, build configuration and
 * program parameters, and readExternal reads them back; the environment variables and input file
 * are not among those attributes. Parameters is a view over the same field that
 * getProgramParameters reads, so a change made through either is seen by both.
 */
package com.jetbrains.cidr.execution;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.openapi.project.Project;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;

/**
 * A run configuration of a C/C++ program: a target and build configuration of the project's build system, and the
 * program's parameters, environment variables and input file. It is kept (target, configuration, parameters) with the project's run configurations.
 */
public abstract class CidrRunConfiguration<BUILD_CONFIGURATION, TARGET> extends RunConfigurationBase<Object> implements CidrRunProfile {
  /**
   * All three names start as null, so a new configuration leaves the target and configuration to
   * the build system until they are set.
   */
  private BuildTargetAndConfigurationData myTargetAndConfigurationData = new BuildTargetAndConfigurationData(null, null, null);
  private String myProgramParameters;
  /**
   * An immutable empty map until set; setEnvParams stores an immutable copy, so later changes to
   * the caller's map are not seen, and a null key or value is rejected with a
   * NullPointerException.
   */
  private Map<String, String> myEnvParams = Map.of();
  private String myInputRedirectFile;

  protected CidrRunConfiguration(@NotNull Project project, @NotNull ConfigurationFactory factory, @NotNull String name) {
    super(project, factory, name);
  }

  public abstract @NotNull CidrBuildConfigurationHelper<BUILD_CONFIGURATION, TARGET> getHelper();

  public @NotNull BuildTargetAndConfigurationData getTargetAndConfigurationData() {
    return myTargetAndConfigurationData;
  }

  public void setTargetAndConfigurationData(@NotNull BuildTargetAndConfigurationData data) {
    myTargetAndConfigurationData = data;
  }

  public @Nullable String getProgramParameters() {
    return myProgramParameters;
  }

  public void setProgramParameters(@Nullable String parameters) {
    myProgramParameters = parameters;
  }

  /** The program's parameters as the run configuration's form edits them. */
  public @NotNull Parameters getParameters() {
    // Each call makes a new inner object, but every one reads and writes this configuration's
    // myProgramParameters, so no copy is taken.
    return new Parameters();
  }

  public final class Parameters {
    public @Nullable String getProgramParametersString() {
      return myProgramParameters;
    }

    public void setProgramParametersString(@Nullable String parameters) {
      myProgramParameters = parameters;
    }
  }

  /** The variables added to the program's environment. */
  public @NotNull Map<String, String> getEnvParams() {
    return myEnvParams;
  }

  public void setEnvParams(@NotNull Map<String, String> envParams) {
    myEnvParams = Map.copyOf(envParams);
  }

  /** The file the program's standard input is read from, or null. */
  public @Nullable String getInputRedirectFile() {
    return myInputRedirectFile;
  }

  public void setInputRedirectFile(@Nullable String path) {
    myInputRedirectFile = path;
  }

  @Override
  public void readExternal(@NotNull Element element) {
    super.readExternal(element);
    // An attribute missing from the element becomes null rather than keeping the current value; a
    // saved element without TARGET_NAME, for example, reads back with a null target.
    myTargetAndConfigurationData = new BuildTargetAndConfigurationData(element.getAttributeValue("PROJECT_NAME"),
                                                                       element.getAttributeValue("TARGET_NAME"),
                                                                       element.getAttributeValue("CONFIG_NAME"));
    myProgramParameters = element.getAttributeValue("PROGRAM_PARAMS");
  }

  @Override
  public void writeExternal(@NotNull Element element) {
    super.writeExternal(element);
    // setAttribute skips null values, so a null name leaves no attribute, and readExternal then
    // reads it back as null.
    setAttribute(element, "PROJECT_NAME", myTargetAndConfigurationData.getProjectName());
    setAttribute(element, "TARGET_NAME", myTargetAndConfigurationData.getTargetName());
    setAttribute(element, "CONFIG_NAME", myTargetAndConfigurationData.getConfigurationName());
    setAttribute(element, "PROGRAM_PARAMS", myProgramParameters);
  }

  private static void setAttribute(Element element, String name, @Nullable String value) {
    if (value != null) element.setAttribute(name, value);
  }
}
