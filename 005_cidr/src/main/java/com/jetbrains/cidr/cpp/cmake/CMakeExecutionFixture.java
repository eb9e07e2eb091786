/*
 * Runs the test programs of a CMake test project through CMake application run configurations,
 * building the chosen target first when needed and finding each program by its target's name.
 */
package com.jetbrains.cidr.cpp.cmake;

import com.jetbrains.cidr.execution.CidrExecutionFixture;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.junit.Assert;

import java.nio.file.Path;

/**
 * The execution fixture of a CMake test project: runs the programs of its targets through CMake application run
 * configurations.
 */
public class CMakeExecutionFixture extends CidrExecutionFixture<CMakeProjectFixture> {
  public CMakeExecutionFixture(@NotNull CMakeProjectFixture projectFixture) {
    // A null target and build type leave the choice to the workspace: its first executable target,
    // in its own build type.
    this(projectFixture, null, null);
  }

  public CMakeExecutionFixture(@NotNull CMakeProjectFixture projectFixture, @Nullable String targetName, @Nullable String buildType) {
    super(projectFixture, CMakeAppRunConfigurationType.getInstance(), targetName, buildType);
  }

  @Override
  public void buildIfNeeded() throws Exception {
    CMakeBuildConfiguration configuration = myProjectFixture.getBuildConfiguration(myTargetName, myConfigurationName);
    Assert.assertNotNull("no CMake target " + myTargetName + " in " + myConfigurationName, configuration);
    myProjectFixture.buildIfNeeded(configuration);
  }

  @Override
  public @NotNull String getTestExecutablePath(@NotNull String executableName) {
    CMakeTarget target = myProjectFixture.getCidrWorkspace().findTarget(executableName);
    Path executable = target == null ? null : target.getExecutable();
    // Fails the test for an unknown target and also for one that is not executable, because such a
    // target's executable is null.
    Assert.assertNotNull("no program of the CMake target " + executableName, executable);
    return executable.toString();
  }
}
