package com.intellij.javascript.nodejs;

import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

/**
 * Links the frames of a node stack trace ("at fn (file:line:col)" and "at file:line:col") to the
 * local files.
 */
public class NodeStackTraceFilter extends BaseNodeJSFilter {
  public NodeStackTraceFilter(@NotNull Project project) {
    super(project, true);
  }
}
