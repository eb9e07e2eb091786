// Stand-in for the host platform's ConversionContext: the project being converted, before it is opened.
package com.intellij.conversion;

import org.jetbrains.annotations.NotNull;

import java.io.File;

public class ConversionContext {
  private final File myProjectBaseDir;

  public ConversionContext(@NotNull File projectBaseDir) {
    myProjectBaseDir = projectBaseDir;
  }

  public @NotNull File getProjectBaseDir() {
    return myProjectBaseDir;
  }
}
