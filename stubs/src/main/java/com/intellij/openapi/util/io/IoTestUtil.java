// Stand-in for the host platform's IoTestUtil: makes a symbolic link for tests.
package com.intellij.openapi.util.io;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class IoTestUtil {
  private IoTestUtil() {
  }

  /** A link at linkPath pointing at target (absolute, or relative to the link's folder). */
  public static @NotNull File createSymLink(@NotNull String target, @NotNull String linkPath) throws IOException {
    return Files.createSymbolicLink(Path.of(linkPath), Path.of(target)).toFile();
  }
}
