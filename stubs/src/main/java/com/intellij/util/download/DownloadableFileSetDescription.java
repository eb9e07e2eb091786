// Stand-in for the host platform's DownloadableFileSetDescription: a named set of files to download together.
package com.intellij.util.download;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface DownloadableFileSetDescription {
  @NotNull String getName();

  @NotNull String getVersionString();

  @NotNull List<? extends DownloadableFileDescription> getFiles();
}
