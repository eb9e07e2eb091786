// Stand-in for the host platform's AnActionEvent: one run of an action in a data context.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AnActionEvent {
  public static final DataKey<Project> PROJECT_KEY = DataKey.create("project");

  private final DataContext myDataContext;
  private final Presentation myPresentation;
  private final String myPlace;

  public AnActionEvent(@NotNull DataContext dataContext, @NotNull Presentation presentation, @NotNull String place) {
    myDataContext = dataContext;
    myPresentation = presentation;
    myPlace = place;
  }

  public @NotNull DataContext getDataContext() {
    return myDataContext;
  }

  public @NotNull Presentation getPresentation() {
    return myPresentation;
  }

  public @NotNull String getPlace() {
    return myPlace;
  }

  public @Nullable Project getProject() {
    return PROJECT_KEY.getData(myDataContext);
  }

  public <T> @Nullable T getData(@NotNull DataKey<T> key) {
    return key.getData(myDataContext);
  }
}
