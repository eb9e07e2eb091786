/*
 * Maps the paths of memory documents to the documents themselves so the platform can open them as
 * files of the cidr-memory protocol. A document enters through register and is looked up by its
 * path. Once its debug process has terminated it is no longer found, and the next register drops
 * it from the map.
 */
package com.jetbrains.cidr.execution.debugger.memory;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.VirtualFileSystem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The file system of the debuggers' memory documents (cidr-memory://memory@ADDRESS), registered as
 * com.intellij.virtualFileSystem; a document is found by its path while its debug process lives.
 */
public class CidrMemoryFileSystem extends VirtualFileSystem {
  public static final String PROTOCOL = "cidr-memory";

  private final Map<String, CidrMemoryDoc<?>> myDocs = new ConcurrentHashMap<>();

  public static @NotNull CidrMemoryFileSystem getInstance() {
    return (CidrMemoryFileSystem)VirtualFileManager.getInstance().getFileSystem(PROTOCOL);
  }

  void register(@NotNull CidrMemoryDoc<?> doc) {
    // Documents of terminated processes are dropped here, on the next registration, rather than at
    // the moment their process ends.
    myDocs.values().removeIf(d -> d.getProcess().getProcessHandler().isProcessTerminated());
    myDocs.put(doc.getPath(), doc);
  }

  @Override
  public @NotNull String getProtocol() {
    return PROTOCOL;
  }

  @Override
  public @Nullable VirtualFile findFileByPath(@NotNull String path) {
    CidrMemoryDoc<?> doc = myDocs.get(path);
    return doc == null || doc.getProcess().getProcessHandler().isProcessTerminated() ? null : doc;
  }

  @Override
  public @Nullable VirtualFile refreshAndFindFileByPath(@NotNull String path) {
    return findFileByPath(path);
  }
}
