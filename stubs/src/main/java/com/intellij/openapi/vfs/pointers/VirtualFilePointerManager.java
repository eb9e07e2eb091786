// Stand-in for the host platform's VirtualFilePointerManager: makes containers of file pointers that live until their
// disposable is disposed (then they find no files; their URLs stay readable).
package com.intellij.openapi.vfs.pointers;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Containers keep plain URL strings, looked up on each getFiles call, so a file renamed or moved
 * after add drops out, unlike the platform's pointers, which follow such changes.
 */
public class VirtualFilePointerManager {
  private static final VirtualFilePointerManager INSTANCE = new VirtualFilePointerManager();

  public static @NotNull VirtualFilePointerManager getInstance() {
    return INSTANCE;
  }

  public @NotNull VirtualFilePointerContainer createContainer(@NotNull Disposable parent) {
    Container container = new Container();
    Disposer.register(parent, () -> container.myDisposed = true);
    return container;
  }

  private static final class Container implements VirtualFilePointerContainer {
    private final List<String> myUrls = new ArrayList<>();
    private volatile boolean myDisposed;

    @Override
    public synchronized String @NotNull [] getUrls() {
      return myUrls.toArray(new String[0]);
    }

    @Override
    public VirtualFile @NotNull [] getFiles() {
      List<VirtualFile> files = new ArrayList<>();
      if (myDisposed) return VirtualFile.EMPTY_ARRAY;
      for (String url : getUrls()) {
        VirtualFile file = VirtualFileManager.getInstance().findFileByUrl(url);
        if (file != null && file.isValid()) files.add(file);
      }
      return files.toArray(VirtualFile.EMPTY_ARRAY);
    }

    @Override
    public synchronized void add(@NotNull String url) {
      myUrls.add(url);
    }

    @Override
    public void add(@NotNull VirtualFile file) {
      add(file.getUrl());
    }

    @Override
    public synchronized void clear() {
      myUrls.clear();
    }
  }
}
