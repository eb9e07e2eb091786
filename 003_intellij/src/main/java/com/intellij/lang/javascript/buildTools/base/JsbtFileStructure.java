package com.intellij.lang.javascript.buildTools.base;

import com.intellij.openapi.vfs.VirtualFile;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The tasks of one build file, as the build tool listed them.
 */
public abstract class JsbtFileStructure {
  private final VirtualFile myBuildfile;

  protected JsbtFileStructure(@NotNull VirtualFile buildfile) {
    myBuildfile = buildfile;
  }

  @NotNull
  public VirtualFile getBuildfile() {
    return myBuildfile;
  }

  /**
   * The names of all the tasks the build file has, in the tool's order.
   */
  @NotNull
  public abstract List<String> getTaskNames();

  @Override
  public String toString() {
    return myBuildfile.getPath() + " " + getTaskNames();
  }
}
