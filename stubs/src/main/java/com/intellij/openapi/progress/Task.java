// Stand-in for the host platform's Task: work with progress; queue() runs it at once in the calling thread (there is
// no progress window), then onSuccess, or onCancel when it was cancelled.
package com.intellij.openapi.progress;

import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Task {
  protected final Project myProject;
  protected final String myTitle;

  protected Task(@Nullable Project project, @NotNull String title) {
    myProject = project;
    myTitle = title;
  }

  public abstract void run(@NotNull ProgressIndicator indicator);

  public void onSuccess() {
  }

  public void onCancel() {
  }

  public void queue() {
    try {
      run(new EmptyProgressIndicator());
    }
    catch (ProcessCanceledException e) {
      onCancel();
      return;
    }
    onSuccess();
  }

  public abstract static class Backgroundable extends Task {
    public Backgroundable(@Nullable Project project, @NotNull String title, boolean canBeCancelled) {
      super(project, title);
    }

    public Backgroundable(@Nullable Project project, @NotNull String title, boolean canBeCancelled,
                          @Nullable PerformInBackgroundOption backgroundOption) {
      super(project, title);
    }

    public Backgroundable(@Nullable Project project, @NotNull String title) {
      super(project, title);
    }
  }

  public abstract static class Modal extends Task {
    public Modal(@Nullable Project project, @NotNull String title, boolean canBeCancelled) {
      super(project, title);
    }
  }
}
