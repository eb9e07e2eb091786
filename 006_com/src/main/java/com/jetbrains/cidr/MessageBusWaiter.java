package com.jetbrains.cidr;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.project.workspace.CidrWorkspace;
import com.jetbrains.cidr.project.workspace.CidrWorkspaceListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import org.jetbrains.annotations.NotNull;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Waits on the project's message bus for the C/C++ workspaces to be ready: each state change is told to
 * onStateChanged, and once isReady holds (at once, or after a change) onReady runs, once.
 */
public abstract class MessageBusWaiter {
  private final Project myProject;

  protected MessageBusWaiter(@NotNull Project project) {
    myProject = project;
  }

  protected abstract boolean isReady();

  protected void onStateChanged(@NotNull String state) {
  }

  /** Listens until parent is disposed. */
  public void waitForInitialization(@NotNull Disposable parent, @NotNull Function0<Unit> onReady) {
    AtomicBoolean done = new AtomicBoolean();
    myProject.getMessageBus().connect(parent).subscribe(CidrWorkspaceListener.TOPIC, new CidrWorkspaceListener() {
      @Override
      public void workspaceStateChanged(@NotNull CidrWorkspace workspace, @NotNull CidrWorkspace.State state) {
        onStateChanged(workspace.getClass().getSimpleName() + ": " + state);
        if (isReady() && done.compareAndSet(false, true)) onReady.invoke();
      }
    });
    if (isReady() && done.compareAndSet(false, true)) onReady.invoke();
  }
}
