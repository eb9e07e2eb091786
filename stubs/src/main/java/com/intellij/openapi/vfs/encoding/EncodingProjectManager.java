// Stand-in for the host platform's EncodingProjectManager: the encodings of a project's files, all UTF-8 here.
package com.intellij.openapi.vfs.encoding;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class EncodingProjectManager {
  private EncodingProjectManager() {
  }

  public static @NotNull EncodingProjectManager getInstance(@NotNull Project project) {
    return new EncodingProjectManager();
  }

  public @NotNull Charset getDefaultCharset() {
    return StandardCharsets.UTF_8;
  }
}
