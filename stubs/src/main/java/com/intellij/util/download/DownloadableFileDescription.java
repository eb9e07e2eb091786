// Stand-in for the host platform's DownloadableFileDescription: a file that can be downloaded.
package com.intellij.util.download;

import org.jetbrains.annotations.NotNull;

public interface DownloadableFileDescription {
  @NotNull String getDownloadUrl();

  @NotNull String getPresentableFileName();
}
