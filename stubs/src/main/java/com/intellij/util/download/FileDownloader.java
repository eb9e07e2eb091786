// Stand-in for the host platform's FileDownloader: downloads the files of a set into a folder.
package com.intellij.util.download;

import com.intellij.openapi.util.Pair;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface FileDownloader {
  @NotNull List<Pair<File, DownloadableFileDescription>> download(@NotNull File targetDir) throws IOException;
}
