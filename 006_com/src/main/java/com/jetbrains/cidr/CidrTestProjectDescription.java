package com.jetbrains.cidr;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The test project a test opens: the project file (or folder) relative to the test data, the folder to copy when it is
 * not the project's own, whether it is opened once copied, and how.
 */
public class CidrTestProjectDescription {
  private final String myRelativeProjectPath;
  private final String myRelativeFolderToCopy;
  private final boolean myOpenProject;
  private final OpenProjectKind myOpenProjectKind;

  public CidrTestProjectDescription(@NotNull String relativeProjectPath) {
    this(relativeProjectPath, null, true, OpenProjectKind.AS_SPECIFIED_FILE);
  }

  public CidrTestProjectDescription(@NotNull String relativeProjectPath,
                                    @Nullable String relativeFolderToCopy,
                                    boolean openProject,
                                    @NotNull OpenProjectKind openProjectKind) {
    myRelativeProjectPath = relativeProjectPath;
    myRelativeFolderToCopy = relativeFolderToCopy;
    myOpenProject = openProject;
    myOpenProjectKind = openProjectKind;
  }

  public @NotNull String getRelativeProjectPath() {
    return myRelativeProjectPath;
  }

  public @Nullable String getRelativeFolderToCopy() {
    return myRelativeFolderToCopy;
  }

  public boolean getOpenProject() {
    return myOpenProject;
  }

  public @NotNull OpenProjectKind getOpenProjectKind() {
    return myOpenProjectKind;
  }

  @Override
  public String toString() {
    return "project " + myRelativeProjectPath + (myRelativeFolderToCopy == null ? "" : " (copying " + myRelativeFolderToCopy + ")");
  }
}
