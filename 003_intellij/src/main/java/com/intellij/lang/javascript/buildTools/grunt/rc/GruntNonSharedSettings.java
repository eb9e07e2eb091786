package com.intellij.lang.javascript.buildTools.grunt.rc;

import org.jetbrains.annotations.NotNull;

/**
 * The settings of this machine that grunt is run with: the node interpreter and the grunt-cli package
 * directory.
 */
public class GruntNonSharedSettings {
  private final String myNodeInterpreterPath;
  private final String myGruntCliPackageDirPath;

  public GruntNonSharedSettings(@NotNull String nodeInterpreterPath, @NotNull String gruntCliPackageDirPath) {
    myNodeInterpreterPath = nodeInterpreterPath;
    myGruntCliPackageDirPath = gruntCliPackageDirPath;
  }

  @NotNull
  public String getNodeInterpreterPath() {
    return myNodeInterpreterPath;
  }

  @NotNull
  public String getGruntCliPackageDirPath() {
    return myGruntCliPackageDirPath;
  }
}
