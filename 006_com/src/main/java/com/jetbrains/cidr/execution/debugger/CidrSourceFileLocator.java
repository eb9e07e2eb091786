package com.jetbrains.cidr.execution.debugger;

import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Finds the files the debugger names: a file under a mapped folder of the debug information is found under the local
 * folder it is mapped to (and a local file is named to the debugger by its mapped path).
 */
public class CidrSourceFileLocator {
  private final List<Pair<String, String>> myMappings = new CopyOnWriteArrayList<>();

  /** Files the debugger names under debuggerPath are the files under localPath. */
  public void addPathMapping(@NotNull String debuggerPath, @NotNull String localPath) {
    myMappings.add(Pair.create(trimSlash(debuggerPath), trimSlash(localPath)));
  }

  private static @NotNull String trimSlash(@NotNull String path) {
    return path.endsWith("/") && path.length() > 1 ? path.substring(0, path.length() - 1) : path;
  }

  /** The local file of the debugger's path, or null where there is none. */
  public @Nullable VirtualFile findFile(@Nullable String debuggerPath) {
    if (debuggerPath == null) return null;
    String path = map(debuggerPath, true);
    VirtualFile file = LocalFileSystem.getInstance().findFileByPath(path);
    return file != null ? file : LocalFileSystem.getInstance().refreshAndFindFileByPath(path);
  }

  /** The path the debugger knows a local file by. */
  public @NotNull String toDebuggerPath(@NotNull String localPath) {
    return map(localPath, false);
  }

  private @NotNull String map(@NotNull String path, boolean toLocal) {
    for (Pair<String, String> mapping : myMappings) {
      String from = toLocal ? mapping.first : mapping.second;
      String to = toLocal ? mapping.second : mapping.first;
      if (path.equals(from) || path.startsWith(from + "/")) return to + path.substring(from.length());
    }
    return path;
  }
}
