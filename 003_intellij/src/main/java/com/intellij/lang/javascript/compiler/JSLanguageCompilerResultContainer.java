package com.intellij.lang.javascript.compiler;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The answer to one compile: the compiler's messages and, when they were asked for, the files the compile covered.
 */
public class JSLanguageCompilerResultContainer {
  @NotNull private final List<JSLanguageCompilerResult> myResults;
  @Nullable private final List<String> myCompiledFiles;

  public JSLanguageCompilerResultContainer(@NotNull List<JSLanguageCompilerResult> results, @Nullable List<String> compiledFiles) {
    myResults = Collections.unmodifiableList(results);
    myCompiledFiles = compiledFiles;
  }

  @NotNull
  public List<JSLanguageCompilerResult> getCompiledResults() {
    return myResults;
  }

  @Nullable
  public List<String> getCompiledFiles() {
    return myCompiledFiles;
  }
}
