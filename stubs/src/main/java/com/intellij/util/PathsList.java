// Stand-in for the host platform's PathsList: an ordered class path of distinct entries.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PathsList {
  private final List<String> myPaths = new ArrayList<>();

  /**
   * The platform's PathsList splits at path separators; this stub keeps one entry.
   */
  public void add(@NotNull String path) {
    if (!myPaths.contains(path)) myPaths.add(path);
  }

  public void addFirst(@NotNull String path) {
    myPaths.remove(path);
    myPaths.add(0, path);
  }

  public void addAll(@NotNull Collection<String> paths) {
    for (String path : paths) add(path);
  }

  public @NotNull List<String> getPathList() {
    return myPaths;
  }

  public @NotNull String getPathsString() {
    return String.join(File.pathSeparator, myPaths);
  }
}
