package com.intellij.lang.javascript.buildTools.gulp.rc;

import org.jetbrains.annotations.NotNull;

/**
 * The settings of this machine that gulp is run with: the node interpreter and the gulp package
 * directory.
 */
public class GulpNonSharedSettings {
  private final String myNodeInterpreterPath;
  private final String myGulpPackageDirPath;

  public GulpNonSharedSettings(@NotNull String nodeInterpreterPath, @NotNull String gulpPackageDirPath) {
    myNodeInterpreterPath = nodeInterpreterPath;
    myGulpPackageDirPath = gulpPackageDirPath;
  }

  @NotNull
  public String getNodeInterpreterPath() {
    return myNodeInterpreterPath;
  }

  @NotNull
  public String getGulpPackageDirPath() {
    return myGulpPackageDirPath;
  }
}
