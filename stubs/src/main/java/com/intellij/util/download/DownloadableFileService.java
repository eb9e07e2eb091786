// Stand-in for the host platform's DownloadableFileService. The stand-in reaches no download server: a version list
// is empty and a download fails with an IOException that says so.
package com.intellij.util.download;

import java.io.IOException;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DownloadableFileService {
  private static final DownloadableFileService INSTANCE = new DownloadableFileService();

  public static @NotNull DownloadableFileService getInstance() {
    return INSTANCE;
  }

  public <F extends DownloadableFileSetDescription> @NotNull DownloadableFileSetVersions<F> createFileSetVersions(@Nullable String groupId, @NotNull java.net.URL... localUrls) {
    return Collections::emptyList;
  }

  public @NotNull FileDownloader createDownloader(@NotNull DownloadableFileSetDescription description) {
    return targetDir -> {
      throw new IOException("no download server is reachable from the host stand-in: " + description.getName());
    };
  }
}
