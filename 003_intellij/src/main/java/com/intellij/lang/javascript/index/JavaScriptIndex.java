package com.intellij.lang.javascript.index;

import com.intellij.lang.javascript.JavaScriptFileType;
import com.intellij.lang.javascript.TypeScriptFileType;
import com.intellij.lang.javascript.dialects.JsInHtmlFileType;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Which files the indexes of JavaScript read, and the names of the TypeScript library files that come with the
 * TypeScript compiler (in its folder's "external", beside its services file) rather than with the plug-in.
 */
public class JavaScriptIndex {
  public static final Set<String> LIBS_D_TS = Set.of("lib.d.ts", "lib.es6.d.ts");

  private JavaScriptIndex() {
  }

  /** The types of the files whose symbols completion offers: those the indexes read. */
  @NotNull
  public static FileType[] getFileTypesForJSCompletion() {
    return new FileType[]{JavaScriptFileType.INSTANCE, TypeScriptFileType.INSTANCE, JsInHtmlFileType.INSTANCE};
  }

  /** Whether the indexes read the file: a script of JavaScript or TypeScript, or the scripts of a page. */
  public static boolean isAcceptableFile(@Nullable VirtualFile file) {
    return file != null && !file.isDirectory() && JSImplicitElementsIndex.isJavaScriptFile(file);
  }
}
