/*
 * Opens a CMake test project from its CMakeLists.txt or its folder and connects the generic
 * project fixture to CMakeWorkspace. Build configurations, builds, cleans, build ids and the
 * OCWorkspace model all go through the project's workspace service. A build configuration comes
 * either from a CMake application run configuration or from a target name and a build type.
 */
package com.jetbrains.cidr.cpp.cmake;

import com.intellij.execution.ExecutionTarget;
import com.intellij.execution.process.ProcessListener;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.cidr.CidrProjectFixture;
import com.jetbrains.cidr.CidrTestDataFixture;
import com.jetbrains.cidr.execution.CidrRunConfiguration;
import com.jetbrains.cidr.execution.ExecutionResult;
import com.jetbrains.cidr.execution.build.CidrBuildResult;
import com.jetbrains.cidr.lang.workspace.OCWorkspace;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;

/**
 * The project fixture of a CMake test project: the project file is its CMakeLists.txt (or its folder), opened as a
 * project whose CMakeWorkspace configures it; builds are CMake's.
 */
public class CMakeProjectFixture extends CidrProjectFixture<CMakeBuildConfiguration> {
  public CMakeProjectFixture(@NotNull CidrTestDataFixture testDataFixture) {
    super(testDataFixture);
  }

  /** A CMakeLists.txt's own folder is the project folder. */
  @Override
  protected @NotNull String getAdjustedProjectDir(@NotNull String relativeProjectFilePath) {
    File file = new File(relativeProjectFilePath);
    // A path whose last name equals CMAKE_LISTS is replaced by its parent folder, so dir/<that
    // name> becomes dir; a bare file name with no parent, or any other path, is kept.
    return CMakeWorkspaceLoader.CMAKE_LISTS.equals(file.getName()) && file.getParent() != null ? file.getParent() : relativeProjectFilePath;
  }

  @Override
  protected @NotNull Project doOpenProject(@NotNull VirtualFile projectFile, boolean initProject) {
    // A project file is opened through its folder, so a CMakeLists file and its folder open the
    // same project.
    VirtualFile dir = projectFile.isDirectory() ? projectFile : projectFile.getParent();
    return ProjectManagerEx.getInstanceEx().openProject(dir.toNioPath(), openProjectOptions);
  }

  @Override
  public @Nullable CMakeBuildConfiguration getBuildConfiguration(@NotNull CidrRunConfiguration<?, ?> runConfiguration,
                                                                 @Nullable ExecutionTarget executionTarget) {
    // Other kinds of run configuration give null, because only CMake application configurations
    // carry a target here.
    return runConfiguration instanceof CMakeAppRunConfiguration ? ((CMakeAppRunConfiguration)runConfiguration).getBuildConfiguration() : null;
  }

  /** What building the target in the build type (null: the workspace's) means, or null. */
  public @Nullable CMakeBuildConfiguration getBuildConfiguration(@Nullable String targetName, @Nullable String buildType) {
    return getCidrWorkspace().getBuildConfiguration(targetName, buildType);
  }

  @Override
  protected ExecutionResult<CidrBuildResult> doBuildOrCleanConfig(@NotNull CMakeBuildConfiguration buildConfiguration,
                                                                  boolean build,
                                                                  @Nullable ProcessListener outputListener) {
    // The fixture's build flag is the opposite of the workspace's clean flag.
    return ExecutionResult.fromCompletableFuture(getCidrWorkspace().build(buildConfiguration, !build, outputListener));
  }

  @Override
  protected String getConfigBuildId(@NotNull CMakeBuildConfiguration buildConfiguration) {
    // The id is the configuration's text, the target name and build type, for example app | Debug.
    return buildConfiguration.toString();
  }

  @Override
  public @NotNull CMakeWorkspace getCidrWorkspace() {
    return CMakeWorkspace.getInstance(getProject());
  }

  @Override
  public OCWorkspace.@NotNull ModifiableModel getWorkspaceModifiableModel(boolean createNew) {
    // The model is keyed by the workspace's client key, the same key the workspace uses for its
    // own resolve configurations.
    return OCWorkspace.getInstance(getProject()).getModifiableModel(getCidrWorkspace().getClientKey(), createNew);
  }
}
