// Stand-in for the host platform's VFileEvent: one change of the virtual file system, with whoever asked for it (the
// requestor; null for a change found on disk by a refresh).
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class VFileEvent {
  private final Object myRequestor;
  private final String myPath;

  protected VFileEvent(@Nullable Object requestor, @NotNull String path) {
    myRequestor = requestor;
    myPath = path;
  }

  public @Nullable Object getRequestor() {
    return myRequestor;
  }

  /** The path with '/' separators. */
  public @NotNull String getPath() {
    return myPath;
  }

  /** The file system of the changed file: the stand-in's events are of local files. */
  public @NotNull com.intellij.openapi.vfs.VirtualFileSystem getFileSystem() {
    return com.intellij.openapi.vfs.LocalFileSystem.getInstance();
  }

  public @Nullable VirtualFile getFile() {
    return com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByPath(myPath);
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "(" + myPath + ")";
  }
}
