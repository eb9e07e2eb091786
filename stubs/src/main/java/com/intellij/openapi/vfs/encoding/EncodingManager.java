// Stand-in for the host platform's EncodingManager: the charset of files and processes, UTF-8 unless the
// file.encoding of the program says otherwise.
package com.intellij.openapi.vfs.encoding;

import org.jetbrains.annotations.NotNull;

import java.nio.charset.Charset;

public class EncodingManager {
  private static final EncodingManager INSTANCE = new EncodingManager();

  public static @NotNull EncodingManager getInstance() {
    return INSTANCE;
  }

  public @NotNull Charset getDefaultCharset() {
    return Charset.defaultCharset();
  }
}
