// Stand-in for the host platform's RemoteFileInfo: the download of a remote file and its local copy.
package com.intellij.openapi.vfs.impl.http;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RemoteFileInfo {
  @NotNull RemoteFileState getState();

  /** The downloaded copy, or null before the download ends. */
  @Nullable VirtualFile getLocalFile();
}
