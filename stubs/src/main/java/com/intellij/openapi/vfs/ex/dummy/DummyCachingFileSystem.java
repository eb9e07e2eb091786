// Stand-in for the host platform's DummyCachingFileSystem: a file system of files made by its owner, kept by path once
// found; its paths name the project of a file by the project's location hash.
package com.intellij.openapi.vfs.ex.dummy;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class DummyCachingFileSystem<T extends com.intellij.openapi.vfs.VirtualFile> extends com.intellij.openapi.vfs.VirtualFileSystem {
  private final String myProtocol;
  private final Map<String, T> myCachedFiles = new ConcurrentHashMap<>();

  protected DummyCachingFileSystem(@NotNull String protocol) {
    myProtocol = protocol;
  }

  @Override
  public @NotNull String getProtocol() {
    return myProtocol;
  }

  /** The file of the path as the owner makes it; null when there is none. */
  protected abstract @Nullable T findFileByPathInner(@NotNull String path);

  @Override
  public @Nullable T findFileByPath(@NotNull String path) {
    T file = myCachedFiles.get(path);
    if (file != null && file.isValid()) return file;
    file = findFileByPathInner(path);
    if (file == null) myCachedFiles.remove(path);
    else myCachedFiles.put(path, file);
    return file;
  }

  @Override
  public @Nullable T refreshAndFindFileByPath(@NotNull String path) {
    return findFileByPath(path);
  }

  public @NotNull Collection<T> getCachedFiles() {
    return new ArrayList<>(myCachedFiles.values());
  }

  /** The open project whose location hash is the id. */
  public @Nullable Project getProject(@Nullable String projectId) {
    for (Project project : ProjectManager.getInstance().getOpenProjects()) {
      if (project.getLocationHash().equals(projectId)) return project;
    }
    return null;
  }

  /** Called for each project opened while the file system exists. */
  public void onProjectOpened(@NotNull Project project) {
  }

  protected @NotNull String getPresentableUrl(@NotNull VirtualFile file) {
    return file.getPath();
  }

  public void renameFile(Object requestor, @NotNull VirtualFile file, @NotNull String newName) throws IOException {
    throw new IOException("renaming is not supported by " + myProtocol);
  }

  /** The name with its slashes escaped, to be one part of a path. */
  public static @NotNull String escapeSlash(@NotNull String name) {
    return name.replace("%", "%25").replace("/", "%2F");
  }

  public static @NotNull String unescapeSlash(@NotNull String name) {
    return name.replace("%2F", "/").replace("%25", "%");
  }
}
