package com.jetbrains.cidr.project.workspace;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.nio.file.Path;
import java.util.Set;

/**
 * The C/C++ project model one build system gives a project (a CMake project, a mock one of tests): its content root,
 * its state, and the resolve configurations it puts into the OCWorkspace under its client key. A workspace joins the
 * project's {@link CidrWorkspaceManager} when made.
 */
public abstract class CidrWorkspace {
  public enum State {NOT_LOADED, LOADING, LOADED, FAILED}

  protected final Project myProject;
  private volatile VirtualFile myContentRoot;
  private volatile State myState = State.NOT_LOADED;

  protected CidrWorkspace(@NotNull Project project) {
    myProject = project;
    CidrWorkspaceManager.getInstance(project).register(this);
  }

  public @NotNull Project getProject() {
    return myProject;
  }

  /** The key of this workspace's resolve configurations in the OCWorkspace. */
  public @NotNull String getClientKey() {
    return getClass().getName();
  }

  public @Nullable VirtualFile getContentRoot() {
    return myContentRoot;
  }

  /** Moves the workspace to another root and loads it from there; returns when it has. */
  public void changeContentRootBlocking(@NotNull VirtualFile root) {
    myContentRoot = root;
    contentRootChanged();
  }

  protected void contentRootChanged() {
  }

  public @NotNull State getState() {
    return myState;
  }

  /** Loaded or failed: the workspace will not change until it is told to load again. */
  public boolean isInitialized() {
    return myState == State.LOADED || myState == State.FAILED;
  }

  protected void setState(@NotNull State state) {
    myState = state;
    if (!myProject.isDisposed()) myProject.getMessageBus().syncPublisher(CidrWorkspaceListener.TOPIC).workspaceStateChanged(this, state);
  }

  /** Folders the workspace makes (build output) that are not sources of the project. */
  public @NotNull Set<Path> getExcludedPaths() {
    return Set.of();
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + " (" + myState + (myContentRoot == null ? "" : ", " + myContentRoot.getPath()) + ")";
  }
}
