/*
 * Holds an immutable include folder together with its kind and whether its subfolders are searched
 * too. The path string is kept exactly as given.
 */
package com.jetbrains.cidr.lang.workspace.headerRoots;

import org.jetbrains.annotations.NotNull;

import java.io.File;

/**
 * A folder searched for included headers: user ("...") or system (<...>) includes, with or without its subfolders.
 */
public final class HeadersSearchPath {
  public enum Kind {USER, SYSTEM}

  private final String myPath;
  private final boolean myRecursive;
  private final Kind myKind;

  public HeadersSearchPath(@NotNull String path, boolean recursive, @NotNull Kind kind) {
    myPath = path;
    myRecursive = recursive;
    myKind = kind;
  }

  public HeadersSearchPath(@NotNull File dir, boolean recursive, @NotNull Kind kind) {
    // getPath keeps the File's path as written, whether relative or absolute.
    this(dir.getPath(), recursive, kind);
  }

  public @NotNull String getPath() {
    return myPath;
  }

  public boolean isRecursive() {
    return myRecursive;
  }

  public @NotNull Kind getKind() {
    return myKind;
  }

  @Override
  public String toString() {
    // For example "USER /usr/include (recursive)", or the same without the suffix when the path is
    // not recursive.
    return myKind + " " + myPath + (myRecursive ? " (recursive)" : "");
  }
}
