// Stand-in for the host platform's DownloadableFileSetVersions: the versions of a file set that a server lists.
package com.intellij.util.download;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface DownloadableFileSetVersions<F extends DownloadableFileSetDescription> {
  @NotNull List<F> fetchVersions();
}
