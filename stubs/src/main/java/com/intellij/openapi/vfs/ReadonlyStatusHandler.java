// Stand-in for the host platform's ReadonlyStatusHandler: files are made writable by nobody here, so a file that is
// not writable stays read-only.
package com.intellij.openapi.vfs;

import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ReadonlyStatusHandler {
  private static final ReadonlyStatusHandler INSTANCE = new ReadonlyStatusHandler();

  public static @NotNull ReadonlyStatusHandler getInstance(@NotNull Project project) {
    return INSTANCE;
  }

  /** Whether the document can be changed: it has no file, or its file is writable. */
  public static boolean ensureDocumentWritable(@NotNull Project project, @NotNull com.intellij.openapi.editor.Document document) {
    VirtualFile file = com.intellij.openapi.fileEditor.FileDocumentManager.getInstance().getFile(document);
    return file == null || !getInstance(project).ensureFilesWritable(file).hasReadonlyFiles();
  }

  public @NotNull OperationStatus ensureFilesWritable(@NotNull java.util.Collection<? extends VirtualFile> files) {
    return ensureFilesWritable(files.toArray(VirtualFile.EMPTY_ARRAY));
  }

  public @NotNull OperationStatus ensureFilesWritable(VirtualFile @NotNull ... files) {
    List<VirtualFile> readOnly = new ArrayList<>();
    for (VirtualFile file : files) {
      if (!file.isWritable()) readOnly.add(file);
    }
    return new OperationStatus(readOnly);
  }

  public static final class OperationStatus {
    private final List<VirtualFile> myReadonlyFiles;

    OperationStatus(@NotNull List<VirtualFile> readonlyFiles) {
      myReadonlyFiles = readonlyFiles;
    }

    public boolean hasReadonlyFiles() {
      return !myReadonlyFiles.isEmpty();
    }
  }
}
