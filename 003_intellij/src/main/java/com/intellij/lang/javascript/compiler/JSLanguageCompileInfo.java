package com.intellij.lang.javascript.compiler;

import com.intellij.lang.javascript.compiler.protocol.JSLanguageCompilerCommand;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * One request to an external compiler of a JavaScript language (TypeScript): which files, whether the result may come
 * from (and goes to) the compiler's cache, and where its errors are shown.
 */
public interface JSLanguageCompileInfo {
  boolean shouldShowErrorsInToolWindow();

  boolean shouldSaveValueToCache();

  /**
   * The key the result is cached under; null when it is not cached.
   */
  @Nullable
  String getCacheKey();

  /**
   * Whether the cached result is still good, given the stamps of the files' last compiles (by path).
   */
  boolean shouldGetValueFromCache(Map<String, Long> filePathToLastCompileTimeStamp);

  /**
   * Records the stamps of the files this request compiles (by path) and gives the command to send; null when there is
   * nothing to compile.
   */
  @Nullable
  JSLanguageCompilerCommand updateCompileTimeStampsAndReturnCommand(Map<String, Long> pathToChangeTimeStamp);
}
