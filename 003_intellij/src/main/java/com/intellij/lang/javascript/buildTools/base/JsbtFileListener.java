package com.intellij.lang.javascript.buildTools.base;

import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

/**
 * Told by a JsbtFileManager when a build file is added, selected or removed.
 */
public interface JsbtFileListener {
  void onBuildfileAdded(@NotNull VirtualFile buildfile);

  void onBuildfileSelected(@NotNull VirtualFile buildfile);

  void onBuildfileRemoved(@NotNull VirtualFile buildfile);
}
