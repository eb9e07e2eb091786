// Stand-in for the host platform's SimpleDataContext: a data context of given values.
package com.intellij.openapi.actionSystem.impl;

import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public final class SimpleDataContext {
  private SimpleDataContext() {
  }

  /** The context whose only value is the project. */
  public static @NotNull DataContext getProjectContext(@NotNull Project project) {
    return dataId -> CommonDataKeys.PROJECT.is(dataId) ? project : null;
  }

  /** The context of the values by their ids, asking the parent for the others. */
  public static @NotNull DataContext getSimpleContext(@NotNull java.util.Map<String, Object> values, @org.jetbrains.annotations.Nullable DataContext parent) {
    return dataId -> values.containsKey(dataId) ? values.get(dataId) : parent != null ? parent.getData(dataId) : null;
  }
}
