package com.jetbrains.cidr.execution;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.openapi.project.Project;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A run configuration of a C/C++ program: a target and build configuration of the project's build system, and the
 * program's parameters. It is kept (target, configuration, parameters) with the project's run configurations.
 */
public abstract class CidrRunConfiguration<BUILD_CONFIGURATION, TARGET> extends RunConfigurationBase<Object> implements CidrRunProfile {
  private BuildTargetAndConfigurationData myTargetAndConfigurationData = new BuildTargetAndConfigurationData(null, null, null);
  private String myProgramParameters;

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

  @Override
  public void readExternal(@NotNull Element element) {
    super.readExternal(element);
    myTargetAndConfigurationData = new BuildTargetAndConfigurationData(element.getAttributeValue("PROJECT_NAME"),
                                                                       element.getAttributeValue("TARGET_NAME"),
                                                                       element.getAttributeValue("CONFIG_NAME"));
    myProgramParameters = element.getAttributeValue("PROGRAM_PARAMS");
  }

  @Override
  public void writeExternal(@NotNull Element element) {
    super.writeExternal(element);
    setAttribute(element, "PROJECT_NAME", myTargetAndConfigurationData.getProjectName());
    setAttribute(element, "TARGET_NAME", myTargetAndConfigurationData.getTargetName());
    setAttribute(element, "CONFIG_NAME", myTargetAndConfigurationData.getConfigurationName());
    setAttribute(element, "PROGRAM_PARAMS", myProgramParameters);
  }

  private static void setAttribute(Element element, String name, @Nullable String value) {
    if (value != null) element.setAttribute(name, value);
  }
}
