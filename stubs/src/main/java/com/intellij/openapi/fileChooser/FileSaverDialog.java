// Stand-in for the host platform's FileSaverDialog: asks for the file to save to.
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileWrapper;
import org.jetbrains.annotations.Nullable;

public interface FileSaverDialog {
  /** The file chosen (in baseDir, named fileName at first), or null when cancelled. */
  @Nullable VirtualFileWrapper save(@Nullable VirtualFile baseDir, @Nullable String fileName);
}
