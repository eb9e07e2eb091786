// Stand-in for the host platform's VirtualFilePointerContainer: a list of file URLs whose files are looked up as they
// are now, so a file that appears later is found and a deleted one drops out.
package com.intellij.openapi.vfs.pointers;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public interface VirtualFilePointerContainer {
  String @NotNull [] getUrls();

  /** The files of the URLs that name an existing file, in the order of the URLs. */
  VirtualFile @NotNull [] getFiles();

  void add(@NotNull String url);

  void add(@NotNull VirtualFile file);

  void clear();
}
