// Stand-in for the host platform's WriteCommandAction: runs an edit as a named command inside a write action (what it
// puts into the files' trees is laid out when it ends, PostprocessReformattingAspect).
package com.intellij.openapi.command;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.PostprocessReformattingAspect;
import org.jetbrains.annotations.NotNull;

public abstract class WriteCommandAction<T> {
  private final Project myProject;

  protected WriteCommandAction(Project project, String commandName) {
    myProject = project;
  }

  public Project getProject() {
    return myProject;
  }

  /** A command of edits of the files; its name is not given. */
  protected WriteCommandAction(Project project, PsiFile... files) {
    this(project, (String)null);
  }

  protected abstract void run(@NotNull com.intellij.openapi.application.Result<T> result) throws Throwable;

  /** Whether undoing the command asks first. */
  protected UndoConfirmationPolicy getUndoConfirmationPolicy() {
    return UndoConfirmationPolicy.DEFAULT;
  }

  /** Runs the runnable as a command inside a write action. */
  public static void runWriteCommandAction(Project project, @NotNull Runnable runnable) {
    ApplicationManager.getApplication().runWriteAction(() -> PostprocessReformattingAspect.runCommand(runnable));
  }

  public @NotNull RunResult<T> execute() {
    RunResult<T> result = new RunResult<>();
    ApplicationManager.getApplication().runWriteAction(() -> PostprocessReformattingAspect.runCommand(() -> {
      try {
        run(result);
      }
      catch (RuntimeException | Error e) {
        throw e;
      }
      catch (Throwable t) {
        throw new RuntimeException(t);
      }
    }));
    return result;
  }

  /** What a command run gives. */
  public static class RunResult<T> extends com.intellij.openapi.application.Result<T> {
  }

  /** A command without a result. */
  public abstract static class Simple<T> extends WriteCommandAction<T> {
    protected Simple(Project project, String commandName) {
      super(project, commandName);
    }

    @Override
    protected void run(@NotNull com.intellij.openapi.application.Result<T> result) throws Throwable {
      run();
    }

    protected abstract void run() throws Throwable;
  }
}
