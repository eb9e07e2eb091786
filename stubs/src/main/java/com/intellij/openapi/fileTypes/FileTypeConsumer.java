// Stand-in for the host platform's FileTypeConsumer: takes the file types a FileTypeFactory registers.
package com.intellij.openapi.fileTypes;

import org.jetbrains.annotations.NotNull;

public interface FileTypeConsumer {
  /** Registers the file type for the extensions, separated by ';'. */
  void consume(@NotNull FileType fileType, @NotNull String semicolonSeparatedExtensions);
}
