package com.jetbrains.cidr.execution;

import org.jetbrains.annotations.Nullable;

import java.util.Objects;

/**
 * What a run configuration builds: a target of a project in a build configuration (a null name leaves the choice to the
 * build system: its first target, its default configuration).
 */
public final class BuildTargetAndConfigurationData {
  private final String myProjectName;
  private final String myTargetName;
  private final String myConfigurationName;

  public BuildTargetAndConfigurationData(@Nullable String projectName, @Nullable String targetName, @Nullable String configurationName) {
    myProjectName = projectName;
    myTargetName = targetName;
    myConfigurationName = configurationName;
  }

  public @Nullable String getProjectName() {
    return myProjectName;
  }

  public @Nullable String getTargetName() {
    return myTargetName;
  }

  public @Nullable String getConfigurationName() {
    return myConfigurationName;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof BuildTargetAndConfigurationData data &&
           Objects.equals(myProjectName, data.myProjectName) &&
           Objects.equals(myTargetName, data.myTargetName) &&
           Objects.equals(myConfigurationName, data.myConfigurationName);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myProjectName, myTargetName, myConfigurationName);
  }

  @Override
  public String toString() {
    return myProjectName + ": " + myTargetName + " | " + myConfigurationName;
  }
}
