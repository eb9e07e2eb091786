// Stand-in for the host platform's ProjectTaskManager: runs a project task with the first registered runner that can
// run it (each task of a list by its own); a task no runner can run ends with errors.
package com.intellij.task;

import com.intellij.openapi.project.Project;
import com.intellij.task.impl.ProjectTaskList;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.Promise;

import java.util.List;

public class ProjectTaskManager {
  private final Project myProject;

  public ProjectTaskManager(@NotNull Project project) {
    myProject = project;
  }

  public static @NotNull ProjectTaskManager getInstance(@NotNull Project project) {
    return project.getService(ProjectTaskManager.class);
  }

  public @NotNull Promise<Result> run(@NotNull ProjectTask task) {
    if (task instanceof ProjectTaskList list) return runAll(list, 0, false);
    for (ProjectTaskRunner runner : host.PluginRegistry.getInstance().<ProjectTaskRunner>getExtensions("com.intellij.projectTaskRunner", myProject)) {
      if (runner.canRun(task)) return runner.run(myProject, task);
    }
    AsyncPromise<Result> promise = new AsyncPromise<>();
    promise.setResult(new Result(false, true));
    return promise;
  }

  private Promise<Result> runAll(List<ProjectTask> tasks, int from, boolean errors) {
    if (from == tasks.size()) {
      AsyncPromise<Result> promise = new AsyncPromise<>();
      promise.setResult(new Result(false, errors));
      return promise;
    }
    AsyncPromise<Result> promise = new AsyncPromise<>();
    run(tasks.get(from)).onProcessed(result -> {
      if (result == null || result.isAborted()) promise.setResult(new Result(true, true));
      else runAll(tasks, from + 1, errors || result.hasErrors()).onProcessed(promise::setResult);
    });
    return promise;
  }

  public static final class Result {
    private final boolean myAborted;
    private final boolean myErrors;

    public Result(boolean aborted, boolean errors) {
      myAborted = aborted;
      myErrors = errors;
    }

    public boolean isAborted() {
      return myAborted;
    }

    public boolean hasErrors() {
      return myErrors;
    }
  }
}
