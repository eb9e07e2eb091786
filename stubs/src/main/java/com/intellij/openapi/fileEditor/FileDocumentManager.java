// Stand-in for the host platform's FileDocumentManager: the document of each file, loaded from it once.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class FileDocumentManager {
  public static @NotNull FileDocumentManager getInstance() {
    return ApplicationManager.getApplication().getService(FileDocumentManager.class);
  }

  /** The file's document, loaded from the file the first time. */
  public abstract @Nullable Document getDocument(@NotNull VirtualFile file);

  /** The file's document if it was loaded already. */
  public abstract @Nullable Document getCachedDocument(@NotNull VirtualFile file);

  public abstract @Nullable VirtualFile getFile(@NotNull Document document);

  public abstract void saveDocument(@NotNull Document document);

  public abstract void saveAllDocuments();

  public abstract boolean isDocumentUnsaved(@NotNull Document document);

  /** The documents changed since they were loaded or saved. */
  public abstract Document @NotNull [] getUnsavedDocuments();

  /** Saves the loaded documents that the filter accepts. */
  public abstract void saveDocuments(@NotNull java.util.function.Predicate<? super Document> filter);

  /** Drops the unsaved changes of the document: its text becomes the file's again. */
  public abstract void reloadFromDisk(@NotNull Document document, @Nullable com.intellij.openapi.project.Project project);
}
