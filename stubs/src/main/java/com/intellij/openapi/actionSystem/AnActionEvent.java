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
  private java.awt.event.InputEvent myInputEvent;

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

  public AnActionEvent(@org.jetbrains.annotations.Nullable java.awt.event.InputEvent inputEvent, @NotNull DataContext dataContext,
                       @NotNull String place, @NotNull Presentation presentation) {
    this(dataContext, presentation, place);
    myInputEvent = inputEvent;
  }

  /** The key or mouse event that ran the action, if one did. */
  public java.awt.event.InputEvent getInputEvent() {
    return myInputEvent;
  }

  public @NotNull ActionManager getActionManager() {
    return ActionManager.getInstance();
  }

  public @NotNull String getPlace() {
    return myPlace;
  }

  public @Nullable Project getProject() {
    return PROJECT_KEY.getData(myDataContext);
  }

  /** The scope of the work an action starts; the host's own scope, which lives as long as the program. */
  public @NotNull kotlinx.coroutines.CoroutineScope getCoroutineScope() {
    return host.Instantiator.applicationScope();
  }

  public <T> @Nullable T getData(@NotNull DataKey<T> key) {
    return key.getData(myDataContext);
  }
}
