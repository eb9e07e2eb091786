// Stand-in for the host platform's HyperlinkInfo: what a console link opens.
package com.intellij.execution.filters;

import com.intellij.openapi.project.Project;

public interface HyperlinkInfo {
  void navigate(Project project);
}
