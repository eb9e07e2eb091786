// Stand-in for the host platform's TestDataProvider: the data of a test's project (the project itself) for the actions
// a test runs.
package com.intellij.testFramework;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TestDataProvider implements DataProvider {
  private final Project myProject;

  public TestDataProvider(@NotNull Project project) {
    myProject = project;
  }

  @Override
  public @Nullable Object getData(@NotNull String dataId) {
    return AnActionEvent.PROJECT_KEY.is(dataId) ? myProject : null;
  }
}
