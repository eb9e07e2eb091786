package com.intellij.lang.javascript.buildTools.gulp;

import com.intellij.openapi.util.Pair;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Reads the task list that gulp prints: each task's name with the names of its dependencies.
 */
public interface GulpTaskListParser {
  @NotNull
  List<Pair<String, List<String>>> parseTaskList(@NotNull String content) throws GulpTaskListParseException;
}
