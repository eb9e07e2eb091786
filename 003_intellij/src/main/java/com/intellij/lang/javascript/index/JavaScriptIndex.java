package com.intellij.lang.javascript.index;

import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.Nullable;

/**
 * Which files the indexes of JavaScript read.
 */
public class JavaScriptIndex {
  private JavaScriptIndex() {
  }

  /** Whether the indexes read the file: a script of JavaScript or TypeScript, or the scripts of a page. */
  public static boolean isAcceptableFile(@Nullable VirtualFile file) {
    return file != null && !file.isDirectory() && JSImplicitElementsIndex.isJavaScriptFile(file);
  }
}
